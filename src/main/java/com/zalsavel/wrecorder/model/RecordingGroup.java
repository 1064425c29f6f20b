/*
 * Holds one day's recordings and, after loadDetails, the three texts the day's list row shows: the
 * day, the phone and the total file size.
 */
package com.zalsavel.wrecorder.model;

import android.content.Context;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one day, newest first. loadDetails fills the texts of its row.
 */
public class RecordingGroup {
    public String phone;
    public long dateTime;
    public String theDay;
    public int count;
    public List<RecordingItem> items = new ArrayList<RecordingItem>();

    public String path;
    public String name;
    public String sizeText;

    /**
     * The items' details must be loaded first: sizeText adds up their fileSize.
     */
    public void loadDetails(Context context) {
        path = theDay;
        name = phone;
        // An empty group sums to 0; e.g. three items of 2048 bytes each pass 6144 bytes to the
        // formatter.
        long size = 0;
        for (RecordingItem item : items) {
            size += item.fileSize;
        }
        sizeText = Formatter.formatFileSize(context, size);
    }
}
