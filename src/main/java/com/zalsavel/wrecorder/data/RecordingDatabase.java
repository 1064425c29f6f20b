/*
 * Keeps call recordings and per-phone status rows in a SQLite database, and turns recording rows
 * into RecordingItem lists or into RecordingGroup lists keyed by the theday column. Callers get an
 * instance through getReadable or getWritable, which open the connection stored in database, and
 * the query and update methods all use that field. Id-based operations build an "id in (...)"
 * clause with buildIdList. Group queries collect rows in a hashtable keyed by day, load each
 * group's details, then sort the groups newest first with RecordingGroupComparator.
 */
package com.zalsavel.wrecorder.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.PeopleStatus;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class RecordingDatabase extends SQLiteOpenHelper {

	/**
	 * Connection opened by connectReadable or connectWritable. The constructor is private, so only
	 * instances made by the static factories have it set.
	 */
	private SQLiteDatabase database;
	private Context context;


	/**
	 * Database file logs.db at schema version 1; raising the version runs onUpgrade, which drops
	 * all stored data.
	 */
	private RecordingDatabase(Context context) {

		super(context, "logs.db", null, 1);
		this.context = context;
	}

	public static RecordingDatabase getReadable(Context context)
	{
		RecordingDatabase database = new RecordingDatabase(context);
		database.connectReadable();
		return database;
	}

	private void sortGroups(List<RecordingGroup> groups)
	{
		// Sorts the given list in place, newest dateTime first.
		Collections.sort(groups, new RecordingGroupComparator(this));
	}

	/**
	 * Returns true when at least one row of tableName has columnName equal to record, with the
	 * value bound as a selection argument; the cursor is closed on every path.
	 */
	private boolean hasRecord(String tableName, String columnName, String record) {
		Cursor cursor = database.query(tableName, new String[] {columnName},columnName+"=?",new String[]{record},null,null,null);
		boolean found = false;
		if(cursor != null && cursor.getCount() != 0 )
		{
			if(cursor.moveToFirst())
			{
				found = true;
				cursor.close();
			}
			else
			{
				cursor.close();
			}
		}
		else
		{
			if(cursor != null)cursor.close();
		}
		return found;
	}

	public static RecordingDatabase getWritable(Context context)
	{
		RecordingDatabase database = new RecordingDatabase(context);
		database.connectWritable();
		return database;
	}

	private void connectReadable()
	{
		database = getReadableDatabase();
	}

	// Joins the ids with commas for an "in (...)" clause; the trailing 0 keeps the list non-empty.
	private String buildIdList(long[] ids) {

		StringBuffer buffer = new StringBuffer("");

		for(long id:ids)
		{
			buffer.append(id+",");
		}

		buffer.append("0");

		Log.e("database.java", "id:" + buffer.toString());

		return buffer.toString();
	}


	private void connectWritable()
	{
		database = getWritableDatabase();
	}
	/**
	 * Upserts one people row per phone: an existing row gets the new status through update, and a
	 * missing one is inserted with phone and status. The result adds the rows changed by each
	 * update plus one per successful insert, so a phone with two existing rows counts twice.
	 * Duplicate phones are handled in turn, and the second one finds the row the first inserted.
	 */
	public int updateStatus(String[] phones, int status)
	{
		ContentValues cv = new ContentValues();
		// The same ContentValues is reused for every phone; phone is overwritten before each write
		// so the stored phone matches the current entry.
		cv.put("status", status);
		int affected = 0;
		String where = null;
		for(String phone:phones)
		{
			Log.e("database.java", "phone to change status:" + phone);
			if(hasRecord("people","phone",phone))
			{
				Log.e("database.java", "Update record:" + phone);
				where = "phone=?";
				cv.put("phone", phone);
				affected +=  database.update("people", cv, where, new String[]{phone});
			}
			else
			{
				Log.e("database.java", "Insert record:" + phone);
				cv.put("phone", phone);
				affected += database.insert("people", null, cv) == -1 ? 0 : 1;
			}
		}

		return affected;

	}
	

	/**
	 * Writes one recordings row from the item's fields, storing the booleans as 1 or 0, and
	 * returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertRecording(RecordingItem item) 
	{
		ContentValues cv = new ContentValues();
		cv.put("phone", item.phone);
		cv.put("duration", item.duration);
		cv.put("direction", item.direction);
		cv.put("filename", item.fileName);
		cv.put("datetime", item.dateTime);
		cv.put("theday", item.getTheDay());
		cv.put("favourite", item.favourite ? 1 : 0);
		cv.put("dropbox", item.dropbox ? 1 : 0);

		return database.insert("recordings", null, cv);
	}
	
	public void deleteOldRecordings()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The setting is a string index into msec; when unset it defaults to "3", the 365 day
		// period.
		String deletionType = prefs.getString(context.getString(R.string.key_deletion_type), "3");
		// Retention periods of 30, 90, 180 and 365 days, indexed by the deletion type setting.
		long[] msec = new long[]{
			1000l*60*60*24*30,
			1000l*60*60*24*90,
			1000l*60*60*24*180,
			1000l*60*60*24*365,
		};
		
		// With type "0", deleteTime is now minus 2,592,000,000 ms, so rows whose datetime is 30 or
		// more days old are removed. Integer.parseInt throws on a non-numeric value, and an index
		// outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		long deleteTime = System.currentTimeMillis() - msec[ Integer.parseInt(deletionType) ];
		
		// The filter checks only datetime, so favourites are removed as well.
		int affected = database.delete("recordings", "datetime<=" + deleteTime, null);

		Log.e("database.java", "recordings removed:" + affected);
	}

	/**
	 * Sets favourite to 1 on every recording whose id is listed; an empty array gives "id in (0)".
	 */
	public void markFavourite(long[] ids)
	{
		ContentValues cv = new ContentValues();
		cv.put("favourite", 1);
		
		int affected = database.update("recordings", cv, "id in (" + buildIdList(ids) + ")",null );

		Log.e("database.java", "Records favourite record:" + affected);
	}

	/**
	 * Marks each phone as DO_NOT_RECORD in the people table, inserting rows for phones not yet
	 * there.
	 */
	public void addToDonotRecord(String[] phones)
	{
		int affected = updateStatus(phones, PeopleStatus.DO_NOT_RECORD);

		Log.e("database.java", "Records added to Donot record:" + affected);
	}

	/**
	 * Reads every recording, newest datetime first, into RecordingItem objects and calls
	 * loadDetails with the stored context on each. An empty table gives an empty list, not null.
	 */
	public List<RecordingItem> getAllRecordings()
	{
		List<RecordingItem> items = new ArrayList<RecordingItem>();

		Cursor cursor = database.query("recordings", new String[] {"phone",
				"duration","filename","datetime","direction","id", "favourite", "dropbox", "theday"}, null, null, null, null,"datetime DESC");

		if(cursor != null && cursor.getCount() != 0 ) {
			if(cursor.moveToFirst()) {
				while(!cursor.isAfterLast()) {
				RecordingItem item = new RecordingItem();
					// Indexes 0 to 8 follow the projection order above, so a change to the
					// projection must be matched here.
					item.phone         = cursor.getString(0);
					item.duration    = cursor.getInt(1);
					item.fileName    = cursor.getString(2);
					item.dateTime     = cursor.getLong(3);
					item.direction   = cursor.getInt(4);
					item.id =  cursor.getLong(5);
					item.favourite = cursor.getInt(6) == 1;
					item.dropbox = cursor.getInt(7) == 1;
					item.theDay = cursor.getString(8);
					item.loadDetails(context);

					items.add(item);
					cursor.moveToNext(); }

				cursor.close(); }

			else  {
				cursor.close();
				Log.e("database.java", "No Recordings found!");
			}

		}
		else
		{
			if(cursor != null )cursor.close();
			Log.e("database.java", "No Recordings found!");
		}

		return items;
	}

	/**
	 * Sets favourite back to 0 for the listed ids, with the same empty-array behaviour as
	 * markFavourite.
	 */
	public void unmarkFavourite(long[] ids)
	{
		ContentValues cv = new ContentValues();
		cv.put("favourite", 0);
		
		int affected = database.update("recordings", cv, "id in (" + buildIdList(ids) + ")",null );

		Log.e("database.java", "Records normal record:" + affected);
	}

	/**
	 * Groups all recordings by their theday value. Rows arrive newest first, so each group's phone
	 * and dateTime come from its newest recording and its items stay in descending order.
	 * Hashtable iteration order is arbitrary, so the groups are sorted afterwards.
	 */
	public List<RecordingGroup> getRecordingGroups()
	{
		List<RecordingGroup> groups = new ArrayList<RecordingGroup>();

		Hashtable<String, RecordingGroup> table = new Hashtable<String, RecordingGroup>();

		Cursor cursor = database.query("recordings", new String[] {"phone",
				"duration","filename","datetime","direction","id", "favourite", "dropbox", "theday"}, null, null, null, null,"datetime DESC");

		if(cursor != null && cursor.getCount() != 0 ) {
			if(cursor.moveToFirst()) {
				while(!cursor.isAfterLast()) {

				// theday alone is the key, so recordings from different phones on the same day
				// share one group whose phone is that of the first row seen.
				RecordingGroup group = table.get(cursor.getString(8));
				RecordingItem item = new RecordingItem();
				
				item.phone         = cursor.getString(0);
				item.duration    = cursor.getInt(1);
				item.fileName    = cursor.getString(2);
				item.dateTime     = cursor.getLong(3);
				item.direction   = cursor.getInt(4);
				item.id =  cursor.getLong(5);
				item.favourite = cursor.getInt(6) == 1;
				item.dropbox = cursor.getInt(7) == 1;
				item.theDay = cursor.getString(8);
				item.loadDetails(context);
				

				if(group == null)
				{
					group = new RecordingGroup();
					group.phone = cursor.getString(0);
					group.dateTime           = cursor.getLong(3);
					group.theDay             = cursor.getString(8);
					// count is incremented below for this first item too, so it ends equal to the
					// number of rows added to the group.
					group.count              = 0;
					table.put(cursor.getString(8), group);
				}

				group.items.add(item);
				group.count++;


					cursor.moveToNext(); }

				cursor.close(); 
				
				
				
				for(String key: table.keySet())
				{
					RecordingGroup group = table.get(key);
					// Details are loaded once per group, after all of its items are collected.
					group.loadDetails(context);
					groups.add(group);
				}

				sortGroups(groups); }

			else {
				
				cursor.close(); }

		}
		else  {
			if(cursor != null)cursor.close();
		}

		return groups;
	}
	

	/**
	 * Looks up the distinct phones of the given recording ids and marks each as DO_NOT_RECORD.
	 */
	public void addToDonotRecordByIds(long[] ids)
	{
		int affected = updateStatus(getPhonesByIds(ids),PeopleStatus.DO_NOT_RECORD);

		Log.e("database.java", "Records added to Donot record:" + affected);
	}

	/**
	 * Overrides SQLiteOpenHelper.close and closes only the stored connection.
	 */
	public void close() {
		database.close();
	}

	/**
	 * Same grouping as getRecordingGroups, limited to rows with favourite=1; the groups are keyed
	 * by theday and sorted newest first, and no match gives an empty list.
	 */
	public List<RecordingGroup> getFavouriteGroups()
	{
		List<RecordingGroup> groups = new ArrayList<RecordingGroup>();

		Hashtable<String, RecordingGroup> table = new Hashtable<String, RecordingGroup>();

		Cursor cursor = database.query("recordings", new String[] {"phone",
				"duration","filename","datetime","direction","id", "favourite", "dropbox", "theday"}, "favourite=1", null, null, null,"datetime DESC");

		if(cursor != null && cursor.getCount() != 0 ) {
			if(cursor.moveToFirst()) {
				while(!cursor.isAfterLast()) {

				RecordingGroup group = table.get(cursor.getString(8));
				RecordingItem item = new RecordingItem();
				item.phone         = cursor.getString(0);
				item.duration    = cursor.getInt(1);
				item.fileName    = cursor.getString(2);
				item.dateTime     = cursor.getLong(3);
				item.direction   = cursor.getInt(4);
				item.id = cursor.getLong(5);
				item.favourite = cursor.getInt(6) == 1;
				item.dropbox = cursor.getInt(7) == 1;
				item.theDay = cursor.getString(8);
				item.loadDetails(context);
				

				if(group == null)
				{
					group = new RecordingGroup();
					group.phone = cursor.getString(0);
					group.dateTime = cursor.getLong(3);
					group.theDay = cursor.getString(8);
					group.count = 0;
					table.put(cursor.getString(8), group);
				}

				group.items.add(item);
				group.count++;


					cursor.moveToNext(); }

				cursor.close();
				
				for(String key: table.keySet())
				{
					RecordingGroup group = table.get(key);
					group.loadDetails(context);
					groups.add(group);
				}

				sortGroups(groups); }

			else {
				cursor.close();
				Log.e("database.java", "No Records found!!!");
			}

		}
		else
		{
			if(cursor != null )cursor.close();
			Log.e("database.java", "No Records found!!!");
		}

		return groups;
	}

	/**
	 * Returns the distinct phones of the recordings with the given ids, in cursor order, or an
	 * empty array when none match. The contains check drops repeats, so ids 3 and 7 from one phone
	 * give a single entry.
	 */
	public String[] getPhonesByIds(long[] ids)
	{
		String[] phones = new String[]{};
		Cursor cursor = database.query("recordings", new String[] {"phone"}, "id in (" + buildIdList(ids) + ")", null, null, null,null);
		Vector<String> vphones;

		if(cursor != null && cursor.getCount() != 0 ) {
			if(cursor.moveToFirst()) {
				vphones = new Vector<String>();
				while(!cursor.isAfterLast()) {

					if(!vphones.contains(cursor.getString(0)))
						vphones.add(cursor.getString(0));

					cursor.moveToNext();
				}

				cursor.close();
				phones = vphones.toArray(new String[vphones.size()]);
			}
			else {
				cursor.close();
			}

		}
		else
		{
			if(cursor != null )cursor.close();
		}


		return phones;
	}

	/**
	 * Deletes only database rows; this method does nothing with the files named in filename.
	 */
	public void deleteByIds(long[] ids)
	{
		int affected = database.delete("recordings", "id in ("+buildIdList(ids)+")", null);

		Log.e("database.java", "recordings removed:" + affected);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// people holds a status per phone; recordings holds one row per call, with favourite and
		// dropbox as 0/1 integers and datetime as a long.
		db.execSQL("create table people (id integer primary key," +
				"phone text,status integer)");
		
		db.execSQL("create table recordings (id integer primary key, " +
		"phone text," +
		"duration integer," +
		"direction integer," +
		"filename text," +
		"datetime integer," +
		"favourite integer," +
		"dropbox integer," +
		"theday text" +
		")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped and recreated empty, so every recording row and status is lost.
		db.execSQL("DROP TABLE IF EXISTS people");
		db.execSQL("DROP TABLE IF EXISTS recordings");
		onCreate(db);
	}
}
