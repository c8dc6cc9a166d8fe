/*
 * Called on the loader thread after the app list JSON is stored.
 */
package cn.renrira.msearch.jump;

/**
 * 安装应用信息加载完成监听
 */
public interface PackageInfoListener {
	public void onLoaded();
}
