/*
 * Toggles playback from the play button. A playing player is paused, gets the play icon and has
 * its progress updates removed. Otherwise it is started, gets the pause icon and has an immediate
 * progress update posted.
 */
package com.zalsavel.wrecorder;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

	final PlayerActionCallback owner;

	PlayPauseListener(PlayerActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.player.isPlaying()) {
    		owner.player.pause();
    		owner.playButton.setImageResource(android.R.drawable.ic_media_play);
    		owner.progressHandler.removeMessages(PlayerActionCallback.PROGRESS_WHAT);
    	} else {
    		owner.player.start();
    		owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
    		owner.progressHandler.sendEmptyMessage(PlayerActionCallback.PROGRESS_WHAT);
    	}
		
	}
  
  
}
