/*
 * Video buffering types; TYPE_NORMAL is the only value.
 */
package com.qihoo.videomini.download;

/**
 * 视频缓冲类型
 */
public enum DownloadType {
	TYPE_NORMAL
}
