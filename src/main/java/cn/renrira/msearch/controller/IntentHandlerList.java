/*
 * Ordered handler chain where order sets priority: data URIs come before url extras, then query
 * extras, and the home page last.
 */
package cn.renrira.msearch.controller;

import cn.renrira.msearch.activity.MsoAppIntentHandler;

import java.util.ArrayList;

final class IntentHandlerList extends ArrayList<IntentHandler> {

	final IntentDispatcher dispatcher;

	IntentHandlerList(IntentDispatcher dispatcher) {
		this.dispatcher = dispatcher;

		add(MsoAppIntentHandler.getInstance());
		add(new DataUriIntentHandler(dispatcher));
		add(new UrlIntentHandler(dispatcher));
		add(new SearchIntentHandler(dispatcher));
		add(new HomePageIntentHandler(dispatcher));
	}

}
