/*
 * Serves remote IUISetting calls by forwarding each one to a SettingsStore, so the calls decoded
 * in UISettingStub become reads and writes of the stored settings; each lowercase method maps to
 * one store method.
 */
package cn.renrira.service.uisetting;

public final class UISettingBinder extends UISettingStub {
	private SettingsStore settings = null;

	/**
	 * The store is used without null checks, so it must be non-null.
	 */
	public UISettingBinder(SettingsStore settings) {
		this.settings = settings;
	}

	@Override
	public final boolean isFloatWinShow() {
		return this.settings.IsFloatWinShow();
	}

	@Override
	public final void setFloatWinStatus(boolean flag) {
		this.settings.SetFloatWinStatus(flag);
	}

	@Override
	public final boolean isFloatWinShowOnlyInDesk() {
		return this.settings.IsFloatWinShowOnlyInDesk();
	}

	@Override
	public final void setFloatWinShowOnlyInDesk(boolean flag) {
		this.settings.SetFloatWinShowOnlyInDesk(flag);
	}

	@Override
	public final boolean isShowQuickSearchBar() {
		return this.settings.IsShowQuickSearchBar();
	}

	@Override
	public final void setShowQuickSearchBar(boolean flag) {
		this.settings.SetShowQuickSearchBar(flag);
	}

	@Override
	public final boolean isPushOpen() {
		return this.settings.IsPushOpen();
	}

	@Override
	public final void setPushOpen(boolean flag) {
		this.settings.SetPushOpen(flag);
	}

	@Override
	public final String getLastPullDate() {
		return this.settings.getLastPullDate();
	}

	@Override
	public final void setLastPullDate(String date) {
		this.settings.setLastPullDate(date);
	}

	@Override
	public final void setPushAppFirstOrOpen(String value) {
		this.settings.setPushAppFirstOrOpen(value);
	}
}
