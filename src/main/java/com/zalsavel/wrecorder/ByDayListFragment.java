/*
 * Shows recording groups in an expandable list and runs the do-not-record, favourite and delete
 * actions on the group held in selectedSet. onActivityCreated sets single choice and attaches
 * refreshListener through SelectionModeFactory. It then builds the adapter and starts a
 * LoadRecordingsTask. Each database action writes, ends the action mode through refreshListener
 * and starts a fresh load. Search text reaches the adapter's filter through
 * ByDaySearchQueryListener. Helper classes in the package read and write the fragment's
 * package-private fields directly, for example ChildClickListener setting currentPath and
 * actionMode.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.util.MultiSelectController;
import com.zalsavel.wrecorder.util.SelectionModeFactory;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists recording groups in an expandable list. The menu actions work on the group held in
 * selectedSet.
 */
public class ByDayListFragment extends ListFragment {
    /**
     * Starts as an empty list rather than null.
     */
    List<RecordingGroup> recordingSets = new ArrayList<>();
    List<RecordingGroup> displayedSets;
    /**
     * The task from the most recent startLoading call; onDetach cancels it when it is non-null.
     */
    AsyncTask<Void, Void, Void> loadTask;
    RecordingListAdapter adapter;
    /**
     * When null, getDistinctNumbers and getSelectedIds return empty arrays, so the database
     * actions receive empty input.
     */
    RecordingGroup selectedSet;
    ProgressBar progressBar;
    Vector<String> selectedPaths = new Vector<>();
    /**
     * The player action mode that ChildClickListener starts; that listener finishes any previous
     * mode first, so at most one is open.
     */
    ActionMode actionMode;
    /**
     * Passed to startSupportActionMode each time a child row is tapped.
     */
    ActionMode.Callback actionCallback = new ListPlayerCallback(ByDayListFragment.this);
    private final String logTag = "RecordingListFragment";
    TextView emptyView;
    /**
     * Returned by SelectionModeFactory.attach and written into the saved-state bundle by
     * onSaveInstanceState.
     */
    private MultiSelectController choiceState;
    /**
     * The same object handed to SelectionModeFactory.attach; every database action calls its
     * finishActionMode before reloading.
     */
    private RecordingActionModeCallback refreshListener;
    /**
     * File path of the last tapped child row, set by ChildClickListener just before it opens the
     * action mode.
     */
    String currentPath;

    /**
     * The base list is returned as the expandable view. The layout's list must be an
     * ExpandableListView, or the cast fails.
     */
    @Override
    public ListView getListView() {
        // Delegates to getExpandableListView, which calls super.getListView, so this override does
        // not recurse into itself.
        return getExpandableListView();
    }

    public ExpandableListView getExpandableListView() {
        return (ExpandableListView) super.getListView();
    }

    /**
     * setHasOptionsMenu is required for onCreateOptionsMenu to be called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout provides the list, a progress bar and a text view with android.R.id.empty,
        // the id ListFragment looks up for its empty view.
        View v = inflater.inflate(R.layout.recording_set_list, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        emptyView = (TextView) v.findViewById(android.R.id.empty);
        setHasOptionsMenu(true);
        return v;
    }

    /**
     * The refresh listener exists before SelectionModeFactory.attach receives it. Loading starts
     * last, once the adapter exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((Home) getActivity()).showAdAndCount();
        // Single choice, so at most one row is checked at a time.
        getExpandableListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        refreshListener = new RecordingActionModeCallback(this);
        choiceState = SelectionModeFactory.attach(getExpandableListView(), (ActionBarActivity) getActivity(), refreshListener);
        adapter = new RecordingListAdapter(ByDayListFragment.this);
        startLoading();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Select-all stays hidden in this list. Each change to the search text goes to
     * ByDaySearchQueryListener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_select_all).setVisible(false);
        // The search item's action view must be a support SearchView, or this cast fails.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new ByDaySearchQueryListener(ByDayListFragment.this));
    }

    /**
     * Returns true for every listed id, including the no-op search and share, so those clicks
     * count as handled. Each database action opens a writable database, writes and closes it, then
     * ends the action mode and reloads the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                break;
            case R.id.action_settings:
                ((Home) getActivity()).openSettings();
                break;
            case R.id.action_dont_record:
                RecordingDatabase db = RecordingDatabase.getWritable(getActivity());
                // Sends the selected group's phones, each once; with no selected group the array
                // is empty.
                db.addToDonotRecord(getDistinctNumbers());
                db.close();
                refreshListener.finishActionMode();
                startLoading();
                break;
            case R.id.action_add_to_favourite:
                db = RecordingDatabase.getWritable(getActivity());
                // Marks every item id of the selected group.
                db.markFavourite(getSelectedIds());
                db.close();
                refreshListener.finishActionMode();
                startLoading();
                break;
            case R.id.action_share:
                break;
            case R.id.action_delete:
                db = RecordingDatabase.getWritable(getActivity());
                // Deletes every recording of the selected group by its database id.
                db.deleteByIds(getSelectedIds());
                db.close();
                refreshListener.finishActionMode();
                startLoading();
            case R.id.action_sync:

                break;
            default:
                // Unlisted ids go to Fragment's default handling, which returns false.
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    /**
     * Collects each phone once, in first-seen order. indexOf makes this quadratic in the group
     * size. With no selected group the result is an empty array.
     */
    private String[] getDistinctNumbers() {
        String[] numbers;
        if (selectedSet != null) {
            Vector<String> phones = new Vector<>();
            for (RecordingItem item : selectedSet.items) {
                // Vector.indexOf compares with equals, so equal phone strings count once; e.g.
                // phones a, b, a give [a, b].
                if (phones.indexOf(item.phone) == -1) phones.add(item.phone);
            }
            // toArray fills and returns the array passed in when it is already the right size.
            numbers = phones.toArray(new String[phones.size()]);

        } else numbers = new String[0];
        return numbers;
    }

    /**
     * One entry per item, in item order: its database id. The array is empty when no group is
     * selected.
     */
    private long[] getSelectedIds() {
        long[] ids;
        if (selectedSet != null) {
            // Sized to the item count, so the loop fills every slot; e.g. items with ids 4 and 9
            // give [4, 9].
            ids = new long[selectedSet.items.size()];
            int index = 0;
            for (RecordingItem item : selectedSet.items) {
                ids[index] = item.id;
                index++;
            }
        } else ids = new long[0];
        return ids;
    }

    /**
     * An AsyncTask can run only once, so each reload builds a new task.
     */
    private void startLoading() {
        loadTask = createLoadTask();
        // AsyncTask.execute must be called on the UI thread, which is where onActivityCreated and
        // the menu handler run.
        loadTask.execute((Void) null);
    }

    /**
     * Cancelling lets the task's result step skip touching views after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (loadTask != null) loadTask.cancel(true);
    }

    /**
     * Goes through ExpandableListView.setAdapter(ExpandableListAdapter), because a
     * BaseExpandableListAdapter is not a ListAdapter that setListAdapter could take.
     */
    void applyAdapter(BaseExpandableListAdapter adapter) {
        getExpandableListView().setAdapter(adapter);
    }

    /**
     * Returns a new task bound to this fragment on every call.
     */
    private AsyncTask<Void, Void, Void> createLoadTask() {
        return new LoadRecordingsTask(ByDayListFragment.this);
    }

    /**
     * choiceState is null until onActivityCreated has run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (choiceState != null) choiceState.saveState(outState);
    }
}
