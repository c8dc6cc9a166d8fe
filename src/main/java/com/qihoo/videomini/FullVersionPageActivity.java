/*
 * When the full version is installed, this copies the incoming Intent with its extras, marks it
 * with START_FROM, and starts the activity of the same simple name in package com.qihoo.video.
 * Otherwise it calls ZhuShouUtils.downloadFullVersionApkWithCallBack with a callback that finishes
 * the page in onDownloadApkRefused and reports closed once the page is finishing. getClass()
 * returns the concrete subclass, so the subclass alone picks the target page.
 */
package com.qihoo.videomini;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.videomini.utils.ZhuShouUtils;

/**
 * 迷你版中只负责转交的页面：已安装影视大全完整版时，带着原来的参数打开完整版中同名的页面；
 * 否则提示下载完整版，用户拒绝时关闭页面
 */
public abstract class FullVersionPageActivity extends Activity {

	private static final String FULL_VERSION_PACKAGE = "com.qihoo.video";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuShouUtils utils = ZhuShouUtils.getInstance();
		if (utils.checkFullVersionExist(this)) {
			Intent intent = new Intent(getIntent());
			// The target is the package plus the simple class name, so AlbumDetailActivity opens
			// com.qihoo.video.AlbumDetailActivity.
			intent.setComponent(new ComponentName(FULL_VERSION_PACKAGE,
					FULL_VERSION_PACKAGE + "." + getClass().getSimpleName()));
			intent.putExtra(ZhuShouUtils.START_FROM, ZhuShouUtils.ZHUSHOU);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// the installed full version has no such page
			}
			// The mini page finishes whether or not the start succeeded.
			finish();
			return;
		}
		utils.downloadFullVersionApkWithCallBack(this, null, new ZhuShouUtils.Html5CallBack() {
			@Override
			public void preparePlay() {
			}

			@Override
			public boolean onDownloadApkRefused() {
				finish();
				return true;
			}

			@Override
			public boolean isClosed() {
				return isFinishing();
			}

			@Override
			public void notifyRequest(String requestUrl, boolean isChecked) {
			}
		}, null, null);
	}
}
