/*
 * Reads the sync code from arg2, but only when arg1 equals this process's uid; a null message or
 * any other uid yields -1.
 */
package com.belrerex.wemeet.push.service;

import android.os.Message;

public final class SyncMessageUtil {
	public static int getSyncCode(Message msg) {
		//从msg.arg1的值可以解析是处理哪个应用的消息，根据uid
		boolean fromSameApp = msg != null && msg.arg1 == android.os.Process.myUid();
		if (fromSameApp) {
			return msg.arg2;
		}
		return -1;
	}
}
