/*
 * Runs the by-day tab's checks against tab index 2, a FavouriteListFragment, in which only
 * favourite recordings take part. A day action changes the database, and the test then goes on
 * with the fragment that loaded() returns.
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
 * Home's third tab: favourite recordings grouped by day.
 */
public class FavouritesTabTest extends AppTest {

    @Test
    public void onlyFavouritesShowGroupedByDay() throws Exception {
        long favourite = add("5550101", noon, true);
        // The non-favourite from one hour before noon is left out, so today's group counts one
        // recording and shows 5550101.
        add("5550102", noon - 3600000, false);
        add("5550103", noon - 2 * DAY, true);
        FavouriteListFragment fragment = tab(2);
        ExpandableListView list = fragment.getExpandableListView();
        assertEquals(2, fragment.adapter.getGroupCount());
        View day = fragment.adapter.getGroupView(0, false, null, list);
        assertEquals("1 Recording", text(day, R.id.tvCount));
        assertEquals("5550101", text(day, R.id.tvNumber));
        assertEquals(favourite, fragment.adapter.getChildId(0, 0));
        View child = fragment.adapter.getChildView(0, 0, false, null, list);
        assertEquals(View.VISIBLE, child.findViewById(R.id.ivStar).getVisibility());
        assertEquals(View.GONE, child.findViewById(R.id.ivDropbox).getVisibility());
    }

    @Test
    public void searchNarrowsTheDays() throws Exception {
        add("5550101", noon, true);
        add("5550102", noon - 3 * DAY, true);
        FavouriteListFragment fragment = tab(2);
        fragment.getExpandableListView().expandGroup(0);
        // Group 1 is the older favourite day, and using its path as the query leaves only that day
        // visible.
        search(fragment.allGroups.get(1).path, 1);
        assertEquals("5550102", fragment.visibleGroups.get(0).phone);
        // Filtering completes off the main thread, so the test polls for both day rows before it
        // checks the empty query.
        fragment.adapter.getFilter().filter(null);
        waitFor(() -> fragment.getListView().getCount() == 2);
        search("", 2);
    }

    @Test
    public void childTapPlaysAndAnUnplayableFileIsRefused() throws Exception {
        add("5550101", noon, true);
        add("5550102", noon - 3600000, true);
        breakFile("5550102", noon - 3600000);
        add("5550103", noon - 7200000, true);
        // All three are favourites from today, so they share one group; the second and third
        // cannot be played, and a tap on either must be refused.
        loseFile("5550103", noon - 7200000);
        FavouriteListFragment fragment = tab(2);
        ExpandableListView list = fragment.getExpandableListView();
        fragment.adapter.getChildView(0, 0, false, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerActionCallback player = (PlayerActionCallback) fragment.actionModeCallback;
        assertToggles(player.player, player.playButton);

        fragment.adapter.getChildView(0, 1, false, null, list).performClick();
        assertRefused(player.playButton);
        fragment.adapter.getChildView(0, 2, false, null, list).performClick();
        assertRefused(player.playButton);
        fragment.actionMode.finish();
        // END is the state a released MediaPlayer is in, so ending the action mode must release
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player).getState());
    }

    @Test
    public void longPressedDayIsSharedUnfavouredMarkedAndDeleted() throws Exception {
        long today = add("5550109", noon, true);
        add("5550101", noon - 2 * DAY, true);
        add("5550101", noon - 2 * DAY - 3600000, true);
        add("5550104", noon - 2 * DAY - 7200000, true);
        FavouriteListFragment fragment = tab(2);
        longPress(fragment.getListView(), 1);
        assertEquals(Arrays.asList(uri("5550101", noon - 2 * DAY), uri("5550101", noon - 2 * DAY - 3600000),
                uri("5550104", noon - 2 * DAY - 7200000)), streams(shared()));
        // Marking the day as don't-record lists each of its phones once, the repeated 5550101
        // included.
        modeMenu(fragment, "choiceListener").performIdentifierAction(R.id.action_dont_record, 0);
        fragment = loaded();
        assertEquals(Arrays.asList("5550101:1", "5550104:1"), people());

        fragment = onDay(fragment, "choiceListener", 1, R.id.action_unfavourite);
        // Unfavouring day 1 leaves today's recording as the only favourite.
        for (RecordingItem item : all()) assertEquals(item.id == today, item.favourite);
        // Day 1 has left this tab, so index 0 is now today. Deleting it removes the recording
        // itself, not just the mark, which leaves three non-favourites and no groups.
        fragment = onDay(fragment, "choiceListener", 0, R.id.action_delete);
        assertEquals(3, all().size());
        for (RecordingItem item : all()) assertEquals(false, item.favourite);
        assertEquals(0, fragment.adapter.getGroupCount());
    }
}
