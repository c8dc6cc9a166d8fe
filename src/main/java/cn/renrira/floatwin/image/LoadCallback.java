/*
 * Implementers receive onReady, and onResult carrying normal and send strings.
 */
package cn.renrira.floatwin.image;

/*
 * 网络获取图片的回调
 */
public interface LoadCallback
{
	void onReady();
	
	void onResult(String normal,String send);
	
}
