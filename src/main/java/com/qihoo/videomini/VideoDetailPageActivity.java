package com.qihoo.videomini;

/**
 * 视频详情（extras: videoid, title, cat），由完整版显示
 */
public class VideoDetailPageActivity extends FullVersionPageActivity {
}
