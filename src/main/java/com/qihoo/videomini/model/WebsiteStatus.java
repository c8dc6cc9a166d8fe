/*
 * States a source website can have in the selection list: normal, selected, loading, failed.
 */
package com.qihoo.videomini.model;

/**
 * 来源网站在选择列表中的状态
 */
public enum WebsiteStatus {
	STATUS_NOMAL, STATUS_SELECTED, STATUS_LOADING, STATUS_FAILED
}
