/*
 * Opens the player bar for one recording when its row is clicked. It stores the item's path as the
 * fragment's selectedPath, finishes any action mode already open, and starts a new one with the
 * fragment's actionModeCallback.
 */
package com.zalsavel.wrecorder;

import android.view.View;

import com.zalsavel.wrecorder.model.RecordingItem;

class ItemClickListener implements View.OnClickListener {

	final FavouriteListAdapter adapter;
	final RecordingItem item;

	ItemClickListener(FavouriteListAdapter adapter, RecordingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.selectedPath = item.filePath;
		if (adapter.fragment.actionMode != null)
			adapter.fragment.actionMode.finish();
		adapter.fragment.actionMode = ((Home) adapter.fragment.getActivity())
				.startSupportActionMode(adapter.fragment.actionModeCallback);

	}
}
