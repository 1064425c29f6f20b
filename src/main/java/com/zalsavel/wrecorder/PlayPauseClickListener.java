/*
 * Click handler for the player bar's play/pause button; it reads and drives the player, the button
 * icon and the progress handler held by the ListPlayerCallback that owns it.
 */
package com.zalsavel.wrecorder;

import android.view.View;

/**
 * Toggles playback. Seek bar updates run only while playing, so pause removes the pending message
 * and start posts one.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final ListPlayerCallback owner;

    PlayPauseClickListener(ListPlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The icon shows the action the next click will take: the play icon while paused, the
        // pause icon while playing.
        if (owner.player.isPlaying()) {
            owner.player.pause();
            owner.playButton.setImageResource(android.R.drawable.ic_media_play);
            owner.progressHandler.removeMessages(ListPlayerCallback.PROGRESS_WHAT);
        } else {
            owner.player.start();
            owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
            owner.progressHandler.sendEmptyMessage(ListPlayerCallback.PROGRESS_WHAT);
        }
    }
}
