/*
 * Wallpaper resource that builds image urls of different sizes and compression levels from its
 * download path. When the item can be cut, getFormatIconUrl splits the download url into the
 * protocol and host and the rest, and puts a /dm/width_height_ratio segment between them. The size
 * comes from the image type. The ratio comes from one of eight compression fields, picked by
 * whether the network type is wifi. getDownloadUrl and getIconUrl return the inherited paths as
 * they are for items from search, and use that rewrite otherwise.
 */
package cn.renrira.msearch.view.holder;

import java.net.MalformedURLException;
import java.net.URL;

public class Wallpaper extends BaseResource {
	
	private static final long serialVersionUID = -7163434420747967796L;
	private String format;
	private boolean mCanBeCut = false;
	private long updateTime;

	public static final int TYPE_SMAIL = 0;
	public static final int TYPE_MIDDLE = 1;
	public static final int TYPE_BIG = 2;
	public static final int TYPE_INFO = 3;
	public static final int TYPE_BIG_40 = 4;
	public static final int TYPE_MIDDLE_2 = 5; // 图片自动切的大小

	public static final int NET_TYPE_WIFY = 1;
	public static final int NET_TYPE_3G = 2;

	/**
	 * Compression ratios used for wifi. Each setter keeps the old value when given zero or a
	 * negative number.
	 */
	private int iconCompRatio = 30;
	private int infoDownloadCompRatio = 60;
	private int infoBigCompRatio = 45;
	private int infoMiddleCompRatio = 40;

	/**
	 * Ratios used for any network type other than NET_TYPE_WIFY, so NET_TYPE_3G lands here.
	 */
	private int icon2GCompRatio = 30;
	private int info2GDownloadCompRatio = 60;
	private int info2GBigCompRatio = 45;
	private int info2GMiddleCompRatio = 40;

	/**
	 * 是否来自网页搜索
	 */
	public boolean isFromWebSearch = false;
	public int showType = TYPE_SMAIL;

	// wall paper 在list中的位置
	public int positionInThisList;
	/**
	 * Defaults to true, which makes getDownloadUrl and getIconUrl return the stored paths
	 * unchanged.
	 */
	public boolean isFromSearch = true;

	public Wallpaper() {
		super();
	}

	public int getIcon2GCompRatio() {
		return icon2GCompRatio;
	}

	public void setIcon2GCompRatio(int icon2gCompRatio) {
		if (icon2gCompRatio > 0) {

			icon2GCompRatio = icon2gCompRatio;
		}

	}

	public int getInfo2GDownloadCompRatio() {
		return info2GDownloadCompRatio;
	}

	public void setInfo2GDownloadCompRatio(int info2gDownloadCompRatio) {
		if (info2gDownloadCompRatio > 0) {
			info2GDownloadCompRatio = info2gDownloadCompRatio;
		}
	}

	public int getInfo2GBigCompRatio() {
		return info2GBigCompRatio;
	}

	public void setInfo2GBigCompRatio(int info2gBigCompRatio) {
		if (info2gBigCompRatio > 0) {
			info2GBigCompRatio = info2gBigCompRatio;
		}
	}

	public int getInfo2GMiddleCompRatio() {
		return info2GMiddleCompRatio;
	}

	public void setInfo2GMiddleCompRatio(int info2gMiddleCompRatio) {
		if (info2gMiddleCompRatio > 0) {
			info2GMiddleCompRatio = info2gMiddleCompRatio;
		}
	}

	public int getIconCompRatio() {
		return iconCompRatio;
	}

	public void setIconCompRatio(int iconCompRatio) {
		if (iconCompRatio > 0) {
			this.iconCompRatio = iconCompRatio;
		}

	}

	public int getInfoDownloadCompRatio() {
		return infoDownloadCompRatio;
	}

	public void setInfoDownloadCompRatio(int infoDownloadCompRatio) {
		if (infoDownloadCompRatio > 0) {
			this.infoDownloadCompRatio = infoDownloadCompRatio;
		}
	}

	public int getInfoBigCompRatio() {
		return infoBigCompRatio;
	}

	public void setInfoBigCompRatio(int infoBigCompRatio) {
		if (infoBigCompRatio > 0) {
			this.infoBigCompRatio = infoBigCompRatio;
		}
	}

	public int getInfoMiddleCompRatio() {
		return infoMiddleCompRatio;
	}

	public void setInfoMiddleCompRatio(int infoMiddleCompRatio) {
		if (infoMiddleCompRatio > 0) {
			this.infoMiddleCompRatio = infoMiddleCompRatio;
		}
	}

	public String getFormat() {
		return format;
	}

	public boolean getCanBeCut() {

		return mCanBeCut;
	}

	public void setCanBeCut(boolean canBeCut) {

		mCanBeCut = canBeCut;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getOriginalUrl() {
		return downloadPath;
	}

	@Override
	public String getDownloadUrl() {
		// Items not from search get the big size at the wifi download ratio, so the default 60
		// gives a /dm/960_800_60 segment. If the item cannot be cut, downloadPath comes back
		// unchanged either way.
		return isFromSearch ? downloadPath : getFormatIconUrl(downloadPath,
				TYPE_BIG, NET_TYPE_WIFY);
	}

	/**
	 * The url comes back untouched without mCanBeCut, when it cannot be parsed, or when the type
	 * matches no branch, such as TYPE_MIDDLE.
	 */
	private String getFormatIconUrl(String urlStr, int imageType, int netType) {
		if (mCanBeCut) {
			try {
				URL netUrl = new URL(urlStr);
				String start = netUrl.getProtocol() + "://" + netUrl.getHost();
				// end is everything after the first occurrence of the host, so for a url whose
				// host is followed by /a/b.jpg, end is /a/b.jpg. TYPE_SMAIL on wifi with the
				// default ratio 30 then puts /dm/152_115_30 between start and end.
				String end = urlStr.substring(urlStr.indexOf(netUrl.getHost())
						+ netUrl.getHost().length(), urlStr.length());
				if (imageType == Wallpaper.TYPE_SMAIL) {

					if (netType == NET_TYPE_WIFY) {
						urlStr = start + "/dm/152_115_" + iconCompRatio + end;
					} else {
						urlStr = start + "/dm/152_115_" + icon2GCompRatio + end;
					}

				} else if (Wallpaper.TYPE_MIDDLE_2 == imageType) {
					if (netType == NET_TYPE_WIFY) {
						urlStr = start + "/dm/304_230_" + iconCompRatio + end;
					} else {
						urlStr = start + "/dm/304_230_" + icon2GCompRatio + end;
					}
				} else if (Wallpaper.TYPE_BIG == imageType) {
					if (netType == NET_TYPE_WIFY) {
						urlStr = start + "/dm/960_800_" + infoDownloadCompRatio
								+ end;
					} else {
						urlStr = start + "/dm/960_800_"
								+ info2GDownloadCompRatio + end;
					}
				} else if (Wallpaper.TYPE_INFO == imageType) {
					if (netType == NET_TYPE_WIFY) {
						urlStr = start + "/dm/480_385_" + infoMiddleCompRatio
								+ end;
					} else {
						urlStr = start + "/dm/480_385_"
								+ info2GMiddleCompRatio + end;
					}
				} else if (Wallpaper.TYPE_BIG_40 == imageType) {
					// TYPE_BIG_40 shares the 960_800 size with TYPE_BIG but takes the big ratios
					// (45 by default) instead of the download ones (60).
					if (netType == NET_TYPE_WIFY) {
						urlStr = start + "/dm/960_800_" + infoBigCompRatio
								+ end;
					} else {
						urlStr = start + "/dm/960_800_" + info2GBigCompRatio
								+ end;
					}
				}
			} catch (MalformedURLException mu) {
				// keep the url unchanged
			}

		}
		return urlStr;
	}

	/**
	 * 按照图片类型创建url地址
	 */
	public String getIconUrlByWallpaperType(int type, int netType) {
		return getFormatIconUrl(downloadPath, type, netType);
	}

	@Override
	public String getIconUrl() {
		// For items not from search the icon is cut from downloadPath, not iconPath, at the
		// 152_115 size. getIconOriginal still gives the stored iconPath.
		return isFromSearch ? iconPath
				: getIconUrlByWallpaperType(TYPE_SMAIL, NET_TYPE_WIFY);
	}

	public String getIconOriginal() {
		return iconPath;
	}

	@Override
	public void removeSelfFromMediaLib() {
		// do nothing
	}
}
