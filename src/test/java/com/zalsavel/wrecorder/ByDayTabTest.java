/*
 * Stores recordings at offsets from noon, then opens Home's tab at index 1, a ByDayListFragment,
 * and checks four things: its adapter's group and child views, its filter, the player behind a
 * child tap, and the day actions of a long press. Recordings are always added before the tab is
 * opened. After a day action the tests go on with the fragment that loaded() returns, and compare
 * it with what all() and people() read back.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * Home's second tab: all recordings grouped by day.
 */
public class ByDayTabTest extends AppTest {

    @Test
    public void groupsPerDayNewestFirstWithCountsAndTexts() throws Exception {
        // Noon and one hour before it fall on one day, and the recording two days back falls on
        // another, so two groups result, with today's first.
        add("5550101", noon - 2 * DAY, false);
        long favourite = add("5550102", noon - 3600000, true);
        add("5550103", noon, false);
        ByDayListFragment fragment = tab(1);
        ExpandableListView list = fragment.getExpandableListView();
        RecordingListAdapter adapter = fragment.adapter;
        assertEquals(2, adapter.getGroupCount());
        // The group row shows the day, the newest recording's phone, the count and the summed
        // size: two files of 2048 bytes make 4096 bytes, shown as 4.10 kB.
        View day = adapter.getGroupView(0, false, null, list);
        assertEquals(all().get(0).getTheDay(), text(day, R.id.tvName));
        assertEquals("5550103", text(day, R.id.tvNumber));
        assertEquals("2 Recording", text(day, R.id.tvCount));
        assertEquals("4.10 kB", text(day, R.id.tvDate));
        assertEquals("1 Recording", text(adapter.getGroupView(1, false, null, list), R.id.tvCount));

        // Children run newest first, so child 1 of today is the favourite from one hour earlier,
        // whose id matches the one add returned.
        assertEquals(favourite, adapter.getChildId(0, 1));
        View child = adapter.getChildView(0, 1, false, null, list);
        assertEquals(all().get(1).getTimeText(), text(child, R.id.tvName));
        assertEquals(View.VISIBLE, child.findViewById(R.id.ivStar).getVisibility());
        assertEquals(View.GONE, child.findViewById(R.id.ivDropbox).getVisibility());
        assertEquals(android.R.drawable.sym_call_incoming, icon(child, R.id.ivIcon));
    }

    @Test
    public void searchNarrowsTheDays() throws Exception {
        add("5550101", noon, false);
        add("5550102", noon - 3 * DAY, false);
        ByDayListFragment fragment = tab(1);
        fragment.getExpandableListView().expandGroup(0);
        // The older day's path is the query, and only that day's set stays visible.
        search(fragment.recordingSets.get(1).path, 1);
        assertEquals("5550102", fragment.displayedSets.get(0).phone);
        // Filtering finishes off the main thread, so the test polls until both day rows are back
        // before it checks the empty query.
        fragment.adapter.getFilter().filter(null);
        waitFor(() -> fragment.getListView().getCount() == 2);
        search("", 2);
    }

    @Test
    public void childTapPlaysAndAnUnplayableFileIsRefused() throws Exception {
        add("5550101", noon, false);
        add("5550102", noon - 3600000, false);
        breakFile("5550102", noon - 3600000);
        add("5550103", noon - 7200000, false);
        loseFile("5550103", noon - 7200000);
        ByDayListFragment fragment = tab(1);
        ExpandableListView list = fragment.getExpandableListView();
        fragment.adapter.getChildView(0, 0, false, null, list).performClick();
        // Runs the main-thread work that the click posted before the player is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ListPlayerCallback player = (ListPlayerCallback) fragment.actionCallback;
        assertToggles(player.player, player.playButton);

        fragment.adapter.getChildView(0, 1, false, null, list).performClick();
        assertRefused(player.playButton);
        fragment.adapter.getChildView(0, 2, false, null, list).performClick();
        assertRefused(player.playButton);
        fragment.actionMode.finish();
        // END is the state a released MediaPlayer is in, so finishing the action mode must release
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player).getState());
    }

    @Test
    public void longPressedDayIsSharedFavouredMarkedAndDeleted() throws Exception {
        long today = add("5550109", noon, false);
        add("5550101", noon - 2 * DAY, false);
        add("5550101", noon - 2 * DAY - 3600000, false);
        add("5550104", noon - 2 * DAY - 7200000, false);
        ByDayListFragment fragment = tab(1);
        // Row 1 is the day two days back, and its three recordings are shared newest first.
        longPress(fragment.getListView(), 1);
        assertEquals(Arrays.asList(uri("5550101", noon - 2 * DAY), uri("5550101", noon - 2 * DAY - 3600000),
                uri("5550104", noon - 2 * DAY - 7200000)), streams(shared()));
        modeMenu(fragment, "refreshListener").performIdentifierAction(R.id.action_dont_record, 0);
        fragment = loaded();
        // The day holds 5550101 twice, yet it is listed once, and each listed phone carries 1.
        assertEquals(Arrays.asList("5550101:1", "5550104:1"), people());

        fragment = onDay(fragment, "refreshListener", 1, R.id.action_add_to_favourite);
        // Only day 1 was favoured, so every recording but today's is now a favourite.
        for (RecordingItem item : all()) assertEquals(item.id != today, item.favourite);
        fragment = onDay(fragment, "refreshListener", 1, R.id.action_delete);
        // Deleting day 1 removes its recordings from the database, which leaves only today's
        // recording and one group.
        assertIds(all(), today);
        assertEquals(1, fragment.adapter.getGroupCount());
    }
}
