/*
 * Callback receiving a finish message and whether any data came back.
 */
package cn.renrira.msearch._public._interface;

/**
 * 复杂接口多次回调接口
 * @type _ICountListener
 *
 */
public interface _ICountListener {
	void OnFinished(String message, boolean hasdata);
}
