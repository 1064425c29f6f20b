package com.zalsavel.wrecorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.hichamxp.callrecorder4whatsapp.R;

import java.io.File;

/**
 * Player bar for fragment.currentPath, shown as an action mode. It owns the MediaPlayer while the
 * mode lasts.
 */
class ListPlayerCallback implements ActionMode.Callback {
    final ByDayListFragment fragment;
    MediaPlayer player;
    /**
     * Message code of the ticks that ListProgressHandler posts and ListCompletionListener removes.
     */
    static final int PROGRESS_WHAT = 1010;
    protected Handler progressHandler;
    ImageButton playButton;
    SeekBar seekBar;

    ListPlayerCallback(ByDayListFragment fragment) {
        this.fragment = fragment;
        progressHandler = new ListProgressHandler(ListPlayerCallback.this);
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.clear();
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode.setCustomView(li.inflate(R.layout.player_bar, null));
        playButton = (ImageButton) mode.getCustomView().findViewById(R.id.btnPlay);
        seekBar = (SeekBar) mode.getCustomView().findViewById(R.id.seekBar);
        try {
            Uri uri = Uri.fromFile(new File(fragment.currentPath));
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(fragment.getActivity().getApplicationContext(), uri);
            player.setVolume(1f, 1f);
            // Listeners are set before prepare() so each is in place for events from preparation
            // on. A setup failure, such as a missing file, is refused as a playback error is, and
            // the bar still opens.
            player.setOnCompletionListener(new ListCompletionListener(ListPlayerCallback.this));
            player.setOnPreparedListener(new PlaybackPreparedListener(ListPlayerCallback.this));
            player.setOnInfoListener(new PlaybackInfoListener(ListPlayerCallback.this));
            player.setOnErrorListener(new PlaybackErrorListener(ListPlayerCallback.this));
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            new PlaybackErrorListener(ListPlayerCallback.this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

        playButton.setOnClickListener(new PlayPauseClickListener(ListPlayerCallback.this));

        return true;
    }

    /**
     * The menu was cleared on creation, so nothing changes here and no item clicks arrive.
     */
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * The progress loop stops before release so no tick reads a released player. A failed stop is
     * only logged, and the player is released either way. Clearing actionMode allows a new mode.
     */
    public void onDestroyActionMode(ActionMode mode) {
        fragment.actionMode = null;
        progressHandler.removeMessages(PROGRESS_WHAT);
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
    }


}
