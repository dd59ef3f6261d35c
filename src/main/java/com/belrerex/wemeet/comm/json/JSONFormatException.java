/*
 * Checked exception for failures when converting between JSON and Java objects, carrying a message
 * and, optionally, the underlying cause.
 */
package com.belrerex.wemeet.comm.json;

/**
 * 转换json格式出现异常
 *<p/>
 */
public class JSONFormatException extends Exception {

	private static final long serialVersionUID = 6411745024910244643L;

	public JSONFormatException() {
	}

	public JSONFormatException(String detailMessage) {
		super(detailMessage);
	}

	public JSONFormatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
