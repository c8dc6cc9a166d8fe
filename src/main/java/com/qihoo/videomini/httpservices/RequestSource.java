package com.qihoo.videomini.httpservices;

/**
 * 请求/启动来源，随请求参数和Intent的 refm 传递
 */
public class RequestSource {
	public static final String CHANNEL = "channel";
}
