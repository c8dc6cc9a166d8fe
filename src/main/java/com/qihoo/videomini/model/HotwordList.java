/*
 * Holder that pairs an array of HotwordInfo with an integer error code; the two-argument
 * constructor chains to the one-argument one, then sets the code.
 */
package com.qihoo.videomini.model;

/**
 * 
 * 热词列表
 */
public class HotwordList {
	private HotwordInfo[] hotwords = null;
	/**
	 * Stays 0 unless the two-argument constructor or setErrorCode sets it.
	 */
	private int errorCode = 0;

	public HotwordList(HotwordInfo[] hws) {
		hotwords = hws;
	}

	public HotwordList(HotwordInfo[] hws, int bmbErrorCode) {
		this(hws);
		this.errorCode = bmbErrorCode;
	}

	public HotwordInfo[] getHotwords() {
		return this.hotwords;
	}

	public void setHotwords(HotwordInfo[] hotwords) {
		this.hotwords = hotwords;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
