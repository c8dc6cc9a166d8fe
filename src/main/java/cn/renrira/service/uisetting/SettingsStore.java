/*
 * Reads and writes the float-window, quick-search, push, pull-date and icon-position settings as
 * keyed values in FloatPrefs, passing a default with every read. The object keeps only the
 * Context, so each method goes straight to FloatPrefs with no cached state. Setters named with a
 * leading underscore write just the value, while their plain-named pairs also set the
 * float_user_setting flag that IsUserSetFloatWin reports.
 */
package cn.renrira.service.uisetting;

import android.content.Context;
import android.graphics.Point;

import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.service.floatconf.FloatPrefs;

public final class SettingsStore implements _IServiceSetting {

	public SettingsStore(Context c) {
		this.context = c;
	}

	@Override
	public final boolean IsFloatWinShow() {
		// Defaults to false, so the float window counts as hidden until a value is written under
		// display_on_desk.
		return FloatPrefs.getBoolean(context, "display_on_desk",
				false);
	}

	@Override
	public final void SetFloatWinStatus(boolean flag) {
		// Writes the value first, then records that the user chose it; _SetFloatWinStatus alone
		// leaves float_user_setting as it was.
		_SetFloatWinStatus(flag);
		FloatPrefs.putBoolean(context, "float_user_setting", true);
	}

	@Override
	public final void _SetFloatWinStatus(boolean flag) {
		FloatPrefs.putBoolean(context, "display_on_desk", flag);
	}

	@Override
	public final boolean IsFloatWinShowOnlyInDesk() {
		return FloatPrefs.getBoolean(context, "only_on_desk",
				false);
	}

	@Override
	public final void SetFloatWinShowOnlyInDesk(boolean flag) {
		// Same pattern as SetFloatWinStatus: the value, then the user-setting flag.
		_SetFloatWinShowOnlyInDesk(flag);
		FloatPrefs.putBoolean(context, "float_user_setting", true);
	}

	@Override
	public final void _SetFloatWinShowOnlyInDesk(boolean flag) {
		FloatPrefs.putBoolean(context, "only_on_desk", flag);
	}

	@Override
	public final boolean IsShowQuickSearchBar() {
		// Unlike the float-window flags, quick search and push (below) default to true.
		return FloatPrefs.getBoolean(context, "quick_search", true);
	}

	@Override
	public final void SetShowQuickSearchBar(boolean flag) {
		FloatPrefs.putBoolean(context, "quick_search", flag);
	}

	@Override
	public final boolean IsPushOpen() {
		return FloatPrefs.getBoolean(context, "push_switch", true);
	}

	@Override
	public final void SetPushOpen(boolean flag) {
		FloatPrefs.putBoolean(context, "push_switch", flag);
	}

	@Override
	public final boolean IsUserSetFloatWin() {
		return FloatPrefs.getBoolean(context,
				"float_user_setting", false);
	}

	@Override
	public final String getLastPullDate() {
		// Falls back to an empty string as the default; the value is stored and returned as given,
		// with no date parsing.
		return FloatPrefs.getString(context, "last_pull_date", "");
	}

	@Override
	public final void setLastPullDate(String s) {
		FloatPrefs.putString(context, "last_pull_date", s);
	}

	@Override
	public final String getLastPullFloatConfDate() {
		return FloatPrefs.getString(context,
				"last_pull_float_conf_date", "");
	}

	@Override
	public final void setLastPullFloatConfDate(String s) {
		FloatPrefs.putString(context, "last_pull_float_conf_date",
				s);
	}

	@Override
	public final String getLastCountBootDate() {
		return FloatPrefs.getString(context,
				"last_count_boot_date", "");
	}

	@Override
	public final void setLastCountBootDate(String s) {
		FloatPrefs.putString(context, "last_count_boot_date", s);
	}

	@Override
	public final void SetLastIconPostion(int x, int y, boolean isPortrait) {
		// Portrait and landscape positions use separate keys, so saving one orientation never
		// overwrites the other.
		if (isPortrait) {
			FloatPrefs.putInt(context, "float_icon_pos_x", x);
			FloatPrefs.putInt(context, "float_icon_pos_y", y);
		} else {
			FloatPrefs.putInt(context, "float_icon_pos_x_land", x);
			FloatPrefs.putInt(context, "float_icon_pos_y_land", y);
		}
	}

	@Override
	public final Point GetLastIconPostion(boolean isPortrait) {
		// Each coordinate defaults to -1, e.g. (-1, -1) comes back before any SetLastIconPostion
		// call for that orientation.
		Point position = new Point();
		if (isPortrait) {
			position.x = FloatPrefs.getInt(context,
					"float_icon_pos_x", -1);
			position.y = FloatPrefs.getInt(context,
					"float_icon_pos_y", -1);
		} else {
			position.x = FloatPrefs.getInt(context,
					"float_icon_pos_x_land", -1);
			position.y = FloatPrefs.getInt(context,
					"float_icon_pos_y_land", -1);
		}

		return position;
	}

	public final String getPullFloatConfId() {
		return FloatPrefs.getString(context,
				"pull_float_confId", "");
	}

	public final void setPullFloatConfId(String confid) {
		FloatPrefs.putString(context, "pull_float_confId", confid);
	}

	public final String getPullFloatConfTime() {
		return FloatPrefs.getString(context,
				"pull_float_confTime", "");
	}

	public final void setPullFloatConfTime(String confTime) {
		FloatPrefs.putString(context, "pull_float_confTime",
				confTime);
	}

	@Override
	public final String GetPushFloatContentUrl() {
		return FloatPrefs.getString(context,
				"push_float_contentUrl", "");
	}

	@Override
	public final void SetPushFloatContentUrl(String url) {
		FloatPrefs.putString(context,
				"push_float_contentUrl", url);
	}

	/**
	 * UISettingBinder forwards remote setPushAppFirstOrOpen calls here; the string is stored as
	 * given.
	 */
	public final void setPushAppFirstOrOpen(String ss) {
		FloatPrefs.putString(context, "push_app_first_or_open", ss);
	}

	public final String getPushAppFirstOrOpen() {
		return FloatPrefs.getString(context,
				"push_app_first_or_open", "");
	}

	@Override
	public final String GetPushFloatLinkUrl() {
		return FloatPrefs.getString(context,
				"push_float_linkUrl", "");
	}

	@Override
	public final void SetPushFloatLinkUrl(String url) {
		FloatPrefs.putString(context, "push_float_linkUrl", url);
	}

	@Override
	public final boolean IsPushFloatShow() {
		return FloatPrefs.getBoolean(context,
				"push_float_is_show", false);
	}

	@Override
	public final void SetPushFloatShow(boolean isShow) {
		FloatPrefs.putBoolean(context, "push_float_is_show",
				isShow);
	}

	@Override
	public final String getPushFloatShowMsg() {
		return FloatPrefs.getString(context,
				"push_float_show_message", "");
	}

	@Override
	public final void SetPushFloatShowMsg(String msg) {
		FloatPrefs.putString(context, "push_float_show_message",
				msg);
	}

	/**
	 * The only state held; every method hands it to FloatPrefs.
	 */
	private Context context;
}
