package cn.renrira.msearch.player;

/**
 * 视频播放结果是在哪里得到的
 */
public enum ReportReason {
    /** 网页自己全屏播放了视频 */
    FULL_SCREEN,
    /** 搜索结果页的预播放链接 */
    SEARCH_RESULT,
    /** 打开的网页命中了视频网站 */
    LOAD_PAGE
}
