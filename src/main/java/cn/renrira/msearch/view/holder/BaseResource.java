/*
 * Holds one downloadable item as a Serializable record: its catalogue metadata, download progress
 * counters, saved file path and a set of yes/no switches packed into the single long otherFlag.
 * Download code records progress through setCurrentDownloadStatus or the byte setters. It grows a
 * query-style log string through setLog and getLog, and uses mSavedPath to find, test and delete
 * the finished file and its temp files. The pocket task fields (mTaskType, the KouDai flags, from,
 * mDLTimes and the P2P byte count) are turned into one JSON string by getExtra3 and restored by
 * setExtra3. marketId doubles as a marker for items that arrived from a PC.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class BaseResource implements Serializable {
	private static final long serialVersionUID = 4276048938910854832L;
	/**
	 * Bit masks over otherFlag, so several switches are stored in one long; for example IS_GAME
	 * plus HAVE_OPENED gives otherFlag 0x0012.
	 */
	private static final long ALLOW_DOWNLOAD_UNDER_NOWIFI = 0x0001;
	private static final long IS_GAME = 0x0002;
	private static final long DOWNLOAD_MAYBE_ERROR = 0x0004;
	private static final long FORCE_NORMAL_INSTALL = 0x0008;
	private static final long HAVE_OPENED = 0x0010;
	private static final long IS_APKBOOK = 0x0020;
	private static final long NEED_DECODE = 0x0040;
	private static final long SLIENT_TASK = 0x0080;
	private static final long NEED_DECODE2 = 0x0400;
	/**
	 * Bits OR-ed into mErrorType by setDownloadMaybeError, so both problems together read as
	 * 0x0005.
	 */
	public static final int DOWNLOAD_ERROR_CONTENT_LENGTH = 0x0001;
	public static final int DOWNLOAD_ERROR_MD5_WRONG = 0x0004;
	/**
	 * Sentinel marketId values that mark PC items; isFromPC and isShowInReceiveFileList compare
	 * against them.
	 */
	private static final String SHOW_IN_DOWNLOAD_LIST = "-1";
	private static final String SHOW_IN_RECEIVE_FILE_LIST = "-2";

	// 基本数据
	public int mId;
	protected String categoryCode = "Apk";
	protected String downLoadFrom;
	protected String mExtName;
	protected String id, name;
	protected String downloadPath;// 下载链接
	protected String desDownloadPath;// 不使用加速下载的链接
	protected String iconPath;// Icon 路径
	protected String largeIconPath;
	protected String categoryBrief;// 产品简介
	protected String resId; // 360 assist 资源唯一ID
	protected String marketId;
	protected String marketName;
	protected String mSavedPath = ""; // 保存到手机上的路径
	protected int rating; // 评分
	protected int bPackage;
	/**
	 * -2 is the starting status; setDownloadStatus and setCurrentDownloadStatus overwrite it.
	 */
	protected int mDownloadStatus = -2;// 下载状态
	public Object extraForParser;
	protected String mFileStatus;
	protected String mRef;
	protected long size;// 文件大小
	/**
	 * AtomicLong lets progress be set and read as single atomic operations; the copy constructor
	 * copies the values into its own instances, so two copies never share a counter.
	 */
	protected AtomicLong mCurrentBytes = new AtomicLong();
	protected AtomicLong mP2PDownloadedBytes = new AtomicLong();
	protected long mTotalBytes;
	protected long lastModifTime;// 最后修改时间
	protected long downloadCount;// 下载次数
	protected long otherFlag = 0;
	/**
	 * Query-style string such as "a=1&b=2", grown by setLog and getLog and searched by
	 * isFreeDownload and isDownloadUrlEncrypt.
	 */
	protected String mLog = "";
	protected int positionInList = -1;
	protected String extra1;
	protected String extra2;
	protected String extra3;
	private boolean mHaveShowNotifyForSuceedTask = true;
	public int mDLTimes;
	public boolean usingWap = false;
	public boolean usingWiFiProxy = false;
	public int onbox = 0;
	private boolean isZJBB = false;
	private boolean hasCid = false;
	private boolean haveShowNetworkNotOkDialog = false;
	protected boolean outInstall = false;
	protected boolean ForceShowDowloadToast = false; // 是否强制打开下载完成提示de toast
	public String webSid;
	private String downLog = "";
	public long orignalSize = -1L;
	public String from = "";
	public int reDownloadTimeForInstall = 0;

	/**
	 * Copies metadata, progress, otherFlag, engin and the extra fields from res. Fields not
	 * assigned here, such as mLog, downLog, mTaskType, the KouDai flags, from and mErrorType, keep
	 * their declared defaults in the new object.
	 */
	public BaseResource(BaseResource res) {
		mId = res.mId;
		id = res.id;
		name = res.name;
		categoryCode = res.categoryCode;
		downloadPath = res.downloadPath;
		desDownloadPath = res.desDownloadPath;
		iconPath = res.iconPath;
		largeIconPath = res.largeIconPath;
		categoryBrief = res.categoryBrief;
		resId = res.resId;
		marketId = res.marketId;
		marketName = res.marketName;
		mSavedPath = res.mSavedPath;
		rating = res.rating;
		bPackage = res.bPackage;
		mDownloadStatus = res.mDownloadStatus;
		size = res.size;
		mCurrentBytes.set(res.mCurrentBytes.get());
		mP2PDownloadedBytes.set(res.mP2PDownloadedBytes.get());
		mTotalBytes = res.mTotalBytes;
		lastModifTime = res.lastModifTime;
		downloadCount = res.downloadCount;
		otherFlag = res.otherFlag;
		currentStep = res.currentStep;
		firstTimeFromNetwork = res.firstTimeFromNetwork;
		engin = res.engin;
		positionInList = res.positionInList;
		extra1 = res.extra1;
		extra2 = res.extra2;
		extra3 = res.extra3;
	}

	public BaseResource() {

	}

	public boolean isOutInstall() {
		return outInstall;
	}

	public boolean isForceShowDowloadToast() {
		return ForceShowDowloadToast;
	}

	public void setForceShowDowloadToast(boolean forceShowDowloadToast) {
		ForceShowDowloadToast = forceShowDowloadToast;
	}

	/**
	 * Replaces downLog rather than appending, so only the last pair is kept; addDownLog("k","v")
	 * leaves "&k=v".
	 */
	public void addDownLog(final String key, final String value) {
		downLog = "&" + key + "=" + value;
	}

	public void clearDownLog() {
		downLog = "";
	}

	public String getDownLog() {
		return downLog;
	}

	public void setOutInstall(final boolean start) {
		outInstall = start;
	}

	public boolean isHaveShowNetworkNotOkDialog() {
		return haveShowNetworkNotOkDialog;
	}

	public void haveShowNetworkNotOkDialog(final boolean value) {
		haveShowNetworkNotOkDialog = value;
	}

	public boolean isHasCid() {
		return hasCid;
	}

	public void setHasCid(final boolean cid) {
		hasCid = cid;
	}

	public boolean isZJBB() {
		return isZJBB;
	}

	public void setZJBB(final boolean value) {
		isZJBB = value;
	}

	public void setPositionInList(final int position) {
		positionInList = position;
	}

	public int getPositionInList() {
		return positionInList;
	}

	/**
	 * Appends "&engin=" plus the URL-encoded engine name to mLog the first time it is called with
	 * a non-empty engin. The contains check keeps repeated calls from adding it twice. The call
	 * changes mLog as well as returning it.
	 */
	public String getLog() {
		if (!TextUtils.isEmpty(engin)) {
			String enginLog = "&engin=" + URLEncoder.encode(engin);
			if (!mLog.contains(enginLog)) {
				mLog += enginLog;
			}
		}
		return mLog;
	}
	public String getEngin() {
		return engin;
	}

	public void setEngin(String engin) {
		this.engin = engin;
	}

	public boolean isFreeDownload() {
        // Goes through getLog, so the engine entry is added to mLog as a side effect before the
        // search.
        return getLog().contains("isfree=1");
    }

	/**
	 * Reads mLog directly and does not add the engine entry the way isFreeDownload does.
	 */
	public boolean isDownloadUrlEncrypt() {
		return mLog.contains("isEncrypt=1");
	}

	/**
	 * Adds data to mLog and ignores null or empty input. A separating "&" is inserted only when
	 * mLog is non-empty, mLog does not end with "&" and data does not start with "&". For example,
	 * "a=1" plus "b=2" gives "a=1&b=2", and "a=1" plus "&b=2" also gives "a=1&b=2".
	 */
	public void setLog(final String data) {
		if (!TextUtils.isEmpty(data)) {
			String addData = data;
			if (mLog != null && mLog.length() > 0 && !mLog.endsWith("&") && !TextUtils.isEmpty(data) && !data.startsWith("&")) {
				addData = "&" + data;
			}
			mLog += addData;
		}
	}

	public String getDownLoadFrom() {
		return downLoadFrom;
	}

	public void setDownLoadFrom(String downLoadFrom) {
		this.downLoadFrom = downLoadFrom;
	}

	public String getExtName() {
		return mExtName;
	}

	public void setExtName(String name) {
		mExtName = name;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	/**
	 * Builds the JSON from the pocket task state and P2P byte count, not from the extra3 field.
	 * The result is what setExtra3 expects to read back. It returns "" if building fails.
	 */
	public String getExtra3() {
		String ret = "";
		try {
			JSONObject obj = new JSONObject();
			// "from" is left out when empty; on restore optString then yields "", so the round
			// trip still ends with an empty value.
			if (!TextUtils.isEmpty(from)) {
				obj.put("from", from);
			}
			obj.put("tasktype", mTaskType);
			obj.put("notifykoudai", mHaveShowNotifyForKouDai);
			obj.put("toastkoudai", mHaveShowToastForKouDai);
			obj.put("lkdft", mHaveLogedKDFT);
			obj.put("dltimes", mDLTimes);
			obj.put("p2pdownload", mP2PDownloadedBytes.get());
			ret = obj.toString();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Restores the state written by getExtra3. Null or empty input changes nothing, and malformed
	 * JSON is swallowed. Missing keys fall back to 0, false or "", so an older string with fewer
	 * keys resets the missing fields.
	 */
	public void setExtra3(final String extr3) {
		if (!TextUtils.isEmpty(extr3)) {
			try {
				JSONObject obj = new JSONObject(extr3);
				from = obj.optString("from");
				mTaskType = obj.optInt("tasktype", 0);
				mHaveShowNotifyForKouDai = obj.optBoolean("notifykoudai", false);
				mHaveShowToastForKouDai = obj.optBoolean("toastkoudai", false);
				mHaveLogedKDFT = obj.optBoolean("lkdft", false);
				mDLTimes = obj.optInt("dltimes", 0);
				mP2PDownloadedBytes.set(obj.optLong("p2pdownload", 0));
			} catch (Exception e) {
			}
		}
	}

	public long getOtherFlag() {
		return otherFlag;
	}

	public String getRef() {
		return mRef;
	}

	public void setRef(final String ref) {
		mRef = ref;
	}

	public String getFileStatus() {
		return mFileStatus;
	}

	public void setFileStatus(final String s) {
		mFileStatus = s;
	}

	public int mErrorType = 0;

	/**
	 * Both the flag and the error bits accumulate: calling with CONTENT_LENGTH and then MD5_WRONG
	 * leaves mErrorType at 0x0005. Only clearDownloadMaybeError resets them.
	 */
	public void setDownloadMaybeError(int errorType) {
		otherFlag |= DOWNLOAD_MAYBE_ERROR;
		mErrorType |= errorType;
	}

	public void setNeedDecode() {
		otherFlag |= NEED_DECODE;
	}

	public void setNeedDecode2() {
		otherFlag |= NEED_DECODE2;
	}

	public boolean isNeedDecode() {
		return (otherFlag & NEED_DECODE) != 0;
	}

	public boolean isNeedDecode2() {
		return (otherFlag & NEED_DECODE2) != 0;
	}

	public boolean isSlientTask() {
		return (otherFlag & SLIENT_TASK) != 0;
	}

	/**
	 * Only the silent and no-WiFi switches can be both set and cleared here; the other flags have
	 * setters that only set them, or can be replaced wholesale with setOtherFlag.
	 */
	public void setSlientFlag(boolean slient) {
		if (slient) {
			otherFlag |= SLIENT_TASK;
		} else {
			otherFlag &= ~SLIENT_TASK;
		}
	}

	public boolean downloadMaybeError() {
		return (otherFlag & DOWNLOAD_MAYBE_ERROR) != 0;
	}

	public void clearDownloadMaybeError() {
		otherFlag &= ~DOWNLOAD_MAYBE_ERROR;
		mErrorType = 0;
	}

	public boolean isAllowDownloadUnderNoWifi() {
		return (otherFlag & ALLOW_DOWNLOAD_UNDER_NOWIFI) != 0;
	}

	public void allowDownloadUnderNoWifi(boolean wanna) {
		if (wanna) {
			otherFlag |= ALLOW_DOWNLOAD_UNDER_NOWIFI;
		} else {
			otherFlag &= ~ALLOW_DOWNLOAD_UNDER_NOWIFI;
		}
	}

	public void forceNormalInstall() {
		otherFlag |= FORCE_NORMAL_INSTALL;
	}

	public boolean needNormalInstall() {
		return (otherFlag & FORCE_NORMAL_INSTALL) != 0;
	}

	public boolean isGameType() {
		return (otherFlag & IS_GAME) != 0;
	}

	public void setGameType() {
		otherFlag |= IS_GAME;
	}

	public boolean isApkBook() {
		return (otherFlag & IS_APKBOOK) != 0;
	}

	public void setApkBook() {
		otherFlag |= IS_APKBOOK;
	}

	public boolean haveOpened() {
		return (otherFlag & HAVE_OPENED) != 0;
	}

	public void setOpened() {
		otherFlag |= HAVE_OPENED;
	}

	// ------- 口袋下载 ---------
	private int mTaskType = 0; // 0 普通,
								// 1马上安装或下载完成后安装,2离线或wifi下无法下载 需要显示在口袋下载中
	private boolean mHaveShowNotifyForKouDai = false;
	private boolean mHaveShowToastForKouDai = false;
	public int currentStep = 0;
	protected String engin; // 下载引擎
	public boolean firstTimeFromNetwork = false; // 是否第一次从网络请求

	public int getTaskType() {
		return mTaskType;
	}

	public boolean isNormalTask() {
		return mTaskType == 0;
	}

	public void setNormalTask() {
		mTaskType = 0;
	}

	public boolean isNormalKouDaiTask() {
		return mTaskType == 1;
	}

	public void setNormalKouDaiTask() {
		mTaskType = 1;
	}

	public boolean isFailedKouDaiTask() {
		return mTaskType == 2;
	}

	public void setFailedKouDaiTask() {
		mTaskType = 2;
	}

	public boolean isHaveShowNotifyForKouDai() {
		return mHaveShowNotifyForKouDai;
	}

	public void setHaveShowNotifyForKouDai(boolean value) {
		mHaveShowNotifyForKouDai = value;
	}

	public void setHaveShowToastForKouDai(boolean value) {
		mHaveShowToastForKouDai = value;
	}

	public boolean isHaveShowToastForKouDai() {
		return mHaveShowToastForKouDai;
	}

	public void setHaveShowNotifyForSuceedTask(boolean value) {
		mHaveShowNotifyForSuceedTask = value;
	}

	public boolean isHaveShowNotifyForSuceedTask() {
		return mHaveShowNotifyForSuceedTask;
	}

	public void notifyDownloadFinish(Context context) {

	}

	/**
	 * Writes status, both byte counts, total and path in one call. Each counter is set on its own,
	 * so a reader on another thread may see some values updated and others not yet.
	 */
	public void setCurrentDownloadStatus(int downloadStatus, long currentBytes, long p2pDownloadBytes, long totalBytes,
			String savedPath) {
		mDownloadStatus = downloadStatus;
		mCurrentBytes.set(currentBytes);
		mP2PDownloadedBytes.set(p2pDownloadBytes);
		mTotalBytes = totalBytes;
		mSavedPath = savedPath;
	}

	public int getOriginalDownloadStatus() {
		return mDownloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		mDownloadStatus = downloadStatus;
	}

	public String getSavedPath() {
		return mSavedPath;
	}

	public void setSavedPath(String savedPath) {
		mSavedPath = savedPath;
	}

	/**
	 * -1 has every bit set and is ignored, so a missing stored value cannot turn on all flags at
	 * once; any other value replaces otherFlag entirely.
	 */
	public void setOtherFlag(long flag) {
		if (flag != -1) {
			otherFlag = flag;
		}
	}

	public int getbPackage() {
		return bPackage;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(final String id) {
		this.marketId = id;
	}

	public void setbPackage(int bPackage) {
		this.bPackage = bPackage;
	}

	public int bPackage() {
		return this.bPackage;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	/**
	 * setSize and setTotalBytes both write size and mTotalBytes, keeping the two equal.
	 */
	public void setSize(long size) {
		this.mTotalBytes = size;
		this.size = size;
	}

	public long getCurrentBytes() {
		return mCurrentBytes.get();
	}

	public void setCurrentBytes(long currentBytes) {
		this.mCurrentBytes.set(currentBytes);
	}

	public void setP2PDownloadedBytes(long p2pDownLoadedBytes) {
		mP2PDownloadedBytes.set(p2pDownLoadedBytes);
	}

	public long getP2PDownloadedBytes() {
		return mP2PDownloadedBytes.get();
	}

	public long getTotalBytes() {
		return this.mTotalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.mTotalBytes = totalBytes;
		this.size = totalBytes;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String resCategoryCode) {
		this.categoryCode = resCategoryCode;
	}

	public long getLastModifTime() {
		return lastModifTime;
	}

	public void setLastModifTime(long lastModifTime) {
		this.lastModifTime = lastModifTime;
	}

	public String getDownloadUrl() {
		return downloadPath;
	}

	public void setDownloadUrl(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getDesDownloadUrl() {
		return desDownloadPath;
	}

	public void setDesDownloadUrl(String desdownloadPath) {
		this.desDownloadPath = desdownloadPath;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconUrl(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getLargeIconUrl() {
		return largeIconPath;
	}

	public void setLargeIconUrl(String largeIconPath) {
		this.largeIconPath = largeIconPath;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getCategoryBrief() {
		return categoryBrief;
	}

	public void setCategoryBrief(String categoryBrief) {
		this.categoryBrief = categoryBrief;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * An item counts as from a PC when marketId holds either sentinel set by setTaskTypeForPC.
	 */
	public boolean isFromPC() {
		return (SHOW_IN_RECEIVE_FILE_LIST.equals(marketId) || SHOW_IN_DOWNLOAD_LIST.equals(marketId));
	}

	/**
	 * The PC group id shares the marketName field, so setMarketName and setPCResGroupId overwrite
	 * each other.
	 */
	public String getPCResGroupId() {
		return marketName;
	}

	public void setPCResGroupId(final String id) {
		marketName = id;
	}

	public boolean isGroupPCRes() {
		return !TextUtils.isEmpty(marketName);
	}

	/**
	 * Static test on the given type value only: 0 returns true and any other value returns false.
	 */
	public static boolean isFileFromPc(int mTaskType) {
		return (mTaskType == 0);
	}

	/**
	 * Type 0 goes to the receive-file list ("-2") and every other type to the download list
	 * ("-1"). This replaces any real market id.
	 */
	public void setTaskTypeForPC(int mTaskType) {
		marketId = (isFileFromPc(mTaskType)) ? SHOW_IN_RECEIVE_FILE_LIST : SHOW_IN_DOWNLOAD_LIST;
		firstTimeFromNetwork = true;
	}

	public boolean isShowInReceiveFileList() {
		return (SHOW_IN_RECEIVE_FILE_LIST.equals(marketId));
	}

	private String mFromPCFileType;

	public String getFromPCFileType() {
		return mFromPCFileType;
	}

	public void setFromPCFileType(String fileType) {
		mFromPCFileType = fileType;
	}

	public boolean isFromInternet() {
		return "from_internet".equals(marketId);
	}

	public boolean isUsingPDownUrl() {
		return downloadPath != null && downloadPath.startsWith("pdown");
	}

	public boolean isFrom360Market() {
		return "360market".equals(marketId);
	}

	/**
	 * Returns null when downloadPath is null, does not parse as a URI or has no host part.
	 */
	public String getUrlHost() {
		String host = null;
		try {
			URI uri = new URI(downloadPath);
			host = uri.getHost();
		} catch (Exception e) {
		}
		return host;
	}

	private boolean mHaveLogedKDFT = false;

	/**
	 * @return 原来的值;
	 */
	public boolean getAndSetLogFlagForKouDaiFailedTask(boolean value) {
		// Returns the previous value and stores the new one, so a caller passing true acts only on
		// the first call that returns false.
		boolean ret = mHaveLogedKDFT;
		mHaveLogedKDFT = value;
		return ret;
	}

	/**
	 * Gives only the ".temp" name, although deleteTempFile and haveNewDLEngineTempFile also handle
	 * the ".temp!" name.
	 */
	public String getTempFilePath() {
		return mSavedPath + ".temp";
	}

	public void deleteTempFile() {
		try {
			File tempFile = new File(mSavedPath + ".temp");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile = new File(mSavedPath + ".temp!");
			if (tempFile.exists()) {
				tempFile.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True if either the ".temp" or the ".temp!" file beside mSavedPath exists; exceptions count
	 * as false.
	 */
	public boolean haveNewDLEngineTempFile() {
		try {
			File tempFile = new File(mSavedPath + ".temp");
			if (tempFile.exists()) {
				return true;
			}
			tempFile = new File(mSavedPath + ".temp!");
			if (tempFile.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Checks mSavedPath itself, so a finished file at that path also makes this return true.
	 */
	public boolean haveOldDLEngineTempFile() {
		try {
			File tempFile = new File(mSavedPath);
			if (tempFile.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns false in this class, so the MD5 and content-length checks are skipped unless a
	 * subclass overrides these methods.
	 */
	public boolean needVerifyMd5WhenDownloadFinished() {
		return false;
	}

	public boolean needVerifyContentLengthWhenDownload() {
		return false;
	}

	/**
	 * A directory is passed to Utils.deleteDirectory and a plain file is deleted directly; the
	 * media-library hook runs only when something existed at the path.
	 */
	public void deleteDownloadedFile() {
		try {
			File f = new File(mSavedPath);
			if (f.exists()) {
				if (f.isDirectory()) {
					Utils.deleteDirectory(mSavedPath);
				} else {
					f.delete();
				}
				removeSelfFromMediaLib();
			}
			// Runs even when the main file was absent, so leftover temp files are still removed.
			deleteTempFile();
		} catch (Exception e) {
		}
	}

	private int configForNetworkDialog = 0;

	/**
	 * Does nothing in this class; deleteDownloadedFile calls it after removing an existing file.
	 */
	public void removeSelfFromMediaLib() {

	}

	public int getConfigForNetwork() {
		return configForNetworkDialog;
	}

	public void setConfigForNetwork(int configForNetwork) {
		this.configForNetworkDialog = configForNetwork;
	}


}
