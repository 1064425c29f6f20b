/*
 * Filters fragment.recordings by a case-insensitive substring of each item's date or size text.
 * Filtering runs off the main thread, and publishResults swaps the result into
 * fragment.pendingRecordings and refreshes the adapter.
 */
package com.zalsavel.wrecorder;

import android.util.Log;
import android.widget.Filter;

import com.zalsavel.wrecorder.model.RecordingItem;

import java.util.ArrayList;
import java.util.List;

class RecordingFilter extends Filter {
    final RecordingAdapter adapter;

    RecordingFilter(RecordingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Both the query and the item texts are upper-cased, so a query of "mb" matches a size
        // text of "2.1 MB".
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        if (constraint == null || constraint.length() == 0) {
            // A null or empty query hands back the full recordings list itself, so the adapter
            // shows every item again.
            results.values = adapter.fragment.recordings;
            results.count = adapter.fragment.recordings.size();
        } else {
            List<RecordingItem> filteredList = new ArrayList<>();
            for (final RecordingItem item : adapter.fragment.recordings) {
                if (item.dateText.toUpperCase().contains(query) || item.sizeText.toUpperCase().contains(query))
                    filteredList.add(item);
            }
            results.values = filteredList;
            results.count = filteredList.size();
        }
        return results;

    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Runs on the main thread, so replacing the list and notifying the adapter cannot race
        // with getView.
        adapter.fragment.pendingRecordings = (List<RecordingItem>) results.values;
        adapter.notifyDataSetChanged();
        Log.e("RecordingListFragment", "Results updated");
    }
}
