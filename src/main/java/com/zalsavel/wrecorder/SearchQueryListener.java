/*
 * Search view listener for RecordingListFragment; it sends every change of the search text to the
 * fragment's adapter filter and leaves submits alone.
 */
package com.zalsavel.wrecorder;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final RecordingListFragment fragment;

    SearchQueryListener(RecordingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves the submit to the SearchView's default handling.
        return false;
    }

    /**
     * Filters on every change; an empty query shows all recordings.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.adapter.getFilter().filter(newText);
        return true;
    }
}
