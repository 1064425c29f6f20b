/*
 * Stops the once-a-second seek bar updates when playback reaches the end by removing pending
 * PROGRESS_WHAT messages from the owner's handler.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayerActionCallback owner;

	CompletionListener(PlayerActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.progressHandler.removeMessages(PlayerActionCallback.PROGRESS_WHAT);
	}

}
