/*
 * Serializable bag of playback settings handed to the player: video identity, source URLs, a local
 * file list, per-segment URLs, the download type and the page the play came from. The constructor
 * resets fields to neutral defaults, and callers then fill in what they need through setters.
 * getPlaySource picks between the selected website's default link and the plain ref URL.
 * getFromPageStr maps the page code to a text label.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.download.DownloadType;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerInfo implements Serializable {

	private static final long serialVersionUID = -684149940411377957L;

	/**
	 * Values for fromPage; getFromPageStr turns 0 into "qvod" and 1 into "html5".
	 */
	public final static int FROM_DETAIL_PAGE = 0;
	public final static int FROM_HTML_PAGE = 1;
	
	private byte catlog;
	private String videoId; // 播放视频的id
	private String refUrl; // 播放视频的ref地址
	private String videoTitle;
	private boolean isLocalfile; //使用QVOD返回URL标示是否是否播放本地文件
	private long playtimeStamp;  //视频分享时间的时间戳
	private String xstmUrl; //短视频的精彩看点model
	private int playCount;
	private VideoWebSite info;
	private String coverUrl;
	private String requestSource;
	private String zsParams;
	private boolean isShow3GAlart; // 是否弹出3g网络提示
	private DownloadType type; //视频缓冲类型
	private boolean isGoHomePage;
	private ArrayList<String> localMeidaFile; //传入播放多文件
	private String[] qvodUrls; //根据视频段数量保存的多个qvodUrl
	private String varietyIndex; //记录当前播放的分数的序号
	private String playUrl; //m3u8播放时候，传递的播放路径
	private int playUrlType; //是播放^H5Url还是用360System应用播放
	private String jsonPlayData; //m3u8播放需要传递的jsonPlayData
	private int fromPage;

	/**
	 * Fields are reset to null, zero or false, except type, which starts as
	 * DownloadType.TYPE_NORMAL, so getDownloadType returns a value until setDownloadType is called
	 * with null.
	 */
	public PlayerInfo() {
		catlog = 0;
		videoId = null;
		refUrl = null;
		videoTitle = null;
		isLocalfile = false;
		playtimeStamp = 0;
		xstmUrl = null;
		playCount = 0;
		info = null;
		coverUrl = null;
		requestSource = null;
		zsParams = null;
		isShow3GAlart = false;
		type = DownloadType.TYPE_NORMAL;
		isGoHomePage = false;
		localMeidaFile = null;
		qvodUrls = null;
		varietyIndex = null;
		playUrl = null;
		playUrlType = 0;
		fromPage = 0;
	}
	
	public String getZsParams() {
		return zsParams;
	}

	public void setZsParams(String zsParams) {
		this.zsParams = zsParams;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	
	/**
	 * Returns the segment URL at index, or null when no array was set or index is at or past its
	 * length; with a 3-element array, index 3 yields null.
	 */
	public String getQvodUrls(int index) {
		if (qvodUrls != null && index < qvodUrls.length) {
			return qvodUrls[index];
		} else {
			return null;
		}
	}

	public void setQvodUrls(String[] qvodUrls) {
		this.qvodUrls = qvodUrls;
	}

	
	public String getVarietyIndex() {
		return varietyIndex;
	}

	public void setVarietyIndex(String varietyIndex) {
		this.varietyIndex = varietyIndex;
	}

	public void setPlayTimeStamp(long timeStamp) {
		playtimeStamp = timeStamp;
	}

	public long getPlayTimeStamp() {
		return playtimeStamp;
	}
	
	public ArrayList<String> getLocalMeidaFile() {
		return localMeidaFile;
	}

	public void setLocalMeidaFile(ArrayList<String> localMeidaFile) {
		this.localMeidaFile = localMeidaFile;
	}

	public String getXstmUrl() {
		return xstmUrl;
	}

	public void setXstmUrl(String xstmUrl) {
		this.xstmUrl = xstmUrl;
	}


	public int getFromPage() {
		return fromPage;
	}

	/**
	 * Maps FROM_HTML_PAGE (1) to "html5" and FROM_DETAIL_PAGE (0) to "qvod"; any other value, for
	 * example 5, yields an empty string.
	 */
	public String getFromPageStr() {
		return fromPage == FROM_HTML_PAGE ? "html5":fromPage == FROM_DETAIL_PAGE ? "qvod" : "";
	}
	
	public void setFromPage(int fromPage) {
		this.fromPage = fromPage;
	}

	public boolean isGoHomePage() {
		return isGoHomePage;
	}

	public void setGoHomePage(boolean isGoHomePage) {
		this.isGoHomePage = isGoHomePage;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getRefUrl() {
		return this.refUrl;
	}
	
	public boolean getIsLocalFile() {
		return isLocalfile;
	}

	public void setIsLocalFile(boolean isLocalfile) {
		this.isLocalfile = isLocalfile;
	}
	
	public void setPlayCount(int count) {
		playCount = count;
	}
	
	public int getPlayCount() {
		return playCount;
	}

	public VideoWebSite getVideoWebSite() {
		return info;
	}

	public void setVideoWebSite(VideoWebSite videoInfo) {
		info = videoInfo;
	}

	public byte getCatlog() {
		return catlog;
	}

	public void setCatlog(byte cat) {
		catlog = cat;
	}
	
	public void setVideoId(String id) {
		videoId = id;
	}

	public String getVideoId() {
		return videoId;
	}

	public boolean getIsShow3GAlart() {
		return isShow3GAlart;
	}

	public void setIsShow3GAlart(boolean aIsShow3GAlart) {
		isShow3GAlart = aIsShow3GAlart;
	}

	public void setVideoTitle(String title) {
		videoTitle = title;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setDownloadType(DownloadType type) {
		this.type = type;
	}
	
	public DownloadType getDownloadType() {
		return type;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getPlayUrlType() {
		return playUrlType;
	}

	public void setPlayUrlType(int playUrlType) {
		this.playUrlType = playUrlType;
	}

	/**
	 * Stores the value that getJsonPlayData reads back, even though the setter and getter have
	 * different names.
	 */
	public void setJsonDataSource(String data) {
		jsonPlayData = data;
	}
	
	public String getJsonPlayData() {
		return jsonPlayData;
	}

	/**
	 * With no VideoWebSite set, refUrl is the source; otherwise the default play link of the
	 * site's selected entry is used and refUrl is ignored.
	 */
	public String getPlaySource() {
		if (info == null) {
			return refUrl;
		} else {
			return info.getSelectedWebsiteInfo().getDefaultPlaylink();
		}
	}
}
