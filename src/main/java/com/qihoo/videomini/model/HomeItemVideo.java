/*
 * Base home-page video holding only a title and cover, serializable together with its subclasses.
 */
package com.qihoo.videomini.model;

import java.io.Serializable;

/**
 * 首页video基类
 */
public class HomeItemVideo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String cover;

}
