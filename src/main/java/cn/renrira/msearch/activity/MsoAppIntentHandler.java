package cn.renrira.msearch.activity;

import android.app.Activity;
import android.content.Intent;

import cn.renrira.msearch.controller.IntentHandler;

import java.util.HashMap;
import java.util.Map;

public final class MsoAppIntentHandler implements IntentHandler{

	private Map<String, ActionHandler> actions;
	private static MsoAppIntentHandler instance;

	public MsoAppIntentHandler() {
        actions = new ActionMap(this);
    }

    public static MsoAppIntentHandler getInstance() {
        // Lazy singleton without synchronization; the public constructor still allows separate
        // instances.
        if (instance == null)
            instance = new MsoAppIntentHandler();
        return instance;
    }

	public final boolean handle(Intent intent, Activity activity, boolean quit) {
        boolean forward = false;
        String action = "", data = "";
        if(intent == null)
            return false;
        String scheme = intent.getScheme();
        if(scheme == null)
            return false;
        if(!scheme.equalsIgnoreCase("msoapp"))
            return false;
        data = intent.getDataString();
        if(data == null)
            return false;
        Map<String, String> param = new HashMap<String, String>();
        param.put("__rawData", data);
        int len = data.length();
        int p = data.indexOf('?');
        if(p != -1) {
            action = data.substring("msoapp://".length(), p);
            forward = actions.containsKey(action);
            if(!forward)
                return false;
            // Each &-separated piece without = maps to an empty value, later duplicate keys
            // overwrite earlier ones, and values stay URL-encoded.
            for(int s = p + 1; s < len;) {
                p = data.indexOf('&', s);
                if(p == -1)
                    p = len;
                String v = data.substring(s, p);
                int q = v.indexOf('=');
                if(q == -1)
                    param.put(v, "");
                else
                    param.put(v.substring(0, q), v.substring(q + 1));
                // A trailing &, as in a=1&, sets s to len and ends the loop without adding an
                // empty key.
                s = p + 1;
            }

        } else {
            action = data.substring("msoapp://".length());
            forward = actions.containsKey(action);
            if(!forward)
                return false;
        }
        ActionHandler ah = actions.get(action);
        // The handler's result is returned as is; a handler may still reject, e.g. when the
        // activity is null.
        return ah.handle(param, activity);
    }

}
