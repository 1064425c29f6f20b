/*
 * Drives the list player's seek bar. Each tick logs the bar's previous progress and max, copies
 * the current playback position in ms to the bar, then schedules the next tick one second later.
 */
package com.zalsavel.wrecorder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ListProgressHandler extends Handler {
    final ListPlayerCallback owner;

    ListProgressHandler(ListPlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ListPlayerCallback.PROGRESS_WHAT:
                Log.e("RecordingListFragment", owner.seekBar.getProgress() + "/" + owner.seekBar.getMax());
                owner.seekBar.setProgress(owner.player.getCurrentPosition());
                // The loop runs until its PROGRESS_WHAT messages are removed, as on completion or
                // when the mode is destroyed.
                sendMessageDelayed(obtainMessage(ListPlayerCallback.PROGRESS_WHAT), 1000);
                break;

        }
    }
}
