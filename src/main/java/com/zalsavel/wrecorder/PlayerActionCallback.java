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
 * Action mode with a player bar for fragment.selectedPath. Each creation builds a new MediaPlayer
 * and each destruction releases it.
 */
class PlayerActionCallback implements ActionMode.Callback {
  /**
   * Message code for the once-a-second seek bar update, which ProgressHandler and the listeners
   * post and remove.
   */
  static final int PROGRESS_WHAT = 1010;
  protected Handler progressHandler;
  MediaPlayer player;
  ImageButton playButton;
  SeekBar seekBar;
  final FavouriteListFragment fragment;

  PlayerActionCallback(FavouriteListFragment fragment) {
    this.fragment = fragment;
    progressHandler = new ProgressHandler(this);
  }

  // Called when the action mode is created; startActionMode() was called
  @Override public boolean onCreateActionMode(ActionMode mode,
                                              Menu menu) {
    // Cleared so the bar shows only the custom player view.
    menu.clear();
    mode.setCustomView(
        ((LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.player_bar, null));
    playButton = ((ImageButton) mode.getCustomView().findViewById(R.id.btnPlay));
    seekBar = ((SeekBar) mode.getCustomView().findViewById(R.id.seekBar));
    // All listeners are set before prepare(), so PreparedListener sees the ready event and starts
    // playback. Any failure, such as a missing file, is refused as a playback error is, and the
    // bar still opens.
    try {
    	Uri fileURI = Uri.fromFile(new File(fragment.selectedPath));
    	player = new MediaPlayer();    	
    	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	player.setDataSource(fragment.getActivity().getApplicationContext(), fileURI);
    	player.setVolume(1f, 1f);
    	player.setOnCompletionListener(new CompletionListener(this));
    	player.setOnPreparedListener(new PreparedListener(this));
    	player.setOnInfoListener(new InfoListener(this));
    	player.setOnErrorListener(new ErrorListener(this));    	
        player.prepare();        
    } catch (Exception e) {
    	e.printStackTrace();
    	new ErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
    playButton.setOnClickListener(new PlayPauseListener(this));
    
    return true;
    
  }

  @Override public boolean onPrepareActionMode(ActionMode mode,
                                               Menu menu) {
    return false; // Return false if nothing is done
  }

  // Called when the user selects a contextual menu item
  @Override public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
	  return false;
  }

  // Called when the user exits the action mode
  @Override public void onDestroyActionMode(ActionMode mode) {
    // Pending seek bar updates are removed before release, so the handler never reads the position
    // of a released player.
    fragment.actionMode = null;
    progressHandler.removeMessages(PROGRESS_WHAT);
    // A failure from stop is only logged; the player is released either way.
    try {
    	player.stop();
    } catch (Exception e) {
    	e.printStackTrace();
    }
    player.release();
  }
  
  
}
