/*
 * Single-method interface for triggering a sync; SyncHandler implements it by messaging its peer.
 */
package com.belrerex.wemeet.push.service;

public interface SyncStarter {
  void startSync();
}
