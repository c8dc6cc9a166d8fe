/*
 * Accepts only file names ending in ".cr", the suffix saveCrashInfo in CrashHandler gives every
 * crash report.
 */
package cn.renrira.msearch.crash;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
	final CrashHandler crashHandler;

	CrashFileFilter(CrashHandler bugHandler) {
		crashHandler = bugHandler;
	}

	public final boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
}
