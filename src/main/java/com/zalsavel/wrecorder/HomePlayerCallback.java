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
 * Action-mode callback that turns the contextual bar into a player for fragment.selectedPath. It
 * owns the MediaPlayer for as long as the mode lasts.
 */
class HomePlayerCallback implements ActionMode.Callback {
    final RecordingListFragment fragment;
    MediaPlayer player;
    /**
     * Message code of the ticks that the handler and listeners post and remove.
     */
    static final int PROGRESS_WHAT = 1010;
    protected Handler progressHandler;
    ImageButton playButton;
    SeekBar seekBar;

    HomePlayerCallback(RecordingListFragment fragment) {
        this.fragment = fragment;
        progressHandler = new HomeProgressHandler(HomePlayerCallback.this);
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.clear();
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode.setCustomView(li.inflate(R.layout.player_bar, null));
        playButton = (ImageButton) mode.getCustomView().findViewById(R.id.btnPlay);
        seekBar = (SeekBar) mode.getCustomView().findViewById(R.id.seekBar);
        // The seek listener is attached before playback starts, so a user drag seeks from the
        // first tick.
        seekBar.setOnSeekBarChangeListener(new HomeSeekListener(HomePlayerCallback.this));
        try {
            Uri uri = Uri.fromFile(new File(fragment.selectedPath));
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(fragment.getActivity().getApplicationContext(), uri);
            player.setVolume(1f, 1f);
            // Listeners are set before prepare() so each is in place for events raised from
            // preparation on. A setup failure, such as a missing file, is refused as a playback
            // error is, and the bar still opens.
            player.setOnCompletionListener(new HomeCompletionListener(HomePlayerCallback.this));
            player.setOnPreparedListener(new HomePreparedListener(HomePlayerCallback.this));
            player.setOnInfoListener(new HomeInfoListener(HomePlayerCallback.this));
            player.setOnErrorListener(new HomeErrorListener(HomePlayerCallback.this));
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            new HomeErrorListener(HomePlayerCallback.this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

        playButton.setOnClickListener(new HomePlayClickListener(HomePlayerCallback.this));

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
     * The progress loop stops before release, so no queued tick calls getCurrentPosition on a
     * released player. A stop that fails, as for a player that never prepared, is only logged, and
     * the player is released either way. Clearing actionMode lets a new mode start.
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
