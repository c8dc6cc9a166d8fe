package com.qihoo.videomini;

/**
 * 专辑详情（extras: KEY_ALBUM_ID, KEY_ALBUM_NAME），由完整版显示
 */
public class AlbumDetailActivity extends FullVersionPageActivity {
}
