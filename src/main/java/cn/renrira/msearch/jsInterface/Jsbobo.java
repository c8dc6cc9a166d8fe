/*
 * Bridge exposed as bobo that opens ShakingPreviewActivity from page calls and passes the page's
 * strings as intent extras. The two entry points differ in the dataSource code and in the extras
 * they set. Both do nothing until setContext has supplied a context.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.ShakingPreviewActivity;

public class Jsbobo extends JsInterface {

	private Context mContext;

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public boolean canInject() {
		return AdaptationUtil.isWantuSdkVersion();
	}

	@JavascriptInterface
	public void hookzutu(String group_id, String ch, String cid, String tid,
			String dataindex, String option) {
		if (mContext != null) {
			// The intent is built against the application instance but started from mContext.
			// dataSource 2 tells the activity that the request came from hookzutu rather than
			// hookdatu.
			Intent intent = new Intent(QihooApplication.getInstance(),
					ShakingPreviewActivity.class);
			intent.putExtra("dataSource", 2);
			intent.putExtra("group_id", group_id);
			intent.putExtra("ch", ch);
			intent.putExtra("cid", cid);
			intent.putExtra("tid", tid);
			intent.putExtra("dataindex", dataindex);
			intent.putExtra("option", option);

			LogUtils.d("group_id: " + group_id + "  ch: " + ch + "   cid: "
					+ cid + "  tid: " + tid + "  dataindex: " + dataindex);
			mContext.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void hookdatu(String query, String multiple, String dataindex,
			String keep, String id, String option) {
		if (mContext != null) {
			Intent intent = new Intent(QihooApplication.getInstance(),
					ShakingPreviewActivity.class);
			// dataSource 1 marks a hookdatu request; option is passed along but not logged below.
			intent.putExtra("dataSource", 1);
			intent.putExtra("query", query);
			intent.putExtra("multiple", multiple);
			intent.putExtra("dataindex", dataindex);
			intent.putExtra("keep", keep);
			intent.putExtra("id", id);
			intent.putExtra("option", option);

			LogUtils.d("query: " + query + "  multiple: " + multiple
					+ "  dataindex: " + dataindex + "  keep: " + keep + "  id: "
					+ id);
			mContext.startActivity(intent);
		}
	}

}
