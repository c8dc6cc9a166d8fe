/*
 * Catches uncaught exceptions process-wide, saves each one as a properties file in app-private
 * storage, then kills the process. A later reportCrashes call sends the newest saved report to the
 * crash URL and deletes every saved report. One properties object is shared between both paths:
 * saveCrashInfo fills it, and reportCrashFile loads a file back into it before building the
 * request.
 */
package cn.renrira.msearch.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Singleton that getInstance creates on its first call, without locking.
	 */
	private static CrashHandler instance;
	private Context context;

	private Properties properties = new Properties();

	/** Address the crash reports go to; a test points it at a local server. */
	static String CRASH_REPORT_URL = "https://reports.example/mso_app/crash.htm";

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run before any exception is handled or reportCrashes is called, since it supplies the
	 * Context; it keeps the previous default handler before replacing it with this one.
	 */
	public void install(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * A non-null exception is written to a .cr file and the process is killed; a null one is
	 * passed to the handler that was default before install.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		if (ex != null) {
			String fileName = saveCrashInfo(ex);
			Logger.logDebug("crash fileName = " + fileName);
			if (ex != null) {
				ex.printStackTrace();
			}
			// Killing the process here leaves the .cr file written above as the record that
			// reportCrashes later picks up.
			android.os.Process.killProcess(android.os.Process.myPid());
			handled = true;
		}
		if (handled && defaultHandler != null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Logger.logException(e);
			}
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 发送最近的crash到服务器
	 */
	public void reportCrashes() {
		// This is the context set by install; without install it is null.
		Context ctx = context;
		String[] crFiles = ctx.getFilesDir().list(new CrashFileFilter(this));
		if (crFiles != null && crFiles.length > 0) {
			// TreeSet orders names as strings. With names like crash-<millis>-msearch.cr and
			// millisecond counts of equal length, last() is the newest file, but
			// crash-999-msearch.cr would sort after crash-1000-msearch.cr.
			TreeSet<String> crashFileSet = new TreeSet<String>();
			try {
				crashFileSet.addAll(Arrays.asList(crFiles));
			} catch (Exception e) {
				Logger.logException(e);
				for (String fileName : crFiles) {
					crashFileSet.add(fileName);
				}
			}
			String fileName = crashFileSet.last();
			Logger.logDebug("report crash file : " + fileName);
			reportCrashFile(new File(ctx.getFilesDir(), fileName));
			// Every listed file is deleted, including the one just reported; reportCrashFile has
			// already read it and built the URL, and only the HTTP request is deferred.
			Iterator<String> it = crashFileSet.iterator();
			while (it.hasNext()) {
				fileName = (String) it.next();
				Logger.logDebug("report crash file : " + fileName);
				new File(ctx.getFilesDir(), fileName).delete();
			}
		}
	}

	private void reportCrashFile(File crashfile) {
		try {
			FileInputStream in = new FileInputStream(crashfile);
			try {
				// Loading adds to the shared properties object, so a key missing from this file
				// keeps its value from an earlier load or from saveCrashInfo.
				properties.load(in);
			} finally {
				in.close();
			}
			String stack = properties.getProperty("STACK_TRACE");
			String version_code = properties.getProperty("STACK_VERSION_CODE");
			String version_name = properties.getProperty("STACK_VERSION_NAME");
			String date = properties.getProperty("STACK_DATE");
			String process = properties.getProperty("STACK_PROCESS_NAME");
			Logger.logDebug(stack);
			String url = null;
			try {
				// Only the stack trace is URL-encoded. The model name has its spaces turned into
				// '+', and the date, versions, IDs, network type and process name go in as they
				// are.
				url = String
						.format(CRASH_REPORT_URL + "?userid=%s&dates=%s&deviceid=%s&device_software_version=%s"
								+ "&code_version=%s&version_name=%s&exception_message=%s&phone_type=%s&network_type=%s&process_name=%s",
								DeviceInfo.getUserId(QihooApplication.getInstance()),
								date,
								DeviceInfo.getDeviceAndSubscriberId(QihooApplication.getInstance()),
								DeviceInfo.getBuildFingerprint(),
								version_code,
								version_name,
								URLEncoder.encode(stack, "utf-8"),
								DeviceInfo.getBuildModel().replace(" ",
										"+"),
								NetworkUtils.getNetworkType(QihooApplication.getInstance()),
								process);
				// The GET is not sent here: a CrashUploadTask carrying the URL is posted to the
				// main looper and runs later.
				new Handler(QihooApplication.getInstance().getMainLooper())
						.post(new CrashUploadTask(this, url));
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		// With logging on, each raw line of the crash file is also logged.
		if (Logger.isLogEnabled()) {
			// log the crash file
			try {
				FileReader fr = new FileReader(crashfile);
				BufferedReader br = new BufferedReader(fr);
				String info = null;
				while ((info = br.readLine()) != null) {
					Logger.logDebug("crashinfo = " + info);
				}
				br.close();
				fr.close();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String saveCrashInfo(Throwable ex) {
		// The top throwable's trace goes into the buffer first, then each cause down the chain is
		// printed into the same buffer in turn.
		Writer info = new StringWriter();
		PrintWriter pw = new PrintWriter(info);
		ex.printStackTrace(pw);

		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String v = info.toString();
		pw.close();

		// These five keys are the ones reportCrashFile reads back.
		properties.put("STACK_TRACE", v);
		properties.put("STACK_VERSION_CODE",
				String.valueOf(DeviceInfo.getSdkVersionCode()));
		properties.put("STACK_VERSION_NAME", DeviceInfo.getChannel());
		// A 14-digit timestamp, ordered from year down to seconds, in the device's default time
		// zone.
		properties.put("STACK_DATE",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		String processName = QihooApplication.GetProcessName();
		if (processName == null || processName.equals("")) {
			processName = "unknown";
		}
		properties.put("STACK_PROCESS_NAME", processName);

		// The loop body runs once; on any write failure the error is logged and null is returned,
		// which uncaughtException only logs.
		do {
			try {
				// The .cr suffix lets CrashFileFilter match the file, and the millisecond part
				// sets its sort order in reportCrashes.
				String fileName = "crash-" + System.currentTimeMillis()
						+ "-msearch.cr";
				FileOutputStream trace = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
				properties.store(trace, "");
				trace.flush();
				trace.close();
				return fileName;
			} catch (Exception e) {
				Logger.logDebug("report crash file error");
			}
		} while (false);
		return null;
	}
}
