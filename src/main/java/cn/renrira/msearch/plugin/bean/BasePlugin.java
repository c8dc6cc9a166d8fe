/*
 * Parcelable record of a plugin's tag, apk path and callback class name. writeToParcel and CREATOR
 * must keep the same field order, tag then path then class name, or the values come back swapped.
 */
package cn.renrira.msearch.plugin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件的基本信息：tag、apk路径、入口回调类名，可跨进程传递
 */
public class BasePlugin implements Parcelable {

    protected String tag;
    protected String path;
    protected String callbackClassName;

    public BasePlugin(String tag, String path, String callbackClassName) {
        this.tag = tag;
        this.path = path;
        this.callbackClassName = callbackClassName;
    }

    public String getTag() {
        return tag;
    }

    public String getPath() {
        return path;
    }

    public String getCallbackClassName() {
        return callbackClassName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(path);
        dest.writeString(callbackClassName);
    }

    public static final Creator<BasePlugin> CREATOR = new Creator<BasePlugin>() {
        @Override
        public BasePlugin createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these three reads match the write order.
            return new BasePlugin(in.readString(), in.readString(), in.readString());
        }

        @Override
        public BasePlugin[] newArray(int size) {
            return new BasePlugin[size];
        }
    };
}
