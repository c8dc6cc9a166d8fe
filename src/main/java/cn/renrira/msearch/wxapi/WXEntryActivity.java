/*
 * Receives results that the WeChat SDK sends back to the app: onCreate builds the API object and
 * hands it the launching intent, and the SDK then calls onReq or onResp on this activity. onResp
 * turns the response error code into a long toast and closes the activity; onReq does nothing and
 * leaves it open.
 */
package cn.renrira.msearch.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.renrira.msearch.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int toast;
        // Any code other than denied, cancelled or success falls to the unknown message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                toast = R.string.weixin_errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                toast = R.string.weixin_errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                toast = R.string.weixin_errcode_success;
                break;
            default:
                toast = R.string.weixin_errcode_unknown;
                break;
        }
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
        finish();
    }
}
