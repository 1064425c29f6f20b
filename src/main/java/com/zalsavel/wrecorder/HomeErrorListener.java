/*
 * On a playback error, the play button is disabled and can no longer be clicked, and a short toast
 * is shown. When the player raises the error, returning false makes MediaPlayer call the
 * completion listener next.
 */
package com.zalsavel.wrecorder;

import android.media.MediaPlayer;
import android.widget.Toast;

class HomeErrorListener implements MediaPlayer.OnErrorListener {
    final HomePlayerCallback owner;

    HomeErrorListener(HomePlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.playButton.setEnabled(false);
        owner.playButton.setClickable(false);
        Toast.makeText(owner.fragment.getActivity(), "Can not play the recording!", Toast.LENGTH_SHORT).show();
        return false;
    }
}
