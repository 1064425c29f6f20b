/*
 * When the user picks a share target, the selection mode closes, which resets the collected paths.
 * The host activity, cast to Home, then has showAdAndCount called on it.
 */
package com.zalsavel.wrecorder;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final ShareSelectCallback selectCallback;

    ShareTargetListener(ShareSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        selectCallback.finishActionMode();
        ((Home) selectCallback.fragment.getActivity()).showAdAndCount();
        return false;
    }
}
