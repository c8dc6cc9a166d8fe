/*
 * Defines the search categories, each carrying a lookup name, a display title, an optional result
 * fragment class and a native flag. SetResultPattern fills each type's URL pattern from a config
 * object by reflection, and it must run before PatternUrl, PatterUrlWithAllType, detectType or the
 * query-value methods can match anything. Matching walks the types in declaration order, so the
 * first type whose regex fully matches a URL wins. toValue and getSearchType fold Game into App,
 * and Novel and Tickets into WebPage, when converting to and from integers.
 */
package cn.renrira.msearch.view.searchview;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.fragment.AppGameFragment;
import cn.renrira.msearch.fragment.AskFragment;
import cn.renrira.msearch.fragment.ImageFragment;
import cn.renrira.msearch.fragment.MapFragment;
import cn.renrira.msearch.fragment.MovieFragment;
import cn.renrira.msearch.fragment.MusicFragment;
import cn.renrira.msearch.fragment.NewsFragment;
import cn.renrira.msearch.fragment.ThemeFragment;
import cn.renrira.msearch.fragment.WallpaperFragment;
import cn.renrira.msearch.fragment.WebpageFragment;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public enum SearchType {
	
	WebPage("WebPage", "网页",WebpageFragment.class,false),
	News("News", "新闻",NewsFragment.class,false),
	App("App", "应用",AppGameFragment.class,true),
	Movie("Movie", "视频",MovieFragment.class,false),
	Novel("Novel", "小说",null,false),
	Wallpaper("Wallpaper", "壁纸",WallpaperFragment.class,true),
	Theme("Theme", "主题",ThemeFragment.class,true),
	Image("Image", "图片",ImageFragment.class,false),
	Music("Music", "音乐",MusicFragment.class,true),
	Map("Map", "地图",MapFragment.class,false),
	Ask("Ask", "问答",AskFragment.class,false),
	Game("Game", "游戏",null,false),
	Tickets("Train", "网页",null,false),
	/** No particular type, e.g. a search started from the float search page without an entry. */
	Others("Others", "其他",null,false);

	private String name;
	private String title;
	/**
	 * Not set by the constructor; only SetResultPattern assigns it, and since each constant is a
	 * single shared instance this is process-wide state.
	 */
	private MsoConfig.searchpattern.pattern resultpattern;
	private Class<? extends Fragment> fclass;
	private boolean IsNative;

	SearchType(String type, String title, Class<? extends Fragment> fclass, boolean isNative) {
		this.name = type;
		this.title = title;
		this.fclass = fclass;
		this.IsNative = isNative;
	}

	public String getName() {
		return this.name;
	}

	public MsoConfig.searchpattern.pattern GetSearchPattern() {
		return this.resultpattern;
	}

	public String getTitle() {
		return this.title;
	}

	public Class<? extends Fragment> getFclass() {
		return this.fclass;
	}

	public boolean IsNative() {
		return this.IsNative;
	}

	/**
	 * A type has a result tab when it has a fragment class, the same types EnumAll reports.
	 */
	public boolean isTabVisible() {
		return this.fclass != null;
	}

	/**
	 * Integer code for the type, normally its ordinal; Game reports App's ordinal (2), and Novel
	 * and Tickets report WebPage's (0), so these three never round-trip to themselves.
	 */
	public int toValue() {
		return (this == Game ? App.ordinal() : (this == Novel || this == Tickets ? WebPage.ordinal()
				: ordinal()));
	}

	/**
	 * Case-insensitive match on the name field, not the constant name, so Tickets is found by
	 * "train"; returns null when nothing matches.
	 */
	public static SearchType ValueOfString(String value) {
		for (SearchType item : SearchType.values()) {
			if (item.name.equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}

	public static SearchType ValueOfInteger(String value) {
		// Integer.valueOf throws NumberFormatException for non-numeric text.
		return getSearchType(Integer.valueOf(value));
	}

	public static SearchType getSearchType(int value) {
		// Folds the same aliases as toValue: 11 (Game) gives App, 4 (Novel) or 12 (Tickets) gives
		// WebPage, and any value outside 0 to 13 falls through to null.
		if (value == (Game.ordinal())) {
			return App;
		} else if (value == (Novel.ordinal()) || value == (Tickets.ordinal())) {
			return WebPage;
		}
		for (SearchType item : SearchType.values()) {
			if (item.ordinal() == value) {
				return item;
			}
		}
		return null;
	}

	public static int GetSize() {
		return SearchType.values().length;
	}

	public static void EnumAll(EnumSearchTypeCallback callback) {
		for (SearchType item : SearchType.values()) {
			// Only types with a fragment class are reported, in declaration order; a null callback
			// makes this a no-op.
			if (callback != null && item.getFclass() != null) {
				callback.OnEnumItem(item);
			}
		}
	}

	/**
	 * The type whose result pattern the URL matches, or Others when none does.
	 */
	public static SearchType detectType(String furl) {
		SearchType type = PatterUrlWithAllType(furl);
		return type != null ? type : Others;
	}

	public static void SetResultPattern(MsoConfig.searchpattern patters) {
		// A null config leaves every existing pattern as it was.
		if (patters != null) {
			for (SearchType item : SearchType.values()) {
				// Cleared first so that a type whose getter is missing, throws or returns null
				// ends with no pattern rather than a stale one.
				item.resultpattern = null;
				// the config exposes one getter per type, e.g. getWebPage()
				String strmethod = "get" + item.getName();
				// These three types never receive a pattern, so a URL can never be detected as one
				// of them.
				if (item != Game && item != Novel && item != Tickets) {
					try {
						Method pattmethod = patters.getClass().getMethod(
								strmethod);
						if (pattmethod != null) {
							MsoConfig.searchpattern.pattern item2 = (MsoConfig.searchpattern.pattern) pattmethod
									.invoke(patters);
							if (item2 != null) {
								item.resultpattern = item2;
							}
						}
					} catch (Exception ex) {
						// Reflection failures, such as NoSuchMethodException when the config has
						// no getter of that name, are logged and only skip this type.
						LogUtils.e(ex);
					}
				}
			}
		}
	}

	public static SearchType PatterUrlWithAllType(String furl) {
		// Declaration order settles overlaps: if both the WebPage and News patterns match, WebPage
		// is returned.
		for (SearchType item : SearchType.values()) {
			if (item.PatternUrl(furl)) {
				return item;
			}
		}
		return null;
	}

	public boolean PatternUrl(String furl) {
		boolean gbRet = false;

		if (resultpattern != null) {
			List<String> strpat = resultpattern.getPattern();
			if (strpat != null) {
				for (int index = 0; index < strpat.size(); index++) {
					String patitem = strpat.get(index);
					if (!TextUtils.isEmpty(patitem)) {
						// Each pattern is compiled anew on every call, and matches() requires the
						// whole URL to fit, not just a substring.
						Pattern mPattern = Pattern.compile(patitem);
						gbRet = mPattern.matcher(furl).matches();
						if (gbRet) {
							return gbRet;
						}
					}
				}
			}
		}
		return gbRet;
	}

	public String GetQueryValue(String fUrl) {
		// Every failure path in this method yields an empty string.
		if (resultpattern == null) {
			return "";
		}
		String strq = resultpattern.getQuery();
		if (!TextUtils.isEmpty(strq)) {
			try {
				// The whole URL is percent-decoded before UrlUtils.getUrlKvMap splits it; a
				// malformed escape makes URLDecoder throw IllegalArgumentException, which is
				// logged below.
				Map<String, String> kvmap = UrlUtils.getUrlKvMap(URLDecoder
						.decode(fUrl, "utf-8"));
				if (kvmap.containsKey(strq)) {
					return kvmap.get(strq);
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(e);
			} catch (IllegalArgumentException e) {
				LogUtils.e(e);
			}
		}
		return "";
	}

	public static String GetQueryValueEx(String fUrl) {
		// Uses the first type whose pattern matches; with no match the result is an empty string.
		SearchType str = PatterUrlWithAllType(fUrl);
		return (str == null ? "" : str.GetQueryValue(fUrl));
	}

	public static interface EnumSearchTypeCallback {

		void OnEnumItem(SearchType item);
	}

}
