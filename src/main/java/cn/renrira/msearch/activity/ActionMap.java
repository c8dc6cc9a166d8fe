/*
 * Lookup table from msoapp action names to their handlers, filled with search and loadurl when
 * built.
 */
package cn.renrira.msearch.activity;

import java.util.HashMap;

final class ActionMap extends HashMap<String, ActionHandler> {
    ActionMap(MsoAppIntentHandler msoappintenthandler) {
        super();
        // Assigned before the puts so each handler gets the owner rather than null.
        owner = msoappintenthandler;
        put("search", new SearchAction(owner));
        put("loadurl", new LoadUrlAction(owner));
    }

    final MsoAppIntentHandler owner;
}
