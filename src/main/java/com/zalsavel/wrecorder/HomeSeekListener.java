/*
 * Lets the user move playback by dragging the seek bar, whose values are milliseconds into the
 * recording.
 */
package com.zalsavel.wrecorder;

import android.widget.SeekBar;

class HomeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final HomePlayerCallback owner;

    HomeSeekListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the tick loop arrives with fromUser false and must not seek, or every
        // tick would jump playback.
        if (fromUser) {
            owner.player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
