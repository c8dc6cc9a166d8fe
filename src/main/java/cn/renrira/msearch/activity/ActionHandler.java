/*
 * Handler for one msoapp action; its boolean result is what MsoAppIntentHandler.handle returns.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;

import java.util.Map;

interface ActionHandler {
    boolean handle(Map<String, String> map, Activity activity);
}
