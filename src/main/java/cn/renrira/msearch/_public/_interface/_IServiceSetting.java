package cn.renrira.msearch._public._interface;

import android.graphics.Point;

/************************
 * 服务设置
 *
 */
public interface _IServiceSetting {
	/************************
	 * 设置当前快捷搜索条是否隐藏
	 * @param show  true: 显示，false 隐藏
	 */
	public  void SetShowQuickSearchBar(boolean show);
	
	/************************
	 * 设置当前搜索浮窗是否显示
	 * @param bShow  true 显示，false 隐藏
	 */
	public  void SetFloatWinStatus(boolean bShow);
	
	/**
	 * Takes the same flag as SetFloatWinStatus but is a separate method; how the two differ is
	 * left to the implementation.
	 */
	public  void _SetFloatWinStatus(boolean bShow);
	
	
	/****************
	 * 判断浮窗是否已经显示
	 * @return true 显示，false 不显示
	 */
	public  boolean IsFloatWinShow();
	
	/****************
	 * 判断浮窗是否在设置界面被设置隐藏
	 * @return true 隐藏，false 不隐藏
	 */
	public  boolean IsUserSetFloatWin();

	/**************
	 * 判断是否正在显示快捷搜索栏
	 * @return true 正在显示，false： 没有显示
	 */
	public  boolean IsShowQuickSearchBar();
	/**************
	 * 当前是否打开了推送
	 * @return true 打开了推送，false：没有打开了推送
	 */
	public  boolean IsPushOpen();
	/**************
	 * 设置是否打开推送
	 * @param open	true: 打开推送，false： 关闭推送
	 */
	public  void SetPushOpen(boolean open);
	
	/**
	 * True limits the float window to the desktop; IsFloatWinShowOnlyInDesk reads the stored value
	 * back.
	 */
	public void SetFloatWinShowOnlyInDesk(boolean onlyInDesk);
	
	public void _SetFloatWinShowOnlyInDesk(boolean onlyInDesk);
	
	public boolean IsFloatWinShowOnlyInDesk();

	/*****************
	 * 获取全局浮窗图标上次拖动之后的位置
	 * @param isFromDesk
	 * @return	返回当前位置
	 */
	public  Point GetLastIconPostion(boolean isFromDesk);
	/********
	 * 设置全局浮窗图标当前位置
	 * @param x 横向坐标
	 * @param y	纵向坐标
	 * @param isFromDesk 页面状态 
	 */
	public  void SetLastIconPostion(int x, int y, boolean isFromDesk);
	
	/**
	 * Dates travel as plain strings, so whoever writes them and whoever reads them must use the
	 * same format.
	 */
	public String getLastPullDate();
	public void setLastPullDate(String last);

	public String getLastCountBootDate();
	public void setLastCountBootDate(String last);

	public String getLastPullFloatConfDate();
	public void setLastPullFloatConfDate(String last);

	public String GetPushFloatContentUrl();
	public void SetPushFloatContentUrl(String url);

	public String GetPushFloatLinkUrl();
	public void SetPushFloatLinkUrl(String url);

	public boolean IsPushFloatShow();
	public void SetPushFloatShow(boolean isShow);

	public String getPushFloatShowMsg();
	public void SetPushFloatShowMsg(String msg);
	
}
