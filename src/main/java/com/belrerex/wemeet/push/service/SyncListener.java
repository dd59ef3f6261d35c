/*
 * Callback that receives the sync ID reported when a sync finishes.
 */
package com.belrerex.wemeet.push.service;

public interface SyncListener {
	void onSyncFinished(long syncId);
}
