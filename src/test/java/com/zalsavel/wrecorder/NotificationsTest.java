/*
 * Checks Notifications' static helpers against Robolectric's notification manager. The recording
 * notice and the failure notice are both posted under the one id R.id.ivIcon, so the second
 * replaces the first, and cancelling clears everything. The date format is checked on a fixed
 * moment.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.util.Notifications;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

public class NotificationsTest extends AppTest {

    @Test
    public void recordingAndFailureShareOneNotificationThatOpensHome() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notifications.notifyCallRecording(context);
        Notification recording = manager.getNotification(R.id.ivIcon);
        assertEquals("WhatsApp Call is being Recorded!", shadowOf(recording).getContentText());
        assertEquals(context.getString(R.string.app_name), shadowOf(recording).getContentTitle());
        // A tap on the notice starts Home.
        assertEquals(Home.class.getName(), shadowOf(recording.contentIntent).getSavedIntent().getComponent().getClassName());

        Notifications.notifyCallFailed(context);
        // Both notices use the same id, so the failure notice replaced the recording notice
        // instead of adding a second.
        assertEquals(1, manager.size());
        assertEquals("Failed to Record WhatsApp Call!", shadowOf(manager.getNotification(R.id.ivIcon)).getContentText());
        Notifications.cancelNotifications(context);
        assertTrue(manager.getAllNotifications().isEmpty());
    }

    @Test
    public void dateFormatIsDayMonthYearAndTwelveHourTime() {
        Calendar c = Calendar.getInstance();
        // 16:07 shows as 04:07 PM. The seconds keep the current time's value, but the format has
        // no field for them.
        c.set(2026, Calendar.MARCH, 5, 16, 7);
        assertEquals("05 Mar 2026, 04:07 PM", Notifications.formatDate(c.getTimeInMillis()));
    }
}
