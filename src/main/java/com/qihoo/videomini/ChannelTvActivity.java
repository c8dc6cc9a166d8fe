package com.qihoo.videomini;

/**
 * 频道页（extras: tid, cat, title），由完整版显示
 */
public class ChannelTvActivity extends FullVersionPageActivity {
}
