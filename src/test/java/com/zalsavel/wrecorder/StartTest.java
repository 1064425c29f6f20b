/*
 * Starts PermissionActivity the way the launcher does and follows it to Home when RECORD_AUDIO is
 * granted, or to a dialog when it is refused. Native graphics mode makes the decor view really
 * draw, so the written bitmaps hold real pixels.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The start, as a user starts the app from the launcher. It also writes a screenshot of each of
 * Home's tabs to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void grantedOpensHomeWithItsThreeTabs() throws Exception {
        add("5550101", noon, true);
        add("5550102", noon - 2 * DAY, false);
        // With the permission granted up front, the launcher starts Home at once and finishes
        // itself.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Home is built from the intent that the launcher sent.
        home = Robolectric.buildActivity(Home.class, next).setup().get();
        ActionBar bar = home.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        Class<?>[] lists = {RecordingListFragment.class, ByDayListFragment.class, FavouriteListFragment.class};
        for (int i = 0; i < 3; i++) {
            // The tab order is fixed: all recordings, then by day, then favourites.
            assertEquals(lists[i], tab(i).getClass());
            View root = home.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so this relies on setup() having
            // laid out the window.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The path is relative to the working directory, and FileOutputStream throws if
            // target/ does not exist there.
            FileOutputStream out = new FileOutputStream("target/home-tab-" + (i + 1) + ".png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    @Test
    public void refusedShowsDialogThatOpensAppSettings() {
        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // RECORD_AUDIO is the only permission asked for.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked);

        // The refusal is delivered by hand, since no user answers the request.
        launcher.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button opens this app's details page in the system settings once
        // the main looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getData().toString());
    }
}
