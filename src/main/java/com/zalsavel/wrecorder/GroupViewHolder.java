/*
 * Holds one group row's four text views, filled when the row is inflated and reused by
 * getGroupView.
 */
package com.zalsavel.wrecorder;

import android.widget.TextView;

/**
 * Group row views kept in the row's tag, so getGroupView skips findViewById on recycled rows.
 */
class GroupViewHolder {
	TextView nameView;
	TextView numberView;
	TextView countView;
	TextView dateView;
}
