package com.zalsavel.wrecorder;

import android.os.Handler;
import android.os.Message;

class HomeProgressHandler extends Handler {
    final HomePlayerCallback owner;

    HomeProgressHandler(HomePlayerCallback owner) {
        this.owner = owner;
    }

    /**
     * Each tick copies the playback position in ms to the seek bar and schedules the next
     * tick one second later.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HomePlayerCallback.PROGRESS_WHAT:
                owner.seekBar.setProgress(owner.player.getCurrentPosition());
                sendMessageDelayed(obtainMessage(HomePlayerCallback.PROGRESS_WHAT), 1000);
                break;

        }
    }
}
