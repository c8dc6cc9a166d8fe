/*
 * Runs a lottery feature over Volley GET requests. checkLottery fetches a check result: a non-zero
 * numeric result leads to lottery(), which moves the main UI to card 1, and anything else leads to
 * checkMyPrize. checkMyPrize requests a prize list and, if the list is non-empty, moves the UI to
 * card 2 through showMyPrizeView. A lottery status of 2 stored in Config makes both follow-ups
 * skip, so each acts at most once until that status changes. The mChecking flag blocks overlapping
 * checks. Every dialog and LotteryActivity launch uses the activity passed to setActivityContext.
 * draw sends its own request and turns any non-ok answer into an error dialog.
 */
package cn.renrira.msearch.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchJsonRequest;
import cn.renrira.msearch._public.http.MSearchRequestOption;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryManager {

    /**
     * Created on the first getInstance call and never reset here, so the flag and activity persist
     * across callers.
     */
    private static LotteryManager sLotteryManager;
    /**
     * Dialogs are built from this activity and LotteryActivity is started from it. The UI paths
     * log and return if it is null or finishing, so setActivityContext must run before them.
     */
    private Activity mContext;

    /**
     * Set while a lottery check request is in flight.
     */
    private boolean mChecking = false;

    public static LotteryManager getInstance() {
        if (sLotteryManager == null) {
            sLotteryManager = new LotteryManager();
        }
        return sLotteryManager;
    }

    public void setActivityContext(Activity context) {
        mContext = context;
    }

    /**
     * Lets callers clear the in-flight flag. After a successful check this class leaves the flag
     * set, so a later checkLottery is ignored until this is called with false.
     */
    public void setChecking(boolean flag) {
        mChecking = flag;
    }

    public void checkLottery() {
        LogUtils.d("checkLottery..." + UrlConfig.getLotteryCheckUrl());
        // A second call while a request is pending only logs, so at most one check request is
        // queued at a time.
        if (mChecking) {
            LogUtils.d("checking...");
            return;
        } else {
            mChecking = true;
            String url = UrlConfig.getLotteryCheckUrl();
            MSearchJsonRequest jsonObjRequest = new MSearchJsonRequest(
                    MSearchRequestOption.HttpMethod.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject rootObject) {
                            try {
                                // Non-zero numeric data goes to lottery(). An ok status with zero,
                                // or any other status, falls through to the prize-list check.
                                if (parseLotteryJson(rootObject)) {
                                    lottery();
                                } else {
                                    checkMyPrize();
                                }
                            } catch (JSONException e) {
                                // Clearing the flag here lets a later checkLottery retry after a
                                // malformed reply, such as non-numeric data.
                                mChecking = false;
                                LogUtils.e("parse lottery json error!" + e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("volley onErrorResponse!" + error.getMessage());
                    // A network failure also clears the flag so the check can be retried.
                    mChecking = false;
                }
            });
            HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
        }
    }

    /**
     * Fetches the prize list only while the stored status is not 2. A non-empty list sets status
     * 2, so the prize card is shown once and later calls send no request. Failures are only logged
     * and leave the status unchanged.
     */
    private void checkMyPrize() {
        if (Config.getLotteryStatus() != 2) {
            String url = UrlConfig.getLotteryCheckPrizeUrl();
            MSearchJsonRequest jsonObjRequest = new MSearchJsonRequest(
                    MSearchRequestOption.HttpMethod.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject rootObject) {
                            try {
                                if (parsePrizeListJson(rootObject)) {
                                    Config.setLotteryStatus(2);
                                    showMyPrizeView();
                                }
                            } catch (JSONException e) {
                                LogUtils.e("parse lottery prize list json error!" + e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("volley onErrorResponse!" + error.getMessage());
                }
            });
            HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
        }
    }

    /**
     * Records status 2 and moves the main UI to card 1, unless the version check fails or the UI
     * manager or activity is missing.
     */
    private void lottery() {
        // if is not wantu, do nothing.
        if (!AdaptationUtil.isWantuSdkVersion()) {
            return;
        }
        // A missing UI manager or activity clears the flag so the check can run again once they
        // exist.
        if (BaseActivity.getUiManager() == null || mContext == null) {
            mChecking = false;
            return;
        }
        // Status 2 is also set by checkMyPrize and showLotteryActivity, and any of them blocks
        // this card switch.
        if (Config.getLotteryStatus() != 2) {
            Config.setLotteryStatus(2);
            BaseActivity.getUiManager().mainCardInterface(1);
        }
    }

    /**
     * Opens the draw web page by delegating straight to showDrawActivity.
     */
    public void drawWeb() {
        showDrawActivity();
    }

    /**
     * Returns true only for status "ok" with integer data other than zero. For example,
     * {"status":"ok","data":"3"} gives true and "data":"0" gives false. With status ok,
     * non-numeric data is rethrown as JSONException so the caller's catch resets mChecking. Any
     * other status returns false without parsing data.
     */
    private boolean parseLotteryJson(JSONObject rootObject) throws JSONException {
        LogUtils.d("wantu lottery:" + rootObject);
        String status = rootObject.optString("status");
        String data = rootObject.optString("data");
        if ("ok".equals(status)) {
            int i;
            try {
                i = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                throw new JSONException("invalid lottery data: " + data);
            }
            if (i != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when status is "ok" and data is a non-empty JSON array. A data value that is
     * missing or not an array yields null from optJSONArray, and so false.
     */
    private boolean parsePrizeListJson(JSONObject rootObject) throws JSONException {
        LogUtils.d("wantu prize:" + rootObject);
        String status = rootObject.optString("status");
        if ("ok".equals(status)) {
            JSONArray array = rootObject.optJSONArray("data");
            if (array != null && array.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the status string, except that "error" is replaced by the data field. For example,
     * {"status":"error","data":"end"} gives "end" and {"status":"ok"} gives "ok"; a missing status
     * gives an empty string.
     */
    private String parseDrawJson(JSONObject rootObject) throws JSONException {
        LogUtils.d("wantu draw:" + rootObject);
        String status = rootObject.optString("status");
        if (!TextUtils.isEmpty(status) && status.equals("error")) {
            status = rootObject.optString("data");
        }
        return status;
    }

    /**
     * Builds and shows the dialog on the main looper, so callers on any thread can use it. resId
     * selects the message and the title is fixed.
     */
    private void showErrorDialog(final int resId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or finishing activity cannot host a dialog, so the message is dropped
                // with a log line.
                if (mContext == null || mContext.isFinishing()) {
                    LogUtils.e("error! won't show lottery dialog.....");
                    return;
                }

                QihooDialog.Builder alertBuilder = new QihooDialog.Builder(mContext);
                alertBuilder.setDialogSystem(false)
                        .setTitle(mContext.getString(R.string.lottery_dialog_title))
                        .setMessage(mContext.getString(resId))
                        .setNegativeButton(R.string.ok, null);
                alertBuilder.show();
            }
        });

    }

    /**
     * Posts a launch of LotteryActivity 10 ms later on the main looper, with the draw page URL in
     * the "url" extra. The launch is skipped if the activity is then null or finishing.
     */
    public void showDrawActivity() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mContext.isFinishing()) {
                    LogUtils.e("error! won't show draw activity.....");
                    return;
                }
                Intent intent = new Intent(mContext, LotteryActivity.class);
                intent.putExtra("url", UrlConfig.getLotteryDrawWebUrl());
                mContext.startActivity(intent);
            }
        }, 10l);
    }

    /**
     * Same launch as showDrawActivity but with the prize page URL. It first records status 2,
     * which stops later lottery() and checkMyPrize calls from acting.
     */
    public void showLotteryActivity() {
        if (Config.getLotteryStatus() != 2) {
            Config.setLotteryStatus(2);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mContext.isFinishing()) {
                    LogUtils.e("error! won't show lottery activity.....");
                    return;
                }
                Intent intent = new Intent(mContext, LotteryActivity.class);
                intent.putExtra("url", UrlConfig.getLotteryPrizeUrl());
                mContext.startActivity(intent);
            }
        }, 10l);
    }

    /**
     * Moves the main UI to card 2 after 10 ms on the main looper, only when the version check
     * passes. It skips silently if no UI manager exists at that moment.
     */
    public void showMyPrizeView() {
        if (AdaptationUtil.isWantuSdkVersion()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.getUiManager() != null) {
                        BaseActivity.getUiManager().mainCardInterface(2);
                    }
                }
            }, 10l);
        }

    }

    /**
     * Passing false does nothing; it does not cancel a pending check.
     */
    public void enableLottery(boolean enable) {
        if (enable) {
            checkLottery();
        }
    }

    /**
     * Sends a draw request without the in-flight guard, so repeated calls each send a request.
     * Success is silent when the parsed result is empty or "ok". Each known code maps to its own
     * message, while any other code or a network error shows the generic lottery_error message.
     */
    public void draw() {
        LogUtils.d("LotteryManager draw...");
        String url = UrlConfig.getLotteryDrawUrl();
        MSearchJsonRequest jsonObjRequest = new MSearchJsonRequest(
                MSearchRequestOption.HttpMethod.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject rootObject) {
                        try {
                            String res = parseDrawJson(rootObject);
                            if (!TextUtils.isEmpty(res) && !res.equals("ok")) {
                                if (res.equals("nostart")) {
                                    showErrorDialog(R.string.lottery_nostart);
                                } else if (res.equals("end")) {
                                    showErrorDialog(R.string.lottery_end);
                                } else if (res.equals("nodraw")) {
                                    showErrorDialog(R.string.lottery_nodraw);
                                } else if (res.equals("notimes")) {
                                    showErrorDialog(R.string.lottery_notimes);
                                } else {
                                    showErrorDialog(R.string.lottery_error);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e("parse draw json error!" + e);
                            showErrorDialog(R.string.lottery_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("volley onErrorResponse!" + error.getMessage());
                showErrorDialog(R.string.lottery_error);
            }
        });
        HttpManager.getInstance().addToRequestQueue(jsonObjRequest);
    }
}
