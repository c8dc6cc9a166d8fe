/*
 * Handles the float-config reply. It parses the reply as JSON, stores config_id and time in
 * settings, and writes the "config" field to test.json. It then asks PushService's float window
 * manager to reload, records today as the last-pull date, and reports a "change" event with the
 * config id.
 */
package cn.renrira.service.floatconf;

import cn.renrira.floatwin.util.StatsReporter;
import cn.renrira.msearchpublic.util.DateUtil;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.StorageHelper;
import cn.renrira.service.PushService;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class FloatConfResponseListener implements Response.Listener<String> {
    final FloatConfManager owner;

    FloatConfResponseListener(FloatConfManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            Logger.logDebug("parse pull float config error!" + e);
        }

        if (obj != null) {
            // optString yields an empty string for a missing key, so an absent id is stored as
            // empty.
            String configId = obj.optString("config_id");
            if (this.owner.settings != null) {
                this.owner.settings.setPullFloatConfId(configId);
            }

            String time = obj.optString("time");
            if (this.owner.settings != null) {
                this.owner.settings.setPullFloatConfTime(time);
            }

            // The context given to updateFloatConf must be a PushService, because it is cast to
            // one below to refresh the float window after this file is written.
            String config = obj.optString("config");
            new StorageHelper(this.owner.context).writeFile("test.json", config);
            Logger.logWithTag("update", "push file update");
            ((PushService)this.owner.context).getFloatWindowManager().RefreshFloatWinCouldData();

            // The date is saved only after the refresh, so an exception there leaves the pull
            // unrecorded.
            if(this.owner.settings != null) {
                String currentDate = DateUtil.currentDate();
                this.owner.settings.setLastPullFloatConfDate(currentDate);
            }

            new StatsReporter(this.owner.context).reportFloatWindowUsage(this.owner.context, "change", "", "", configId);
        }
    }
}
