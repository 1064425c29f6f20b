/*
 * Drives RecordingListFragment, tab index 0, through list clicks and long presses. A tap opens the
 * player callback in an action mode, and a long press starts a selection mode whose menu acts on
 * the checked row ids. After a search, pendingRecordings holds the matching recordings. Rows are
 * compared with texts that RecordingItem computes itself, so no clock-dependent text is written
 * into the test.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.model.RecordingItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * Home's first tab: every recording, newest first.
 */
public class RecordingsTabTest extends AppTest {

    @Test
    public void eachTabShowsItsEmptyTextWhenThereIsNothing() throws Exception {
        // All three tabs, the by-day and favourite ones included, must show the empty view when no
        // recordings are stored.
        for (int i = 0; i < 3; i++) {
            ListFragment list = tab(i);
            assertEquals("tab " + i, View.VISIBLE, list.getView().findViewById(android.R.id.empty).getVisibility());
        }
    }

    @Test
    public void rowsShowNewestFirstWithTheirTextsAndIcons() throws Exception {
        long older = add("5550101", noon - DAY, true);
        // Built by hand instead of with add, so it can be outgoing (direction 2), last 5 seconds,
        // have its dropbox flag set and be named missing.3gp.
        RecordingItem newer = new RecordingItem();
        newer.phone = "5550102";
        newer.dateTime = noon;
        newer.duration = 5;
        newer.direction = 2;
        newer.dropbox = true;
        newer.fileName = "missing.3gp";
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        db.insertRecording(newer);
        db.close();

        RecordingListFragment fragment = tab(0);
        ListView list = fragment.getListView();
        assertEquals(2, list.getCount());
        // The older recording is row 1, and the adapter's item id is its database id.
        assertEquals(older, list.getItemIdAtPosition(1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(newer.getRelativeTime(), text(row, R.id.tvName));
        // This row's second line shows the file name, not the phone.
        assertEquals("missing.3gp", text(row, R.id.tvNumber));
        assertEquals("00:05", text(row, R.id.tvDuration));
        assertEquals(View.GONE, row.findViewById(R.id.ivStar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDropbox).getVisibility());
        assertEquals(android.R.drawable.sym_call_outgoing, icon(row, R.id.ivIcon));

        row = list.getAdapter().getView(1, null, list);
        assertEquals("01:05", text(row, R.id.tvDuration));
        // One 2048-byte file shows as 2.05 kB: bytes divided by 1000, rounded to two places.
        assertEquals("2.05 kB", text(row, R.id.tvDate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivStar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivDropbox).getVisibility());
        assertEquals(android.R.drawable.sym_call_incoming, icon(row, R.id.ivIcon));
    }

    @Test
    public void searchNarrowsAndAnEmptyQueryShowsAll() throws Exception {
        add("5550101", noon, false);
        add("5550102", noon - 3 * DAY, false);
        RecordingListFragment fragment = tab(0);
        // The first six characters of the date text are the day and month, such as 05 Mar, which
        // match only the recording from three days back.
        search(fragment.recordings.get(1).dateText.substring(0, 6), 1);
        assertEquals("5550102", fragment.pendingRecordings.get(0).phone);
        search("", 2);
    }

    @Test
    public void tapPlaysPauseTogglesDragSeeksAndAnUnplayableFileIsRefused() throws Exception {
        add("5550101", noon, false);
        add("5550102", noon - DAY, false);
        breakFile("5550102", noon - DAY);
        add("5550103", noon - 2 * DAY, false);
        loseFile("5550103", noon - 2 * DAY);
        RecordingListFragment fragment = tab(0);
        ListView list = fragment.getListView();

        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        HomePlayerCallback player = (HomePlayerCallback) fragment.playerCallback;
        // The seek bar's maximum is the duration in milliseconds, so 01:05 gives 65000.
        assertEquals(65000, player.seekBar.getMax());
        assertToggles(player.player, player.playButton);
        // A user drag to 30000 must move the player to 30000 ms once the main looper has run.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.player.getCurrentPosition());
        MediaPlayer first = player.player;

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // Tapping another row releases the earlier player first, even though the new file is then
        // refused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertRefused(player.playButton);
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertRefused(player.playButton);
        fragment.actionMode.finish();
        // Finishing the mode clears the fragment's reference to it and leaves the player released.
        assertNull(fragment.actionMode);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player).getState());
    }

    @Test
    public void longPressSelectsShownRowsAndSharesTheirFiles() throws Exception {
        add("5550101", noon, false);
        add("5550102", noon - DAY, false);
        add("5550103", noon - DAY - 3600000, false);
        RecordingListFragment fragment = tab(0);
        ListView list = fragment.getListView();
        // Eleven characters give the day, month and year, such as 05 Mar 2026, which both
        // recordings from a day ago share, so two rows show.
        search(fragment.recordings.get(1).dateText.substring(0, 11), 2);
        longPress(list, 0);
        TextView title = (TextView) home.findViewById(R.id.tvTitle);
        // The title counts checked rows over shown rows, and the search left two rows shown.
        assertEquals("1/2", title.getText().toString());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals("2/2", title.getText().toString());
        // The shared stream list holds both checked files, newest first.
        assertEquals(Arrays.asList(uri("5550102", noon - DAY), uri("5550103", noon - DAY - 3600000)), streams(shared()));
    }

    @Test
    public void checkedRowsGoToFavouritesDontRecordAndDelete() throws Exception {
        long first = add("5550101", noon, false);
        long second = add("5550102", noon - DAY, false);
        long third = add("5550103", noon - 2 * DAY, false);
        RecordingListFragment fragment = tab(0);
        ListView list = fragment.getListView();

        int[] actions = {R.id.action_add_to_favourite, R.id.action_dont_record, R.id.action_delete};
        // Delete must stay last. Each pass checks rows 0 and 2, which are the first and third
        // recordings, and after a delete only the second recording is left.
        for (int action : actions) {
            longPress(list, 0);
            list.performItemClick(null, 2, list.getItemIdAtPosition(2));
            // The checked ids are the rows' database ids.
            assertArrayEquals(new long[]{first, third}, list.getCheckedItemIds());
            modeMenu(fragment, "shareCallback").performIdentifierAction(action, 0);
            fragment = loaded();
            list = fragment.getListView();
            if (action == R.id.action_add_to_favourite)
                for (RecordingItem item : all()) assertEquals(item.id != second, item.favourite);
        }
        // After all three actions only the second recording remains, and the first and third
        // phones are on the don't-record list.
        assertEquals(1, list.getCount());
        assertIds(all(), second);
        assertEquals(Arrays.asList("5550101:1", "5550103:1"), people());
    }
}
