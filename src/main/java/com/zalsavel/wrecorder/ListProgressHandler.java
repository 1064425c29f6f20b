package com.zalsavel.wrecorder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ListProgressHandler extends Handler {
    final ListPlayerCallback owner;

    ListProgressHandler(ListPlayerCallback owner) {
        this.owner = owner;
    }

    /**
     * Logs the bar's previous progress/max, then copies the playback position in ms and
     * reschedules itself one second later.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                Log.e("RecordingListFragment", owner.seekBar.getProgress() + "/" + owner.seekBar.getMax());
                owner.seekBar.setProgress(owner.player.getCurrentPosition());
                sendMessageDelayed(obtainMessage(1010), 1000);
                break;

        }
    }
}
