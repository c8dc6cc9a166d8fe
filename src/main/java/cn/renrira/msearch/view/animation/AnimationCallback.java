package cn.renrira.msearch.view.animation;

/**
 * 动画回调接口，用于传动画更新值
 * 
 */
public interface AnimationCallback {

	/**
	 * Called once when the first frame message arrives, before any onUpdate.
	 */
	void onStart();

	/**
	 * 每帧动画更新时回调
	 * 
	 * @param operationValue
	 *            该参数是0-1之间的浮点的动画进度
	 */
	void onUpdate(float operationValue);
}
