/*
 * Reacts to a share pick by ending the owner's action mode and then calling showAdAndCount on the
 * owner fragment's activity, which must be Home.
 */
package com.zalsavel.wrecorder;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

/**
 * Closes the action mode when a share target is picked.
 */
class ByDayShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final RecordingActionModeCallback owner;

    ByDayShareTargetListener(RecordingActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        // Ends the action mode through the owner, so the selection is dropped once the share
        // target is chosen.
        owner.finishActionMode();
        ((Home) owner.fragment.getActivity()).showAdAndCount();
        return false;
    }
}
