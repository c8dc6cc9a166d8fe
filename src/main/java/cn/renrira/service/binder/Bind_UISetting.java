/*
 * Implements the server side of the settings Binder by forwarding each IUISetting call straight to
 * a wrapped SettingsStore. Remote reads and writes therefore land in the same store the service
 * itself uses.
 */
package cn.renrira.service.binder;

import android.os.RemoteException;

import cn.renrira.service.uisetting.SettingsStore;

public class Bind_UISetting extends IUISetting.Stub {
	/**
	 * No method checks this for null, so the constructor must be given a non-null store.
	 */
	private SettingsStore innerSetting = null;
	public Bind_UISetting (SettingsStore inner){

		innerSetting = inner;
	}
	
	/**
	 * Gives in-process callers the store itself, so their calls do not go through Binder.
	 */
	public SettingsStore GetInnerSetting(){
		return innerSetting;
	}
	
	@Override
	public boolean IsFloatWinShow() throws RemoteException {
		// Runs on a Binder thread when the call comes from another process.
		return innerSetting.IsFloatWinShow();
	}

	@Override
	public void SetFloatWinStatus(boolean status) throws RemoteException {
		innerSetting.SetFloatWinStatus(status);
	}

	@Override
	public boolean IsFloatWinShowOnlyInDesk() throws RemoteException {
		return innerSetting.IsFloatWinShowOnlyInDesk();
	}

	@Override
	public void SetFloatWinShowOnlyInDesk(boolean status) throws RemoteException {
		innerSetting.SetFloatWinShowOnlyInDesk(status);
	}

	@Override
	public boolean IsShowQuickSearchBar() throws RemoteException {
		return innerSetting.IsShowQuickSearchBar();
	}

	@Override
	public void SetShowQuickSearchBar(boolean status) throws RemoteException {
		innerSetting.SetShowQuickSearchBar (status);
	}

	@Override
	public boolean IsPushOpen() throws RemoteException {
		return innerSetting.IsPushOpen();
	}

	@Override
	public void SetPushOpen(boolean status) throws RemoteException {
		innerSetting.SetPushOpen(status);
	}

	@Override
	public String getLastPullDate() throws RemoteException {
		return innerSetting.getLastPullDate();
	}

	@Override
	public void setLastPullDate(String date) throws RemoteException {
		innerSetting.setLastPullDate(date);
	}

}
