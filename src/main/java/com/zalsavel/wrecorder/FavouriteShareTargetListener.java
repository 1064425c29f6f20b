/*
 * Reacts to a share pick by finishing the choice listener's action mode, then counting and showing
 * an ad through the owner fragment's Home activity.
 */
package com.zalsavel.wrecorder;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

/**
 * Closes the action mode when a share target is picked; returning false leaves the intent to the
 * provider.
 */
class FavouriteShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
	/**
	 * Its fragment must be attached to a Home activity for the cast below.
	 */
	final ChoiceModeListener owner;

	FavouriteShareTargetListener(ChoiceModeListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		owner.finishActionMode();
		((Home)owner.fragment.getActivity()).showAdAndCount();
		return false;
	}
}
