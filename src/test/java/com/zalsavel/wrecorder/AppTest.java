/*
 * Base class for Robolectric tests of the app. add writes a real audio file, registers it with
 * ShadowMediaPlayer and inserts its row; tab starts Home once and waits for the chosen list to
 * load. Loading runs on a background task, so every wait goes through waitFor, which idles the
 * main looper until a condition holds. The other helpers reach into views, selection modes, the
 * share provider's history and the shadow player to act on the app and check the results.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.view.ActionMode;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;
import com.zalsavel.wrecorder.model.RecordingItem;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: recordings put in as a recording caller would, Home started, its lists
 * waited for, and a look at what the app hands on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    final Application context = RuntimeEnvironment.getApplication();
    /** Noon today, so a few hours either way stay on the same day. */
    final long noon = noon();

    static long noon() {
        Calendar c = Calendar.getInstance();
        // Only hour and minute are set; seconds and milliseconds keep the current clock's values.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** A playable incoming recording of 65 s with a 2048-byte file; its row id. */
    long add(String phone, long dateTime, boolean favourite) throws Exception {
        RecordingItem item = new RecordingItem();
        item.phone = phone;
        item.dateTime = dateTime;
        item.duration = 65;
        item.direction = 1;
        item.favourite = favourite;
        // The name matches path(), so the later helpers find the same file.
        item.fileName = phone + "_" + dateTime + ".3gp";
        File file = new File(context.getExternalFilesDir(null), item.fileName);
        FileOutputStream out = new FileOutputStream(file);
        // 2048 bytes give the file a known size for the size texts.
        out.write(new byte[2048]);
        out.close();
        // Registers this file with the shadow player, with a 65000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        RecordingDatabase db = RecordingDatabase.getWritable(context);
        long id = db.insertRecording(item);
        db.close();
        return id;
    }

    List<RecordingItem> all() {
        RecordingDatabase db = RecordingDatabase.getReadable(context);
        List<RecordingItem> items = db.getAllRecordings();
        db.close();
        return items;
    }

    /** "phone:status" of each people row. */
    List<String> people() {
        RecordingDatabase db = RecordingDatabase.getReadable(context);
        // Reads the table directly so the status shows as a raw number, e.g. "555:1" for a phone
        // marked DO_NOT_RECORD.
        Cursor c = db.getReadableDatabase().rawQuery("select phone, status from people order by id", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getInt(1));
        c.close();
        db.close();
        return rows;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all, give
        // a background load time to finish and post its results.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.call());
    }

    Home home;

    /** Starts Home and shows the given tab once its list has loaded. */
    <T extends ListFragment> T tab(int index) throws Exception {
        // Home is built once per test instance; setup runs it through create, start and resume.
        if (home == null) home = Robolectric.buildActivity(Home.class).setup().get();
        home.getSupportActionBar().setSelectedNavigationItem(index);
        // Idling lets the tab switch commit its fragment before loaded looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded();
    }

    <T extends ListFragment> T loaded() throws Exception {
        // Waits until the shown list's progress view is gone, which these helpers take as loading
        // done.
        waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The shown tab's fragment sits in android.R.id.content; the cast to T is unchecked.
        return (T) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Types into the shown list's search view, and waits until the list shows this many rows. */
    void search(String query, int rows) throws Exception {
        Menu menu = new MenuBuilder(home);
        // Building the options menu makes the shown fragment create its search view and attach its
        // query listener.
        home.onCreatePanelMenu(0, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // The count is in flat rows, so for an expandable list it includes the children of
        // expanded days.
        waitFor(() -> ((ListFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .getListView().getCount() == rows);
    }

    /** A long press on the list's row at this flat position. */
    static void longPress(ListView list, int position) {
        // Calls the list's long-click listener directly, with no row view; the id comes from the
        // adapter at that position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the share button would hand on. */
    Intent shared() throws Exception {
        // ActivityChooserModel is reached by reflection. get returns the model kept under the
        // default history file name, which is where the ShareActionProvider puts its share intent.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Method intent = model.getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        return (Intent) intent.invoke(get.invoke(null, home, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    static List<Uri> streams(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** The player plays; its button pauses and plays again. */
    static void assertToggles(MediaPlayer player, ImageButton button) {
        // The player must already be playing when this is called.
        assertTrue(player.isPlaying());
        button.performClick();
        assertFalse(player.isPlaying());
        button.performClick();
        assertTrue(player.isPlaying());
    }

    /** Its path in the app's external files folder. */
    String path(String phone, long dateTime) {
        return new File(context.getExternalFilesDir(null), phone + "_" + dateTime + ".3gp").getAbsolutePath();
    }

    Uri uri(String phone, long dateTime) {
        return Uri.fromFile(new File(path(phone, dateTime)));
    }

    /** The menu of the selection mode that the fragment's callback in this field started. */
    static Menu modeMenu(Object fragment, String field) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so the field must be declared
        // there, not in a superclass.
        Field callback = fragment.getClass().getDeclaredField(field);
        callback.setAccessible(true);
        Object listener = callback.get(fragment);
        // The callback must have an actionMode field holding the running mode;
        // RecordingActionModeCallback sets it in onCreateActionMode.
        Field mode = listener.getClass().getDeclaredField("actionMode");
        mode.setAccessible(true);
        return ((ActionMode) mode.get(listener)).getMenu();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row, int id) {
        // Compares by the resource id the drawable was created from, e.g.
        // android.R.drawable.sym_call_incoming for an incoming row.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** This recording's file fails half a second into playing. */
    void breakFile(String phone, long dateTime) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(65000, 0);
        // The error is scheduled 500 ms into playback, so the player starts normally and fails
        // later.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri(phone, dateTime)), info);
    }

    /** This recording's file is gone, so it can't be opened. */
    void loseFile(String phone, long dateTime) {
        new File(path(phone, dateTime)).delete();
        // The shadow player throws this IOException when the app sets this source, as opening a
        // missing file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, uri(phone, dateTime)), new IOException("gone"));
    }

    /** The player bar has given up on its file: button off, and a toast says so. */
    static void assertRefused(ImageButton button) {
        // One second of looper time passes the 500 ms error offset that breakFile sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isEnabled());
        assertEquals("Can not play the recording!", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts keeps a later assertRefused from seeing this one.
        ShadowToast.reset();
    }

    /** Long-presses the day at this flat position and picks the action in the selection mode's menu. */
    <T extends ListFragment> T onDay(T fragment, String callbackField, int position, int action) throws Exception {
        longPress(fragment.getListView(), position);
        modeMenu(fragment, callbackField).performIdentifierAction(action, 0);
        // The action reloads the list, so the fragment is fetched again once loading ends.
        return loaded();
    }

    static void assertIds(List<RecordingItem> items, long... ids) {
        assertEquals(ids.length, items.size());
        // Order matters: the items must have exactly these ids, in this order.
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], items.get(i).id);
    }
}
