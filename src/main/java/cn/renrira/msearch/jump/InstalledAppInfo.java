/*
 * Plain mutable holder for one installed package's label, package name, version code and version
 * name.
 */
package cn.renrira.msearch.jump;

/**
 * 已安装应用 包信息
 */
public final class InstalledAppInfo {
	public String label;
	public String packageName;
	public int versionCode;
	public String versionName;
}
