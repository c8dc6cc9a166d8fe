/*
 * Plain data holder for one song's detail, filled through its setters. Of its nineteen fields only
 * songId and playlinkUrl can be read back, through getSongId and getPlaylinkUrl; the rest have
 * setters only.
 */
package cn.renrira.msearch.view.holder;

/**
 * Detail of one song, parsed from the audition URL's JSON; playlinkUrl is what the player plays.
 */
public class MusicDetail {
	/**
	 * Every field except downloadStatus is a String and stays null until its setter runs.
	 */
	private String songId;
	private String songName;
	/**
	 * Duration is kept as the string it was given; nothing here converts it to a number or a unit.
	 */
	private String duration;
	private String singerId;
	private String singerName;
	private String singerImg;
	private String albumId;
	private String albumName;
	private String imageOrigin;
	private String albumImg;
	private String image;
	private String imageLarge;
	/**
	 * The three service fields and serviceUrl are stored side by side and are never combined here.
	 */
	private String originalServiceEngName;
	private String serviceEngName;
	private String serviceName;
	private String serviceUrl;
	private String playlinkUrl;
	/**
	 * The one int field; it reads 0 until setDownloadStatus is called.
	 */
	private int downloadStatus;
	private String downloadUrl;

	public String getSongId() {
		return songId;
	}

	/**
	 * Setters store the value as given, with no check for null or empty.
	 */
	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setSingerImg(String singerImg) {
		this.singerImg = singerImg;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setImageOrigin(String imageOrigin) {
		this.imageOrigin = imageOrigin;
	}

	public void setAlbumImg(String albumImg) {
		this.albumImg = albumImg;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}

	public void setOriginalServiceEngName(String originalServiceEngName) {
		this.originalServiceEngName = originalServiceEngName;
	}

	public void setServiceEngName(String serviceEngName) {
		this.serviceEngName = serviceEngName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Returns null until setPlaylinkUrl has been called.
	 */
	public String getPlaylinkUrl() {
		return playlinkUrl;
	}

	public void setPlaylinkUrl(String playlinkUrl) {
		this.playlinkUrl = playlinkUrl;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
