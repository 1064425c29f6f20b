/*
 * On each info event from the player, resets the seek bar's maximum to the player's current
 * duration in milliseconds and returns false.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

	final PlayerActionCallback owner;

	InfoListener(PlayerActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		owner.seekBar.setMax(mp.getDuration());
		return false;
	}

}
