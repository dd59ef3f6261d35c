package com.belrerex.wemeet.target.comm;

/**
 * 定义目标机所在的厂商
 */
public enum PushTarget {

	// 小米
	XIAOMI,

	// 华为
	HUAWEI
}
