package com.zalsavel.wrecorder;

import android.content.DialogInterface;

import com.zalsavel.wrecorder.util.Notifications;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PermissionActivity dialog;

    DeleteConfirmListener(PermissionActivity dialog) {
        this.dialog = dialog;
    }

    /**
     * Whichever button is pressed, the activity is passed to Notifications.openAppSettings. The
     * index i is ignored.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Notifications.openAppSettings(dialog);
    }
}
