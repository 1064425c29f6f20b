/*
 * When playback reaches the end, the seek bar's progress ticks stop and the play button goes back
 * to its play icon, so the next click starts playback again.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class HomeCompletionListener implements MediaPlayer.OnCompletionListener {
    final HomePlayerCallback owner;

    HomeCompletionListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.progressHandler.removeMessages(HomePlayerCallback.PROGRESS_WHAT);
        owner.playButton.setImageResource(android.R.drawable.ic_media_play);
    }
}
