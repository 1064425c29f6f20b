/*
 * Dialog click handler that sends the user to the app's system settings, whichever button was
 * pressed; PermissionActivity gives it to Notifications.showDialog when the record-audio
 * permission is refused.
 */
package com.zalsavel.wrecorder;

import android.content.DialogInterface;

import com.zalsavel.wrecorder.util.Notifications;

class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;

    OpenAppSettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    /**
     * Whichever button is pressed, the activity is passed to Notifications.openAppSettings. The
     * index which is ignored.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Notifications.openAppSettings(activity);
    }
}
