/*
 * Decides whether playback while downloading can be offered on this device. It checks a model
 * blacklist and a minimum Android version, and whether CPU-matched ffmpeg and download native
 * libraries are present.
 */
package com.qihoo.videomini.utils;

import android.os.Build;

import com.qihoo.videomini.application.QihuVideoApplication;

/**
 * 针对有些硬件不支持视频播放，增加黑名单
 *
 */
public class SupportCheckUtils
{
    public static final int SUPPORT_PLAYING = 0;
    public static final int SUPPORT_DOWNLOAD = 1;


    /**
     * Models are compared against Build.MODEL without regard to case.
     */
    static final String[] filterList = { "vivo V1" };

    /**
     * 黑名单功能
     *
     * @return 是否支持播放（边下边播）
     */
    public static boolean isPhoneSupport(int type)
    {
        boolean ret = true;
        for (String model : filterList)
        { // 遍历黑名单列表
            if (Build.MODEL.equalsIgnoreCase(model))
            {
                ret = false;
            }
        }
        // Below API level 8, support is refused regardless of model.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) // 要求Android2.2以上
        {
            ret = false;
        }
        return ret;
    }

    /**
     * 检查CPU是否支持
     *
     * @return 是否支持播放（边下边播）
     */
    public static boolean isCpuSupport()
    {
        String ffmpegLibName = QvodUtils.getFFmpegLibName(QihuVideoApplication.getContext());
        String downloadLibName = QvodUtils.getDownloadLibName(QihuVideoApplication.getContext());
        // Both libraries must resolve; the cat library is not required here.
        return (ffmpegLibName != null && downloadLibName != null);
    }
}
