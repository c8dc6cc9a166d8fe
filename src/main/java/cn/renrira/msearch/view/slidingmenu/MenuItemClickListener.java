/*
 * Routes a tap on a sliding-menu row to the matching screen and records a usage count for that
 * menu action. It picks the screen by comparing the row's displayed text with localized string
 * resources. SlidingMenuAdapter creates one listener per bound row and hands it that row's title
 * view, so the text compared is whatever getView last set.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.activity.HistoryActivity;
import cn.renrira.msearch.activity.MsgInfoActivity;
import cn.renrira.msearch.activity.SettingsActivity;
import cn.renrira.msearch.util.IntentBuilder;
import cn.renrira.msearchpublic.util.Logger;

final class MenuItemClickListener implements View.OnClickListener {

	final SlidingMenuAdapter adapter;
	final TextView titleView;

	MenuItemClickListener(SlidingMenuAdapter adapter, TextView textView) {
		this.adapter = adapter;
		this.titleView = textView;
	}

	@Override
	public void onClick(View v) {
		
		final Resources resources = adapter.activity.getResources();
		// Matching is by visible label, not by position. The prize row prepended by the adapter,
		// and any label that matches none of the four resources, fall through with no action.
		String textString = titleView.getText().toString();
		Logger.logInfo(textString);
		if (textString.equals(resources.getString(R.string.setting))) {
			new IntentBuilder(adapter.activity)
					.setTargetClass(SettingsActivity.class).start();
			UrlCount.functionCount(FunctionCount.MenuSetting);
			
		}else if (textString.equals(resources
				.getString(R.string.history))) {
			new IntentBuilder(adapter.activity)
					.setTargetClass(HistoryActivity.class).start();
			UrlCount.functionCount(FunctionCount.MenuHistory);
			
		} else if (textString.equals(resources
				.getString(R.string.download_manager))) {
			// Clearing the download flag before notifyDataSetChanged makes the adapter redraw the
			// download row without its marker.
			adapter.slidingDrawer.hasDownloads = false;
			adapter.notifyDataSetChanged();
			new IntentBuilder(adapter.activity)
					.setTargetClass(DownloadActivity.class).start();
			UrlCount.functionCount(FunctionCount.MenuDownload);
			
		}else if (textString.equals(resources
				.getString(R.string.my_info))) {
			Intent toMsgInfoActivity = new Intent(adapter.activity,MsgInfoActivity.class);
			// Unlike the other branches this starts for a result, so the hosting activity receives
			// the outcome under request code 44444.
			adapter.activity.startActivityForResult(toMsgInfoActivity, 44444);
			UrlCount.functionCount(FunctionCount.MenuMsgInfo);
		} 
		
	}

}
