/*
 * At the end of playback, the progress ticks stop so the seek bar no longer updates. The play
 * button's icon is not changed here.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;

class ListCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListPlayerCallback owner;

    ListCompletionListener(ListPlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.progressHandler.removeMessages(ListPlayerCallback.PROGRESS_WHAT);
    }
}
