/*
 * A recording's database fields plus values derived for display. loadDetails finds the audio file
 * in the app's external files folder and turns its size, the duration and the date into texts. The
 * getters format dateTime when they are called.
 */
package com.zalsavel.wrecorder.model;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import com.zalsavel.wrecorder.util.Notifications;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * One row of the recordings table. The database sets the stored fields; loadDetails fills the
 * rest from the file and the dates.
 */
public class RecordingItem {
    public long id;
    public String phone;
    /**
     * In seconds.
     */
    public int duration;
    /**
     * 1 for an incoming call; any other value is outgoing.
     */
    public int direction;
    public String fileName;
    /**
     * Epoch milliseconds.
     */
    public long dateTime;
    public String theDay;
    public boolean favourite;
    public boolean dropbox;

    public String filePath;
    public long fileSize;
    public String sizeText;
    public String durationText;
    public String dateText;

    /**
     * The day of dateTime, e.g. "05 Mar 2026": the key that groups recordings by day.
     */
    public String getTheDay() {
        // SimpleDateFormat takes the Long as epoch milliseconds and uses the default time zone and
        // locale, so the day key depends on the device's settings.
        return new SimpleDateFormat("dd MMM yyyy").format(dateTime);
    }

    /**
     * The file is fileName in the app's external files folder; a missing file has size 0.
     */
    public void loadDetails(Context context) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        filePath = file.getAbsolutePath();
        fileSize = file.length();
        sizeText = Formatter.formatFileSize(context, fileSize);
        // Seconds become a clock text; e.g. 65 gives "01:05".
        durationText = DateUtils.formatElapsedTime(duration);
        dateText = Notifications.formatDate(dateTime);
    }

    /**
     * E.g. "5 minutes ago".
     */
    public String getRelativeTime() {
        return DateUtils.getRelativeTimeSpanString(dateTime).toString();
    }

    /**
     * The time of day, e.g. "04:05 PM".
     */
    public String getTimeText() {
        // hh is the 12-hour clock, so the AM/PM marker is what tells morning from afternoon.
        return new SimpleDateFormat("hh:mm a").format(dateTime);
    }
}
