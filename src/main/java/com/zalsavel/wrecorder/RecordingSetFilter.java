/*
 * Search filter for the by-day list. performFiltering picks the matching RecordingGroup objects
 * from the fragment's recordingSets. publishResults then makes them the displayedSets and
 * refreshes the list.
 */
package com.zalsavel.wrecorder;

import android.widget.Filter;

import com.zalsavel.wrecorder.model.RecordingGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps groups whose path or sizeText contains the query, ignoring case. An empty query returns
 * recordingSets itself, as does a null one.
 */
class RecordingSetFilter extends Filter {
    final RecordingListAdapter adapter;

    RecordingSetFilter(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Both sides are upper-cased, so the query "mar" matches a path "05 Mar 2026".
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        List<RecordingGroup> groups = adapter.fragment.recordingSets;
        if (query.length() != 0) {
            groups = new ArrayList<>();
            for (RecordingGroup group : adapter.fragment.recordingSets) {
                if (group.path.toUpperCase().contains(query) || group.sizeText.toUpperCase().contains(query))
                    groups.add(group);
            }
        }
        // Filter runs performFiltering off the main thread and publishResults on it, so only
        // publishResults touches the adapter's list.
        results.values = groups;
        results.count = groups.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.fragment.displayedSets = (List<RecordingGroup>) results.values;
        adapter.notifyDataSetChanged();
    }
}
