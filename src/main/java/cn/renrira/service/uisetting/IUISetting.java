package cn.renrira.service.uisetting;

import android.os.IInterface;

/**
 * Contract shared by both sides of the binder. The order of methods here does not set transaction
 * codes; UISettingStub fixes those.
 */
public interface IUISetting extends IInterface {

	/**
	 * 设置当前设置的最后拉取日期
	 * 
	 * @param s
	 */
	public void setLastPullDate(String s);

	/**
	 * 设置悬浮窗开关状态
	 * 
	 * @param flag
	 */
	public void setFloatWinStatus(boolean flag);

	/**
	 * 是否显示悬浮窗按钮
	 * 
	 * @return boolean
	 */
	public boolean isFloatWinShow();

	/**
	 * Write-only over the binder; there is no getter for this value.
	 */
	public void setPushAppFirstOrOpen(String description);

	/**
	 * 是否只在桌面显示悬浮按钮
	 * 
	 * @param flag
	 */
	public void setFloatWinShowOnlyInDesk(boolean flag);

	/**
	 * 是否只在桌面显示悬浮按钮
	 * 
	 * @return boolean
	 */
	public boolean isFloatWinShowOnlyInDesk();

	/**
	 * 是否快搜栏目开关设置
	 * 
	 * @param flag
	 */
	public void setShowQuickSearchBar(boolean flag);

	/**
	 * 是否快搜栏目开关
	 * 
	 * @return boolean
	 */
	public boolean isShowQuickSearchBar();

	/**
	 * 是否开启push服务
	 * 
	 * @param flag
	 */
	public void setPushOpen(boolean flag);

	/**
	 * 是否开启push服务
	 * 
	 * @return boolean
	 */
	public boolean isPushOpen();

	/**
	 * 获取当前设置的最后拉取日期
	 * 
	 * @return String
	 */
	public String getLastPullDate();
}
