/*
 * Callback for a failed jump, given the web and leidian fallback urls.
 */
package cn.renrira.msearch.jump;

/**
 * 跳转失败监听器
 */
public interface JumpFailListener {
	public void onJumpFailed (String backUrl, String leidianUrl);
}
