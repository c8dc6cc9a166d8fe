/*
 * Holds one downloadable ringtone: BaseResource's download fields plus total and played time,
 * author, audition URL, file suffix, tag and a label, and carries it between components as a
 * Parcelable. The constructor replaces nulls with empty strings and zeros, and createFromParcel
 * starts from that constructor before overwriting what the parcel holds. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package cn.renrira.msearch.view.holder;

import android.os.Parcel;
import android.os.Parcelable;

import cn.renrira.msearch.download.DownloadState;

public class Ring extends BaseResource implements Comparable<Ring>, Parcelable {
	private static final long serialVersionUID = 910933829038075917L;
	public static final int STATE_STOP = 1;
	public static final int STATE_WAITING = 2;
	public static final int STATE_START = 3;
	private int ringTime;// 播放总时长

	private String author;// 作者

	private String auditionUrl;// 试听地址

	private String format;// 后缀

	private String tag;
	private String boxLabel; // 春节模板类型
	/**
	 * Checked by isIsPlaying, which treats 3 as playing; it starts at 1 and is not written to the
	 * parcel.
	 */
	private int isPlay = 1;
	private int playTime = -1;
	private DownloadState downloadState;
	private String sizeStr;

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadStatus(DownloadState downloadStatus) {
		this.downloadState = downloadStatus;
	}

	/**
	 * When the total time is -1 this reports 1 instead of the stored play time.
	 */
	public int getPlayTime() {
		if (ringTime == -1)
			return 1;
		else
			return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	/**
	 * A total time of -1 is reported as 0; any other value passes through.
	 */
	public int getAllTime() {
		if (ringTime == -1)
			return 0;
		else
			return ringTime;
	}

	/**
	 * Returns true only when the value changed. Example: with ringTime 30, setAllTime(30) returns
	 * false, while setAllTime(45) stores 45 and returns true.
	 */
	public boolean setAllTime(int allTime) {
		boolean rey = false;
		if (allTime != ringTime) {

			ringTime = allTime;
			rey = true;
		}

		return rey;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuditionUrl() {
		return auditionUrl;
	}

	public void setAuditionUrl(String auditionUrl) {
		this.auditionUrl = auditionUrl;
	}

	public String getSuffix() {
		return format;
	}

	public void setSuffix(String suffix) {
		this.format = suffix;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setBoxLabel(String boxLabel) {
		this.boxLabel = boxLabel;
	}

	/**
	 * True only when the label is exactly "5"; a null label gives false without error.
	 */
	public boolean isChunjieType() {
		return "5".equals(boxLabel);
	}

	public Ring() {

		id = "";
		name = "";
		mCurrentBytes.set(0l);
		mTotalBytes = 0l;
		categoryCode = "Ring";
		lastModifTime = 0l;
		downloadPath = "";
		iconPath = "";
		rating = 0;
		categoryBrief = "";
		downloadCount = 0l;
		resId = "";
		// others
		ringTime = 0;
		// The constructor runs after field initializers, so a new Ring has playTime 0, not the -1
		// declared above.
		playTime = 0;
		author = "";
		auditionUrl = "";
		format = "";
		tag = "";
		sizeStr = "";

	}

	/**
	 * Every pair compares as equal, so a stable sort such as Collections.sort keeps the given
	 * order.
	 */
	@Override
	public int compareTo(Ring another) {
		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the read order in createFromParcel, categoryBrief included at both of
		// its positions; adding or moving a field here needs the same change there.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeLong(size);
		dest.writeLong(mCurrentBytes.get());
		dest.writeLong(mTotalBytes);
		dest.writeString(categoryCode);
		dest.writeLong(lastModifTime);
		dest.writeString(downloadPath);
		dest.writeString(iconPath);
		dest.writeInt(rating);
		dest.writeString(categoryBrief);
		dest.writeLong(downloadCount);
		dest.writeString(resId);
		dest.writeInt(ringTime);
		dest.writeInt(playTime);
		dest.writeString(auditionUrl);
		dest.writeString(author);
		dest.writeString(format);
		dest.writeString(tag);
		dest.writeString(categoryBrief);

	}

	public static final Parcelable.Creator<Ring> CREATOR = new Parcelable.Creator<Ring>() {

		@Override
		public Ring createFromParcel(Parcel source) {
			// boxLabel, sizeStr, isPlay and downloadState are not in the parcel, so the copy keeps
			// the constructor's values: a null label and download state, an empty size string and
			// isPlay 1.
			Ring resource = new Ring();
			resource.id = source.readString();
			resource.name = source.readString();
			resource.size = source.readLong();
			resource.mCurrentBytes.set(source.readLong());
			resource.mTotalBytes = source.readLong();
			resource.categoryCode = source.readString();
			resource.lastModifTime = source.readLong();
			resource.downloadPath = source.readString();
			resource.iconPath = source.readString();
			resource.rating = source.readInt();
			resource.categoryBrief = source.readString();
			resource.downloadCount = source.readLong();
			resource.resId = source.readString();
			// others
			resource.ringTime = source.readInt();
			resource.playTime = source.readInt();
			resource.auditionUrl = source.readString();
			resource.author = source.readString();
			resource.format = source.readString();
			resource.tag = source.readString();
			resource.categoryBrief = source.readString();

			return resource;
		}

		@Override
		public Ring[] newArray(int size) {
			return new Ring[size];
		}

	};

	public int getPlay() {
		return isPlay;
	}

	public void setPlay(int isPlay) {
		this.isPlay = isPlay;
	}

	public String getSizeStr() {
		return sizeStr;
	}

	public void setSizeStr(String sizeStr) {
		this.sizeStr = sizeStr;
	}

	@Override
	public String toString() {
		// Includes the fields inherited from BaseResource as well as this class's own.
		return "Ring [ringTime=" + ringTime + ", author=" + author
				+ ", auditionUrl=" + auditionUrl + ", format=" + format
				+ ", tag=" + tag + ", isPlay=" + isPlay + ", playTime="
				+ playTime + ", id=" + id + ", name=" + name + ", size=" + size
				+ ", mCurrentBytes=" + mCurrentBytes + ", mTotalBytes="
				+ mTotalBytes + ", categoryCode=" + categoryCode
				+ ", lastModifTime=" + lastModifTime + ", downloadPath="
				+ downloadPath + ", iconPath=" + iconPath + ", rating="
				+ rating + ", categoryBrief=" + categoryBrief
				+ ", downloadCount=" + downloadCount + ", resId=" + resId
				+ ", bPackage=" + bPackage + ", marketId=" + marketId
				+ ", marketName=" + marketName + ", mDownloadStatus="
				+ mDownloadStatus + ", mSavedPath=" + mSavedPath
				+ ", otherFlag=" + otherFlag + ", categoryBrief="
				+ categoryBrief + "]";
	}

	public boolean isIsPlaying() {
		return isPlay == 3;
	}

	@Override
	public void removeSelfFromMediaLib() {
		this.getSavedPath();
	}

}
