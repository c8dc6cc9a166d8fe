/*
 * Constants for an error-code key name and three result codes: 0 for no error, 1 for timeout, 2
 * for unknown.
 */
package com.qihoo.videomini.model;

public class NetWorkError {
	public static final String ErrorCode = "errorCode";
	public static final int NetWorkNoError = 0;
	public static final int NetWorkTimeOut = 1;
	public static final int NetWorkUnKnow = 2;
	
}
