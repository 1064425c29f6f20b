/*
 * Shows favourite recording groups and runs do-not-record, delete and unfavourite on the selected
 * group. onActivityCreated sets single choice, attaches ChoiceModeListener through
 * SelectionModeFactory, builds a first adapter and starts LoadFavouritesTask. That task fills
 * allGroups off the UI thread and installs a new adapter. Search text goes to SearchQueryHandler.
 * The adapter, filter, load task and listeners read and write the package-private fields directly.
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
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.MultiSelectController;
import com.zalsavel.wrecorder.util.SelectionModeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists favourite recording groups in an expandable list; getListView always returns the
 * ExpandableListView from the layout.
 */
public class FavouriteListFragment extends ListFragment {
	private final String tag = "RecordingListFragment";
	AsyncTask<Void, Void, Void> loadTask;
	/**
	 * Replaced, never modified, by each load; it starts empty so the first adapter and filter have
	 * a list to read.
	 */
	List<RecordingGroup> allGroups = new ArrayList<RecordingGroup>();
	/**
	 * The list the adapter reads. Constructing an adapter sets it to allGroups, and the search
	 * filter replaces it with a subset.
	 */
	List<RecordingGroup> visibleGroups;
	String selectedPath;
	/**
	 * The group the menu actions work on; when it is null they send empty arrays.
	 */
	RecordingGroup selectedGroup;
	/**
	 * File paths of the checked group. ChoiceModeListener fills and clears it, and the share
	 * intent is built from it.
	 */
	Vector<String> selectedFiles = new Vector<String>();
	ActionMode actionMode;
	FavouriteListAdapter adapter;
	private MultiSelectController choiceHelper;
	/**
	 * LoadFavouritesTask shows this view and emptyView and hides them again around each load.
	 */
	ProgressBar progressBar;
	TextView emptyView;
	private ChoiceModeListener choiceListener;
	/**
	 * Player action-mode callback, bound to this fragment when the fragment is constructed.
	 */
	ActionMode.Callback actionModeCallback = new PlayerActionCallback(this);

	/**
	 * Uses ExpandableListView.setAdapter, because setListAdapter only accepts a ListAdapter.
	 */
	void setExpandableAdapter(BaseExpandableListAdapter adapter) {
		getExpandableListView().setAdapter(adapter);
	}

	/**
	 * Ids for the delete and unfavourite actions: one per item of the selected group, taken from
	 * the database id, the same value getChildId reports. Empty when no group is selected.
	 */
	private long[] getSelectedIds() {
		long[] ids;

		if (selectedGroup != null) {
			ids = new long[selectedGroup.items.size()];
			int i = 0;
			for (RecordingItem item : selectedGroup.items) {
				// e.g. items with ids 4 and 9 give [4, 9].
				ids[i] = item.id;
				i++;
			}
		} else {
			ids = new long[0];
		}
		return ids;
	}

	/**
	 * Distinct phone values of the selected group for the do-not-record action, kept in
	 * first-seen order; e.g. phones a, b, a give [a, b]. Empty when no group is selected.
	 */
	private String[] getSelectedNumbers() {
		String[] numbers;
		if (selectedGroup != null) {
			Vector<String> phones = new Vector<String>();
			for (RecordingItem item : selectedGroup.items) {
				// indexOf scans the whole vector, so building the list is quadratic in the group
				// size.
				if (phones.indexOf(item.phone) == -1)
					phones.add(item.phone);
			}
			numbers = phones.toArray(new String[phones.size()]);
		} else {
			numbers = new String[0];
		}
		return numbers;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((Home) getActivity()).showAdEveryOtherCall();

		// Single choice, so at most one group is checked at a time.
		getExpandableListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Created before attach, which receives it as the selection callback; the menu actions
		// later call its finishActionMode.
		choiceListener = new ChoiceModeListener(this);
		choiceHelper = SelectionModeFactory.attach(getExpandableListView(), (ActionBarActivity) getActivity(),
				choiceListener);
		// Created here so the search handler has an adapter to filter before loading ends; the
		// load task replaces it when it finishes.
		adapter = new FavouriteListAdapter(this);
		startLoading();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		// Select-all is hidden, so only single-group actions are offered.
		menu.findItem(R.id.action_select_all).setVisible(false);

		// The search item's action view must be a support SearchView for this cast.
		SearchView actionSearch = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		// Each query change goes to a SearchQueryHandler bound to this fragment.
		actionSearch.setOnQueryTextListener(new SearchQueryHandler(this));
	}

	/**
	 * Overridden so ListFragment code gets the expandable view; getExpandableListView calls super
	 * to avoid recursing into this override.
	 */
	@Override
	public ListView getListView() {
		return getExpandableListView();
	}

	/**
	 * A new LoadFavouritesTask on every call, since an AsyncTask instance can execute only once.
	 */
	private AsyncTask<Void, Void, Void> createLoadTask() {
		return new LoadFavouritesTask(this);
	}

	/**
	 * Each call starts a new task and overwrites loadTask; an earlier task that is still running
	 * is not cancelled here.
	 */
	private void startLoading() {
		loadTask = createLoadTask();
		// Must run on the UI thread; onPreExecute shows the progress bar before execute returns.
		loadTask.execute((Void) null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout as the by-day list; the progress bar and the android.R.id.empty text
		// view come from it.
		View v = inflater.inflate(R.layout.recording_set_list, container, false);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		emptyView = (TextView) v.findViewById(android.R.id.empty);
		setHasOptionsMenu(true);
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling keeps onPostExecute from touching views after detach. loadTask is null once a
		// load has completed.
		if (loadTask != null)
			loadTask.cancel(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Starts false, but every listed case sets it to true; only the default case takes the
		// superclass answer.
		boolean result = false;
		switch (item.getItemId()) {
		// Search, share and sync are consumed without work here: the SearchView handles search and
		// the ShareActionProvider handles share.
		case R.id.action_search:
			result = true;
			break;
		case R.id.action_settings:
			((Home) getActivity()).openSettings();
			result = true;
			break;
		case R.id.action_dont_record:
			// Each database action opens its own writable handle and closes it, then ends the
			// action mode and reloads the list so the change appears.
			RecordingDatabase rwdb = RecordingDatabase.getWritable(getActivity());
			// Sends the selected group's distinct phones; with no selected group the array is
			// empty.
			rwdb.addToDonotRecord(getSelectedNumbers());
			rwdb.close();
			choiceListener.finishActionMode();
			startLoading();
			result = true;
			break;
		case R.id.action_delete:
			rwdb = RecordingDatabase.getWritable(getActivity());
			// Deletes every recording of the selected group by its database id.
			rwdb.deleteByIds(getSelectedIds());
			rwdb.close();
			choiceListener.finishActionMode();
			startLoading();
			result = true;
			break;
		case R.id.action_unfavourite:
			rwdb = RecordingDatabase.getWritable(getActivity());
			// Clears the favourite mark of each item in the selected group.
			rwdb.unmarkFavourite(getSelectedIds());
			rwdb.close();
			choiceListener.finishActionMode();
			startLoading();
			result = true;
			break;
		case R.id.action_share:
			result = true;
			break;
		case R.id.action_sync:
			result = true;
			break;
		default:
			// Unlisted ids fall back to Fragment's handling, which returns false.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Child rows carry their own ItemClickListener from getChildView, so a plain list click does
	 * nothing here.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// choiceHelper is still null if state is saved before onActivityCreated has run.
		if (choiceHelper != null) {
			choiceHelper.saveState(outState);
		}
	}

	/**
	 * The cast throws ClassCastException if the layout's list is a plain ListView.
	 */
	public ExpandableListView getExpandableListView() {
		return (ExpandableListView) super.getListView();
	}

}
