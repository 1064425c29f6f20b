/*
 * Handles a playback failure by disabling the owner's play button and showing a short toast.
 * Returning false lets MediaPlayer treat the error as unhandled and then call the completion
 * listener.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;
import android.widget.Toast;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final PlayerActionCallback owner;

	ErrorListener(PlayerActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.playButton.setEnabled(false);
		owner.playButton.setClickable(false);
		Toast.makeText(owner.fragment.getActivity(), "Can not play the recording!", Toast.LENGTH_SHORT).show();
		return false;
	}

}
