/*
 * Loads favourite groups for FavouriteListFragment in three steps. onPreExecute hides the empty
 * text and shows the progress bar. doInBackground replaces allGroups from a readable database, and
 * onPostExecute shows the result.
 */
package com.zalsavel.wrecorder;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalsavel.wrecorder.data.RecordingDatabase;

/**
 * Reads favourite groups off the UI thread, then installs a new adapter over them.
 */
class LoadFavouritesTask extends AsyncTask<Void, Void, Void> {
	final FavouriteListFragment fragment;
	
	LoadFavouritesTask(FavouriteListFragment fragment) {
		this.fragment = fragment;		
	}
	
    @Override
    protected Void doInBackground(Void... params) {
    	RecordingDatabase db = RecordingDatabase.getReadable(fragment.getActivity());
		// Assigned on the worker thread; views are only touched in onPostExecute.
		fragment.allGroups = db.getFavouriteGroups();
		db.close();
		return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Set when onDetach cancels the task; it returns before any view is touched.
      if (isCancelled()) return;
      
      // The empty text appears only when there are no favourites; otherwise the count is logged.
      if (fragment.allGroups.size() == 0) {
    	  fragment.emptyView.setVisibility(View.VISIBLE);
      } else {
    	  Log.e("RecordingListFragment",fragment.allGroups.size()+"");
      }
      fragment.progressBar.setVisibility(View.GONE);
      // A fresh adapter resets visibleGroups to the new allGroups, which drops any active search
      // filter.
      fragment.adapter = new FavouriteListAdapter(fragment);
      fragment.setExpandableAdapter(fragment.adapter);
      // Marks that no load is running, so onDetach has nothing to cancel.
      fragment.loadTask = null;
    }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    // Hidden first, so empty text left from an earlier load does not show under the progress bar.
    fragment.emptyView.setVisibility(View.GONE);
    fragment.progressBar.setVisibility(View.VISIBLE);
  }
}
