/*
 * Handler behind the sync service's Messenger. It remembers the reply Messenger of the latest
 * incoming message that carries one. When a message has code 2, it passes the finished sync ID to
 * the listener. startSync sends a code-1 message back through the remembered Messenger, so it does
 * nothing until a peer has sent a message with replyTo.
 */
package com.belrerex.wemeet.push.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belrerex.wemeet.comm.Logger;

public final class SyncHandler extends Handler implements SyncStarter {
	private SyncListener listener;
	private Messenger replyMessenger;

	public SyncHandler(SyncListener listener) {
		this.listener = listener;
	}

	@Override public final void startSync() {
		Logger.info("startSync");
		if (replyMessenger != null) {
			Message msg = Message.obtain();
			// arg1 holds this process's uid so that the receiver's getSyncCode check accepts the
			// message; arg2 is the sync code, where 1 means start.
			msg.arg1 = android.os.Process.myUid();
			msg.arg2 = 1;
			try {
				replyMessenger.send(msg);
				Logger.info("send message");
			} catch (RemoteException e) {
				// ignore remote exception
			}
		}
	}

	@Override public final void handleMessage(Message msg) {
		if (msg != null && msg.replyTo != null) {
			// A message without replyTo keeps the previously stored Messenger.
			replyMessenger = msg.replyTo;
		}

		int code = SyncMessageUtil.getSyncCode(msg);
		Logger.info("sync server handle message:" + code);
		// code == 2：同步完成，回传同步 id
		if (code == 2 && this.listener != null) {
			SyncListener listener = this.listener;
			Bundle data;
			long id;
			// If the message carries no data Bundle, the listener receives -1.
			if (SyncMessageUtil.getSyncCode(msg) == 2 && (data = msg.getData()) != null) {
				// Bundle.getLong returns 0 when the key is absent.
				id = data.getLong("sync_finished_sync_id");
			} else {
				id = -1L;
			}

			listener.onSyncFinished(id);
		}
	}
}
