/*
 * On any info event from the player, the seek bar's maximum is reset to the current duration in
 * milliseconds. Returning false marks the event as not handled.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class HomeInfoListener implements MediaPlayer.OnInfoListener {
    final HomePlayerCallback owner;

    HomeInfoListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        owner.seekBar.setMax(mp.getDuration());
        return false;
    }
}
