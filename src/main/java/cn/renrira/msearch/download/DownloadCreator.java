/*
 * Rebuilds a DownloadBean from a Parcel, reading fields in the same order
 * DownloadBean.writeToParcel wrote them.
 */
package cn.renrira.msearch.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadCreator implements Parcelable.Creator {
    DownloadCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        DownloadBean bean = new DownloadBean();
        bean.id = source.readInt();
        bean.count = source.readLong();
        bean.speed = source.readLong();
        bean.current = source.readFloat();
        // valueOf needs the string written by writeToParcel to be a constant name, or it throws
        // IllegalArgumentException.
        bean.downloadState = DownloadState.valueOf(source.readString());
        bean.url = source.readString();
        bean.filePath = source.readString();
        bean.fileName = source.readString();
        bean.mimeType = source.readString();
        bean.userAgent = source.readString();
        bean.cookies = source.readString();
        return bean;
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
