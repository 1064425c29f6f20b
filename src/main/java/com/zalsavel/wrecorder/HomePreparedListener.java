/*
 * Once preparation ends, playback starts at once and the host activity, cast to Home, schedules an
 * interstitial. The seek bar is sized to the duration in ms, the pause icon is shown, and the
 * first progress tick is posted.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class HomePreparedListener implements MediaPlayer.OnPreparedListener {
    final HomePlayerCallback owner;

    HomePreparedListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.player.start();
        ((Home) owner.fragment.getActivity()).scheduleInterstitial();
        owner.seekBar.setMax(mp.getDuration());
        owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
        owner.progressHandler.sendEmptyMessage(HomePlayerCallback.PROGRESS_WHAT);
    }
}
