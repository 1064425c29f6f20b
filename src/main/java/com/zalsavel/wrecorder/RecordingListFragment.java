/*
 * Shows all recordings through a RecordingAdapter, filled by a LoadAllRecordingsTask that starts
 * in onActivityCreated and again after each database action. Tapping a row stores its file path
 * and opens the player action mode. Long presses go through the multi-select controller attached
 * with a ShareSelectCallback. Menu actions read the checked ids, change the database, end the
 * selection and reload. The options-menu search view routes query changes to the adapter's filter.
 */
package com.zalsavel.wrecorder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.MultiSelectController;
import com.zalsavel.wrecorder.util.SelectionModeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists every recording, newest first. A tap plays it; a long press starts multi-select, and the
 * menu actions work on the checked rows.
 */
public class RecordingListFragment extends ListFragment {
    List<RecordingItem> recordings = new ArrayList<>();
    /**
     * The list the adapter reads: recordings, or the subset the search filter left.
     */
    List<RecordingItem> pendingRecordings;
    /**
     * File paths of the checked rows, in the order they were checked.
     */
    Vector<String> names = new Vector<>();
    /**
     * File path of the last tapped row, set before the player action mode starts.
     */
    String selectedPath;
    /**
     * The player action mode, if one is open; a new tap finishes it before starting another.
     */
    ActionMode actionMode;
    /**
     * The latest load, kept so that onDetach can cancel it.
     */
    AsyncTask<Void, Void, Void> loadTask;
    RecordingAdapter adapter;
    ProgressBar progressBar;
    TextView emptyView;
    /**
     * One callback instance, created with this fragment, serves every player action mode.
     */
    ActionMode.Callback playerCallback = new HomePlayerCallback(RecordingListFragment.this);
    private MultiSelectController choiceState;
    private ShareSelectCallback shareCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recording_list, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        emptyView = (TextView) v.findViewById(android.R.id.empty);
        // Without this the fragment's onCreateOptionsMenu is never called, and the search view
        // gets no listener.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareCallback = new ShareSelectCallback(this);
        // Attached in onActivityCreated, once the list view exists; the controller is kept so
        // onSaveInstanceState can save its state.
        choiceState = SelectionModeFactory.attach(getListView(), (ActionBarActivity) getActivity(), shareCallback);
        adapter = new RecordingAdapter(RecordingListFragment.this);
        startLoading();
    }

    /**
     * Opens the player bar for the tapped recording, closing one that is open.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // pendingRecordings is indexed by row position, so it must be the list the adapter shows
        // at that moment, filtered or not.
        selectedPath = pendingRecordings.get(position).filePath;
        if (actionMode != null) actionMode.finish();
        actionMode = ((Home) getActivity()).startSupportActionMode(playerCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_select_all).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(RecordingListFragment.this));
    }

    /**
     * The database actions work on the checked rows' ids, then end the action mode and reload.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            // Search, share and sync return true with no work done here.
            case R.id.action_search:
            case R.id.action_share:
            case R.id.action_sync:
                break;
            case R.id.action_settings:
                ((Home) getActivity()).openSettings();
                break;
            case R.id.action_dont_record:
                RecordingDatabase db = RecordingDatabase.getWritable(getActivity());
                // The ids are read while the selection is still active, before finishActionMode
                // ends it; the reload then shows the change.
                db.addToDonotRecordByIds(getListView().getCheckedItemIds());
                db.close();
                shareCallback.finishActionMode();
                startLoading();
                break;
            case R.id.action_add_to_favourite:
                db = RecordingDatabase.getWritable(getActivity());
                db.markFavourite(getListView().getCheckedItemIds());
                db.close();
                shareCallback.finishActionMode();
                startLoading();
                break;
            case R.id.action_delete:
                db = RecordingDatabase.getWritable(getActivity());
                db.deleteByIds(getListView().getCheckedItemIds());
                db.close();
                shareCallback.finishActionMode();
                startLoading();
                break;
            default:
                // Other items go to the default handler, and its answer is returned.
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    private void startLoading() {
        loadTask = new LoadAllRecordingsTask(RecordingListFragment.this);
        // Each load makes a new task, because an AsyncTask can be executed only once.
        loadTask.execute((Void) null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A cancelled AsyncTask does not run onPostExecute, so its results never reach a fragment
        // that has left its activity.
        if (loadTask != null) loadTask.cancel(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // choiceState is null if state is saved before onActivityCreated has run.
        if (choiceState != null) choiceState.saveState(outState);
    }
}
