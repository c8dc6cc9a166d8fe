/*
 * Gathers a user feedback message together with the device model, the OS release and the app's
 * version code read from the package manager.
 */
package com.qihoo.videomini.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class Feedback {
	public String id; // device model
	public String rom; // ROM version
	public String contact;
	public String version;
	public String message;

	public Feedback(Context context, String aContact, String aMsg) {

		String verstionCode = "";
		String packageName = "com.qihoo.video";
		// If the package lookup throws, the exception is ignored and version stays empty while the
		// other fields are still filled.
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS);
			packageName = pinfo.packageName;
			verstionCode = pinfo.versionCode + "";
		} catch (Exception e) {

		}
		id = android.os.Build.MODEL;
		rom = Build.VERSION.RELEASE;
		this.contact = aContact;
		this.version = verstionCode;
		this.message = aMsg;
	}

	public Feedback() {

	}

	public Feedback getFeedback() {
		return this;
	}

}
