package com.zalsavel.wrecorder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Moves the seek bar to the playback position in milliseconds and reposts itself every second
 * until PROGRESS_WHAT is removed.
 */
class ProgressHandler extends Handler {

	final PlayerActionCallback playerCallback;

	ProgressHandler(PlayerActionCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case PlayerActionCallback.PROGRESS_WHAT:
			Log.e("RecordingListFragment",
					playerCallback.seekBar.getProgress() + "/" + playerCallback.seekBar.getMax());
			playerCallback.seekBar.setProgress(playerCallback.player.getCurrentPosition());
			sendMessageDelayed(obtainMessage(PlayerActionCallback.PROGRESS_WHAT), 1000);
		}
	}
}
