/*
 * Forwards every change in the search text to the fragment adapter's filter, so the list narrows
 * as the user types; submitting adds nothing.
 */
package com.zalsavel.wrecorder;

import android.support.v7.widget.SearchView;

class ByDaySearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * fragment.adapter is read on every change, so it must be set before the first keystroke.
     */
    final ByDayListFragment fragment;

    ByDaySearchQueryListener(ByDayListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false leaves submission to the default SearchView handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each change re-filters the adapter. Returning true marks the change handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.adapter.getFilter().filter(newText);
        return true;
    }
}
