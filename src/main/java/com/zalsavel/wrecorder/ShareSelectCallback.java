/*
 * Runs the multi-select action mode for the recordings list, with a share menu and a count title.
 * Each check change updates fragment.names with the file paths of checked rows and rebuilds the
 * share intent. The ShareActionProvider shares those paths as file URIs. Picking a share target
 * finishes the mode, and closing the mode resets names to an empty Vector.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.SelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

class ShareSelectCallback implements SelectionListener {
    final RecordingListFragment fragment;
    /**
     * Set in onCreateActionMode and null before then, so finishActionMode does nothing until a
     * mode has started.
     */
    ActionMode actionMode;
    ShareActionProvider shareProvider;
    TextView countText;

    ShareSelectCallback(RecordingListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The intent installed when the mode opens, before any row is checked. It carries only the
     * audio/3gpp type.
     */
    private Intent createSingleShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/3gpp");
        return shareIntent;
    }

    /**
     * Builds a file URI for each collected path, in the order the paths were added, and installs
     * the intent on the provider in place of the previous one. With no paths left, it shares an
     * empty stream list.
     */
    private void createMultiShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < fragment.names.size(); i++) {
            String path = fragment.names.get(i);
            Log.e("RecordingListFragment", "file:" + path + ",URI:" + Uri.fromFile(new File(path)));
            uris.add(Uri.fromFile(new File(path)));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.setType("audio/*");
        shareProvider.setShareIntent(shareIntent);
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onItemCheckedChanged(ActionMode mode, int position, long id, boolean checked) {
        // Counts come from the ListView, so the title reads 3/12 when three of twelve rows are
        // checked.
        final int checkedCount = fragment.getListView().getCheckedItemCount();
        final int totalCount = fragment.getListView().getCount();
        countText.setText(checkedCount + "/" + totalCount);
        // Paths are looked up in pendingRecordings because list positions follow the filtered list
        // the adapter shows. Unchecking removes the first equal path.
        if (checked) fragment.names.add(fragment.pendingRecordings.get(position).filePath);
        else fragment.names.remove(fragment.pendingRecordings.get(position).filePath);
        createMultiShareIntent();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        ((Home) fragment.getActivity()).getMenuInflater().inflate(R.menu.context_home, menu);
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode.setCustomView(li.inflate(R.layout.context_title, null));
        countText = (TextView) mode.getCustomView().findViewById(R.id.tvTitle);
        MenuItem item = menu.findItem(R.id.action_share);
        Log.e("RecordingListFragment", "isSupportMenu:" + (item instanceof SupportMenuItem));
        // The provider comes from the support menu item through MenuItemCompat. The log above
        // records whether the item is a SupportMenuItem.
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        shareProvider.setShareIntent(createSingleShareIntent());
        shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(ShareSelectCallback.this));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // A fresh Vector replaces the selection so the next mode starts with no paths.
        fragment.names = new Vector<>();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Menu actions are handed to the fragment's own options handling.
        return fragment.onOptionsItemSelected(item);
    }
}
