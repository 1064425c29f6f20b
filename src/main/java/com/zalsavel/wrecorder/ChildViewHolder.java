/*
 * Holds one recording row's seven views; FavouriteListAdapter fills them once per inflated row and
 * rebinds their contents on every getChildView call.
 */
package com.zalsavel.wrecorder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child row views kept in the row's tag, so getChildView skips findViewById on recycled rows.
 */
class ChildViewHolder {
	TextView nameView;
	TextView numberView;
	TextView durationView;
	TextView dateView;
	ImageView iconView;
	ImageView starView;
	ImageView dropboxView;
}
