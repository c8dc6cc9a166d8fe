/*
 * Opens the camera screen, building the intent from context and starting it from activity.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 学霸助手的入口
 */
public class CoreInterface {

	/**
	 * 打开拍照界面重新拍题；拍照界面启动时会关闭已打开的列表和详情界面
	 */
	public static void startRecognition(Context context, Activity activity) {
		Intent intent = new Intent(context, CameraPickActivity.class);
		activity.startActivity(intent);
	}
}
