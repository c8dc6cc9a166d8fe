/*
 * Hands update-report data to UpdateReporter on a separate thread.
 */
package cn.renrira.msearch;

import cn.renrira.msearch.update.UpdateReporter;

final class UpdateReportThread extends Thread {
	final DelayedTaskHandler handler;
	final String[] reportData;
	UpdateReportThread(DelayedTaskHandler handler, String[] reportData) {
		super();
		this.handler = handler;
		this.reportData = reportData;
	}
	
	@Override
	public final void run() {
		// Only a two-element array (play type, then version code) is reported. Null or any other
		// length is dropped silently.
		if (reportData != null && reportData.length == 2) {
			UpdateReporter.report(reportData);
		}
	}
	
}
