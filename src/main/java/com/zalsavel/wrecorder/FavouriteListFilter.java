/*
 * Runs the favourites search. performFiltering builds the list of matching groups from allGroups,
 * and publishResults swaps that list into visibleGroups and notifies the adapter. The adapter
 * creates one instance and reuses it for every query.
 */
package com.zalsavel.wrecorder;

import android.util.Log;
import android.widget.Filter;

import com.zalsavel.wrecorder.model.RecordingGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps groups whose path or sizeText contains the query, ignoring case. An empty query returns
 * allGroups itself, as does a null one.
 */
class FavouriteListFilter extends Filter {

	/**
	 * Gives access to the fragment's group lists and to notifyDataSetChanged.
	 */
	final FavouriteListAdapter adapter;

	FavouriteListFilter(FavouriteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence filterSequence) {
		FilterResults results = new FilterResults();
		// Both sides are upper-cased, e.g. "ab" matches the path "CallAB".
		String filter = filterSequence == null ? "" : filterSequence.toString().toUpperCase();
		// Tests the raw query, so a query of only spaces still filters and keeps just the groups
		// whose path or size text contains those spaces.
		if (filterSequence != null && filterSequence.length() != 0) {
			
			List<RecordingGroup> filteredGroups = new ArrayList<RecordingGroup>();
			// Reads allGroups on the filter's worker thread.
			for (RecordingGroup group : adapter.fragment.allGroups) {
				if (group.path.toUpperCase().contains(filter)
						|| group.sizeText.toUpperCase().contains(filter)) {
					filteredGroups.add(group);
				}
			}
			results.values = filteredGroups;
			results.count = filteredGroups.size();
		} else {
			// The allGroups list object itself, not a copy.
			results.values = adapter.fragment.allGroups;
			results.count = adapter.fragment.allGroups.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Runs on the UI thread; replacing visibleGroups and notifying redraws the list.
		adapter.fragment.visibleGroups = (List<RecordingGroup>) results.values;
		adapter.notifyDataSetChanged();
		Log.e("RecordingListFragment", "Results updated");
	}
}
