/*
 * Opens Settings from Home's menu, checks the retention choices and lowers the setting to its
 * shortest choice. It then starts a fresh Home, which on start deletes what the new setting no
 * longer keeps.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;

import com.hichamxp.callrecorder4whatsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Settings: the retention period, and Home removing what is older when it starts.
 */
public class SettingsTest extends AppTest {

    @Test
    public void menuOpensSettingsAndHomeKeepsOnlyTheChosenPeriod() throws Exception {
        long recent = add("5550101", noon - 29 * DAY, false);
        long month = add("5550102", noon - 31 * DAY, false);
        tab(0);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        // Opening Settings deletes nothing, because under the default choice 3 a 31-day-old
        // recording is still kept.
        assertIds(all(), recent, month);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ListPreference period = (ListPreference) settings.findPreference(context.getString(R.string.key_deletion_type));
        assertEquals("3", period.getValue());
        assertArrayEquals(new CharSequence[]{"0", "1", "2", "3"}, period.getEntryValues());
        period.setValue("0");

        // Starting a new Home runs the cleanup: under choice 0 the 29-day-old recording stays and
        // the 31-day-old one is deleted.
        Robolectric.buildActivity(Home.class).setup();
        assertIds(all(), recent);
    }
}
