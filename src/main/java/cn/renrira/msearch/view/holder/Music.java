package cn.renrira.msearch.view.holder;

/**
 * One song of a music search result list. Its detail, with the play link, is fetched on the first play and kept here.
 */
public class Music {
	private String songId;
	private String title;
	private String subtitle;
	private String author;
	private String audition_url;
	private MusicDetail musicDetail;

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAudition_url() {
		return audition_url;
	}

	public void setAudition_url(String audition_url) {
		this.audition_url = audition_url;
	}

	public MusicDetail getMusicDetail() {
		return musicDetail;
	}

	public void setMusicDetail(MusicDetail musicDetail) {
		this.musicDetail = musicDetail;
	}
}
