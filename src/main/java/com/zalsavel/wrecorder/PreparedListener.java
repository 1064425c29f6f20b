/*
 * Starts playback once the player is prepared and schedules an interstitial on the Home activity.
 * It also sizes the seek bar to the duration in milliseconds, shows the pause icon and starts the
 * progress updates.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final PlayerActionCallback owner;

	PreparedListener(PlayerActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		owner.player.start();
		((Home)owner.fragment.getActivity()).scheduleInterstitial();
		owner.seekBar.setMax(mp.getDuration());
		owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
		owner.progressHandler.sendEmptyMessage(PlayerActionCallback.PROGRESS_WHAT);
	}

}
