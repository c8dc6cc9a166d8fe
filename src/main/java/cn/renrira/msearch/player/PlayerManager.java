/*
 * Hands a web video address to the ZhuShouUtils player and reports the outcome to the
 * VideoPlayRequest. startPlay needs the activity held by VideoPluginManager, takes the site name
 * from the request or from VideoUrlUtils, and URL-encodes the address. It then either plays
 * directly, or first asks ZhuShouUtils to pre-check the address and plays only if that check
 * passes. Each early failure calls onPlayFailure with force false and returns.
 */
package cn.renrira.msearch.player;

import android.app.Activity;

import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.video.VideoPluginManager;
import cn.renrira.msearchpublic.util.LogUtils;

import com.qihoo.videomini.model.ThirdExtraParams;
import com.qihoo.videomini.utils.ZhuShouUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把网页中的视频交给影视播放插件（ZhuShouUtils）播放，并把结果回调给VideoPlayRequest
 */
public final class PlayerManager {

    private static final String TAG = "PlayerManager";
    private static PlayerManager instance;

    private PlayerManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void startPlay(final VideoPlayRequest request) {
        final Activity current = VideoPluginManager.getInstance().activity;
        // A missing or finishing activity leaves nothing to host playback, so the request fails at
        // once.
        if (current == null || current.isFinishing()) {
            request.onPlayFailure(new IllegalStateException("no activity attached"), false);
            return;
        }
        String website = request.getWebsite();
        // A website given in the request takes priority; otherwise the configured site rules are
        // matched against the address.
        if (website == null) {
            MsoConfig.VideoWebsite site = VideoUrlUtils.findVideoWebsite(request.getUrl());
            website = site == null ? null : site.getWebsite();
        }
        if (website == null) {
            request.onPlayFailure(new IllegalArgumentException("no video website for " + request.getUrl()), false);
            return;
        }
        final String encodedUrl;
        try {
            // The whole address is percent-encoded, e.g. "a b?x=1" becomes "a+b%3Fx%3D1".
            encodedUrl = URLEncoder.encode(request.getUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            request.onPlayFailure(e, false);
            return;
        }
        final String playWebsite = website;
        final ZhuShouUtils.Html5CallBack playCallback = new ZhuShouUtils.Html5CallBack() {
            @Override
            public void preparePlay() {
            }

            @Override
            public boolean onDownloadApkRefused() {
                // Refusing to install the player counts as a user-chosen failure, so force is true
                // here, unlike every other failure path.
                request.onPlayFailure(null, true);
                return false;
            }

            @Override
            public boolean isClosed() {
                // Reports closed as soon as the hosting activity is finishing.
                return current.isFinishing();
            }

            @Override
            public void notifyRequest(String requestUrl, boolean isChecked) {
                LogUtils.d(TAG, "play checked=" + isChecked + " url=" + requestUrl);
                if (isChecked) {
                    request.onPlaySuccessed();
                } else {
                    request.onPlayFailure(null, false);
                }
            }
        };
        // In the pre-check path the second callback only decides whether to start real playback,
        // reusing playCallback so success and failure are reported the same way in both paths.
        if (!request.isNeedPreCrack()) {
            ZhuShouUtils.getInstance().playVideoFromHtml5(current, encodedUrl, playWebsite, playCallback,
                    new ThirdExtraParams());
            return;
        }
        ZhuShouUtils.getInstance().preCrackVideo(current, encodedUrl, playWebsite, new ZhuShouUtils.Html5CallBack() {
            @Override
            public void preparePlay() {
            }

            @Override
            public boolean onDownloadApkRefused() {
                return false;
            }

            @Override
            public boolean isClosed() {
                return current.isFinishing();
            }

            @Override
            public void notifyRequest(String requestUrl, boolean isChecked) {
                if (isChecked) {
                    ZhuShouUtils.getInstance().playVideoFromHtml5(current, encodedUrl, playWebsite, playCallback,
                            new ThirdExtraParams());
                } else {
                    request.onPlayFailure(null, false);
                }
            }
        }, new ThirdExtraParams());
    }
}
