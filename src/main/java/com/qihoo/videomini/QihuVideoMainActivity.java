package com.qihoo.videomini;

/**
 * 首页（extra: index），由完整版显示
 */
public class QihuVideoMainActivity extends FullVersionPageActivity {
}
