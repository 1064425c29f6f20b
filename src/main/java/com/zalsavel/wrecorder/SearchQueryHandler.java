/*
 * Filters the fragment's adapter on every change to the search text and returns true to mark it
 * handled. Submitting returns false, which leaves the search view's default submit action in
 * place.
 */
package com.zalsavel.wrecorder;

import android.support.v7.widget.SearchView;

class SearchQueryHandler implements SearchView.OnQueryTextListener {
  
  final FavouriteListFragment fragment;

  SearchQueryHandler(FavouriteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onQueryTextChange(String query) {
      fragment.adapter.getFilter().filter(query);
      return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }
}
