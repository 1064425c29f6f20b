/*
 * Gates the app on the record-audio permission. onCreate either goes straight to Home or asks the
 * system for the permission, and the system's answer arrives in onRequestPermissionsResult. That
 * handler opens Home on a grant, or shows a dialog whose buttons lead to the app's settings. Home
 * is reached only through openHome.
 */
package com.zalsavel.wrecorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.util.Notifications;

/**
 * The launcher: opens Home once the record-audio permission is granted. A refusal shows a dialog
 * that leads to the app's system settings.
 */
public class PermissionActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            openHome();
        } else {
            // Request code 0; the result handler does not check the code, since this is the only
            // request made here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
    }

    /**
     * A cancelled request gives empty results and counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only index 0 is read because exactly one permission was requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openHome();
        } else {
            Notifications.showDialog(this, getString(R.string.permission_title), getString(R.string.permission_message), new OpenAppSettingsListener(this));
        }
    }

    private void openHome() {
        startActivity(new Intent(this, Home.class));
        // finish takes this screen off the back stack, so Back from Home does not return to it.
        finish();
    }
}
