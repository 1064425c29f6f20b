/*
 * Drives the contextual action bar for checked recording groups in a FavouriteListFragment.
 * onCreateActionMode inflates the menu and title view and attaches a share provider.
 * onItemCheckedChanged adds or removes each toggled group's file paths in the fragment's
 * selectedFiles and then rebuilds the share intent. onDestroyActionMode replaces selectedFiles
 * with an empty Vector, and menu clicks are passed to the fragment's onOptionsItemSelected.
 * titleView and shareProvider are set only in onCreateActionMode, so a check change relies on that
 * having run first.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.SelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

class ChoiceModeListener implements SelectionListener {
	final FavouriteListFragment fragment;
	/**
	 * Stays null until onCreateActionMode stores the mode, so finishActionMode does nothing before
	 * then.
	 */
	ActionMode actionMode;
	TextView titleView;
	/**
	 * Replaced on each onCreateActionMode; shareSelectedFiles overwrites its intent on every check
	 * change.
	 */
	ShareActionProvider shareProvider;
	

	ChoiceModeListener(FavouriteListFragment fragment) {
		this.fragment = fragment;
	}

	public void finishActionMode() {
		if (actionMode != null)
			actionMode.finish();
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		return fragment.onOptionsItemSelected(menuItem);
	}

	/**
	 * A single-item send intent with no stream attached, used only until the first check change
	 * supplies the file list.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/3gpp");
		return shareIntent;
	}

	/**
	 * Builds a send-multiple intent with one file URI per path in selectedFiles, in the Vector's
	 * order; with no selected paths the stream list is empty.
	 */
	private void shareSelectedFiles() {
		    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			ArrayList<Uri> files = new ArrayList<Uri>();

			for (String filePath : fragment.selectedFiles) {
				
				Log.e("RecordingListFragment","file:"+filePath+",URI:"+Uri.fromFile(new File(filePath)));
				files.add(Uri.fromFile(new File(filePath)));
			}

			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

			shareIntent.setType("audio/3gpp");
			shareProvider.setShareIntent(shareIntent);
	}

	@Override
	public void onItemCheckedChanged(ActionMode actionMode, int position, long id, boolean checked) {
		Object checkedGroup = fragment.getExpandableListView().getItemAtPosition(position);
		// Only group rows update the selection; a child row at position leaves selectedGroup and
		// selectedFiles as they were.
		if (checkedGroup instanceof RecordingGroup) {
			// Set to the toggled group even when it is being unchecked, so it names the last group
			// touched.
			fragment.selectedGroup = ((RecordingGroup) checkedGroup);
			if (checked) {				
				for (RecordingItem item : ((RecordingGroup) checkedGroup).items) {
					fragment.selectedFiles.add(item.filePath);					
				}
			} else {
				// Unchecking removes this group's paths; other checked groups keep theirs.
				for (RecordingItem item : ((RecordingGroup) checkedGroup).items) {
					// Vector.remove drops only the first matching entry, so a path that was added
					// twice still stays once.
					fragment.selectedFiles.remove(item.filePath);
				}
			}
		}
		// Runs for child rows too, and the share intent is rebuilt from the whole selectedFiles
		// list each time.
		titleView.setText("");
		shareSelectedFiles();
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		// Inflate the menu for the CAB
		MenuInflater inflater = ((Home) fragment.getActivity())
				.getMenuInflater();
		inflater.inflate(R.menu.favourite_list, menu);
		actionMode.setCustomView(((LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.context_title, null));
		titleView = ((TextView) actionMode.getCustomView().findViewById(
				R.id.tvTitle));
		shareProvider = new ShareActionProvider(fragment.getActivity());
		// findItem needs the menu inflated above, or action_share would not be found.
		MenuItemCompat.setActionProvider(menu.findItem(R.id.action_share), shareProvider);
		shareProvider.setShareIntent(createShareIntent());
		this.actionMode = actionMode;
		shareProvider.setOnShareTargetSelectedListener(new FavouriteShareTargetListener(this));
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Swapping in a new empty Vector drops every selected path when the bar closes.
		fragment.selectedFiles = new Vector<String>();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// False tells the framework the menu was left unchanged.
		return false;
	}
}
