/*
 * The play button toggles playback. A playing player is paused, its icon is set to play and
 * pending ticks are removed. Otherwise the player starts, the pause icon is shown, and one tick is
 * posted to restart the one-second progress loop.
 */
package com.zalsavel.wrecorder;

import android.view.View;

class HomePlayClickListener implements View.OnClickListener {
    final HomePlayerCallback owner;

    HomePlayClickListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.player.isPlaying()) {
            owner.player.pause();
            owner.playButton.setImageResource(android.R.drawable.ic_media_play);
            owner.progressHandler.removeMessages(HomePlayerCallback.PROGRESS_WHAT);
        } else {
            owner.player.start();
            owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
            owner.progressHandler.sendEmptyMessage(HomePlayerCallback.PROGRESS_WHAT);
        }
    }
}
