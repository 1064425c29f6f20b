/*
 * Loads the grouped recordings for the by-day list off the main thread. First the empty view hides
 * and the spinner shows. The background read then fills fragment.recordingSets, and back on the
 * main thread the groups are bound through a new RecordingListAdapter. loadTask is cleared only
 * after a load that was not cancelled.
 */
package com.zalsavel.wrecorder;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalsavel.wrecorder.data.RecordingDatabase;

class LoadRecordingsTask extends AsyncTask<Void, Void, Void> {
    final ByDayListFragment fragment;

    LoadRecordingsTask(ByDayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    protected Void loadRecordings(Void... params) {
        // A database handle is opened for this load and closed once the groups are read.
        RecordingDatabase db = RecordingDatabase.getReadable(fragment.getActivity());
        fragment.recordingSets = db.getRecordingGroups();
        db.close();
        return null;
    }

    protected void applyResults(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isCancelled()) {
            // An empty result shows the empty view, and any other count is only logged. Either way
            // the spinner is hidden and the adapter is rebuilt.
            if (fragment.recordingSets.size() == 0)
                fragment.emptyView.setVisibility(View.VISIBLE);
            else Log.e("RecordingListFragment", "" + fragment.recordingSets.size());
            fragment.progressBar.setVisibility(View.GONE);
            fragment.adapter = new RecordingListAdapter(fragment);
            fragment.applyAdapter(fragment.adapter);
            fragment.loadTask = null;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadRecordings(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        applyResults(aVoid);
    }
}
