/*
 * Loads the flat list of all recordings for RecordingListFragment. onPreExecute shows the progress
 * bar, and doInBackground fills fragment.recordings from a readable database. onPostExecute shows
 * the empty text if there are no recordings, sets a new RecordingAdapter and clears the fragment's
 * loadTask.
 */
package com.zalsavel.wrecorder;

import android.os.AsyncTask;
import android.view.View;

import com.zalsavel.wrecorder.data.RecordingDatabase;

/**
 * Reads every recording off the UI thread, then installs a new adapter over them.
 */
class LoadAllRecordingsTask extends AsyncTask<Void, Void, Void> {
    final RecordingListFragment fragment;

    LoadAllRecordingsTask(RecordingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread; the database is closed before the method returns.
        RecordingDatabase db = RecordingDatabase.getReadable(fragment.getActivity());
        fragment.recordings = db.getAllRecordings();
        db.close();
        return null;
    }

    /**
     * A fresh adapter shows all recordings again, dropping any search filter.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A task cancelled on detach stops here without touching any views.
        if (isCancelled()) return;
        if (fragment.recordings.size() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.adapter = new RecordingAdapter(fragment);
        fragment.setListAdapter(fragment.adapter);
        // Cleared so the fragment has no finished task left to cancel.
        fragment.loadTask = null;
    }
}
