/*
 * Binds one recording row to its item. A tap records the item's file path on the fragment,
 * finishes any open action mode and starts a new one with the fragment's player callback.
 */
package com.zalsavel.wrecorder;

import android.view.View;

import com.zalsavel.wrecorder.model.RecordingItem;

/**
 * Opens the player bar for the tapped recording.
 */
class ChildClickListener implements View.OnClickListener {
    final RecordingListAdapter adapter;
    final RecordingItem item;

    ChildClickListener(RecordingListAdapter adapter, RecordingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Set first, so currentPath already holds this item when startSupportActionMode calls the
        // callback.
        adapter.fragment.currentPath = item.filePath;
        if (adapter.fragment.actionMode != null) adapter.fragment.actionMode.finish();
        // The activity must be Home; the returned mode replaces the stored one.
        adapter.fragment.actionMode = ((Home) adapter.fragment.getActivity()).startSupportActionMode(adapter.fragment.actionCallback);
    }
}
