/*
 * Holds a recording row's child views so a recycled row skips looking them up again.
 */
package com.zalsavel.wrecorder;

import android.widget.ImageView;
import android.widget.TextView;

class RecordingViewHolder {
    TextView name, duration, date, number;
    ImageView icon, starIcon, dropboxIcon;
}
