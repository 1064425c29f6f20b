/*
 * Selection mode for the by-day list. When the user checks day rows, it copies every recording
 * path of those days into the fragment's selectedPaths. After each change it rebuilds a multi-file
 * share intent for the ShareActionProvider placed on the action_share item. Menu clicks go back to
 * the fragment, and the end of the mode resets selectedPaths. onCreateActionMode must run before
 * any check change, because it sets the titleView and shareProvider that onItemCheckedChanged
 * uses.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.SelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Handles checking a day: keeps the fragment's selectedSet and selectedPaths in step and shares
 * the day's files.
 */
class RecordingActionModeCallback implements SelectionListener {
    final ByDayListFragment fragment;
    /**
     * Set in onCreateActionMode; it stays null until a mode has started, which finishActionMode
     * allows for.
     */
    ActionMode actionMode;
    TextView titleView;
    ShareActionProvider shareProvider;

    RecordingActionModeCallback(ByDayListFragment fragment) {
        this.fragment = fragment;
    }

    public void finishActionMode() {
        if (actionMode != null) actionMode.finish();
    }

    /**
     * Share, add to favourites, don't-record and delete act on selectedSet in the fragment.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }

    /**
     * First share intent, with a type but no streams; onItemCheckedChanged replaces it on the
     * first check change.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/3gpp");
        return shareIntent;
    }

    /**
     * Every check change sends the whole selectedPaths list again, so the share target always gets
     * the current selection; e.g. two checked days of three recordings each give six file URIs.
     */
    private void shareSelectedFiles() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (String path : fragment.selectedPaths) {
            files.add(Uri.fromFile(new File(path)));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        shareIntent.setType("audio/3gpp");
        shareProvider.setShareIntent(shareIntent);
    }

    /**
     * Only group rows change the selection; unchecking removes that group's paths.
     */
    @Override
    public void onItemCheckedChanged(ActionMode mode, int position, long id, boolean checked) {
        // The position is a flat one, resolved through the expandable list view, so the item there
        // can be a day group or a single recording.
        Object checkedSet = fragment.getExpandableListView().getItemAtPosition(position);
        if (checkedSet instanceof RecordingGroup) {
            // selectedSet follows the most recently changed day, even when that change is an
            // uncheck.
            fragment.selectedSet = (RecordingGroup) checkedSet;
            if (checked) {
                for (RecordingItem item : fragment.selectedSet.items) {
                    fragment.selectedPaths.add(item.filePath);
                }
            } else {
                for (RecordingItem item : ((RecordingGroup) checkedSet).items) {
                    // Vector.remove drops the first equal path, so each of the day's paths is
                    // removed once.
                    fragment.selectedPaths.remove(item.filePath);
                }
            }
        }
        titleView.setText("");
        shareSelectedFiles();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ((Home) fragment.getActivity()).getMenuInflater().inflate(R.menu.context_home, menu);
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode.setCustomView(li.inflate(R.layout.context_title, null));
        titleView = (TextView) mode.getCustomView().findViewById(R.id.tvTitle);
        shareProvider = new ShareActionProvider(fragment.getActivity());
        MenuItemCompat.setActionProvider(menu.findItem(R.id.action_share), shareProvider);
        shareProvider.setShareIntent(createShareIntent());
        actionMode = mode;
        shareProvider.setOnShareTargetSelectedListener(new ByDayShareTargetListener(RecordingActionModeCallback.this));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // A fresh list is assigned rather than the old one cleared; selectedSet keeps its value.
        fragment.selectedPaths = new Vector<>();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu needs no change after it is created.
        return false;
    }
}
