/*
 * Calls RecordingDatabase directly, opening it readable or writable and closing it after use. It
 * checks ordering, grouping, id-based updates, the don't-record list, age-based deletion and
 * upgrade, and reads the results back through all() and people(). The first test shows what a
 * recording stored by add holds: direction 1, a 2048-byte file and a duration of 65 seconds.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;
import com.zalsavel.wrecorder.util.Notifications;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The database's public calls, as a recording caller and the lists use them.
 */
public class RecordingDatabaseTest extends AppTest {

    @Test
    public void insertedRecordingsComeBackNewestFirstWithTheirDetails() throws Exception {
        long older = add("5550101", noon - DAY, true);
        long newer = add("5550102", noon, false);
        List<RecordingItem> items = all();
        // Ids come back newest first, whatever the order of insertion.
        assertIds(items, newer, older);
        RecordingItem item = items.get(1);
        assertEquals("5550101", item.phone);
        assertEquals(noon - DAY, item.dateTime);
        assertEquals(1, item.direction);
        assertTrue(item.favourite);
        assertEquals(item.getTheDay(), item.theDay);
        // The stored path is the file name resolved under the app's external files directory.
        assertEquals(new File(context.getExternalFilesDir(null), item.fileName).getAbsolutePath(), item.filePath);
        assertEquals(2048, item.fileSize);
        assertEquals("01:05", item.durationText);
        assertEquals(Notifications.formatDate(noon - DAY), item.dateText);
    }

    @Test
    public void groupsHoldTheirDaysItemsNewestFirst() throws Exception {
        long first = add("5550101", noon - 3600000, false);
        long second = add("5550102", noon, false);
        add("5550103", noon - DAY, false);
        RecordingDatabase db = RecordingDatabase.getReadable(context);
        List<RecordingGroup> groups = db.getRecordingGroups();
        // No recording here is a favourite, so there are no favourite groups.
        assertTrue(db.getFavouriteGroups().isEmpty());
        db.close();
        assertEquals(2, groups.size());
        // The noon recording and the one from an hour earlier share a day, and the one from a day
        // back forms the second group. A group's name is its newest recording's phone, and its
        // size is 2 × 2048 = 4096 bytes, shown as 4.10 kB.
        assertIds(groups.get(0).items, second, first);
        assertEquals("5550102", groups.get(0).name);
        assertEquals("4.10 kB", groups.get(0).sizeText);
    }

    @Test
    public void idActionsChangeOnlyTheGivenRows() throws Exception {
        long first = add("5550101", noon, false);
        long second = add("5550101", noon - 60000, false);
        long third = add("5550103", noon - 120000, false);
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        db.markFavourite(new long[]{first, third});
        // After first and third are marked and third is unmarked, only first is a favourite. An
        // empty id array changes nothing and does not throw.
        db.unmarkFavourite(new long[]{third});
        db.markFavourite(new long[0]);
        // first and second share a phone, which comes back once; an id with no row gives an empty
        // array.
        assertArrayEquals(new String[]{"5550101"}, db.getPhonesByIds(new long[]{first, second}));
        assertArrayEquals(new String[0], db.getPhonesByIds(new long[]{99}));
        db.deleteByIds(new long[]{second});
        db.close();
        List<RecordingItem> items = all();
        assertIds(items, first, third);
        assertEquals(Arrays.asList(true, false), Arrays.asList(items.get(0).favourite, items.get(1).favourite));
    }

    @Test
    public void dontRecordAddsEachPhoneOnceAndUpdatesAKnownOne() throws Exception {
        long id = add("5550101", noon, false);
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        // 5550102 is not listed yet when its status is set, and adding it afterwards lists it once
        // with 1. The duplicate 5550103 is added once, and the id form adds that recording's
        // phone, in that order.
        db.updateStatus(new String[]{"5550102"}, 0);
        db.addToDonotRecord(new String[]{"5550102", "5550103", "5550103"});
        db.addToDonotRecordByIds(new long[]{id});
        db.close();
        assertEquals(Arrays.asList("5550102:1", "5550103:1", "5550101:1"), people());
    }

    @Test
    public void oldRecordingsGoByTheSettingAndABadSettingThrows() throws Exception {
        long kept = add("5550101", noon - 360 * DAY, false);
        add("5550102", noon - 370 * DAY, false);
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        // Under the default setting, a 360-day-old recording stays and a 370-day-old one is
        // deleted.
        db.deleteOldRecordings();
        assertIds(all(), kept);
        String key = context.getString(R.string.key_deletion_type);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "x").commit();
        // The setting is read as a number, so x throws NumberFormatException. 4 lies past the four
        // choices 0 to 3, so it throws ArrayIndexOutOfBoundsException.
        assertThrows(NumberFormatException.class, db::deleteOldRecordings);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "4").commit();
        assertThrows(ArrayIndexOutOfBoundsException.class, db::deleteOldRecordings);
        db.close();
    }

    @Test
    public void upgradeStartsBothTablesAnew() throws Exception {
        add("5550101", noon, false);
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        db.addToDonotRecord(new String[]{"5550101"});
        // Upgrading from 1 to 2 empties both the recordings table and the don't-record table.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        db.close();
        assertTrue(all().isEmpty());
        assertTrue(people().isEmpty());
    }
}
