/*
 * Abstract base for push targets, with no state or behaviour of its own.
 */
package com.belrerex.wemeet.target;

public abstract class BasePushTarget {
	
	public BasePushTarget() {
		
	}
}
