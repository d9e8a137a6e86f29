package com.ixredor.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The backlog of events not delivered yet, in the app's database, oldest first.
 */
class EventStore extends SQLiteOpenHelper {
	private final SdkState state;

	EventStore(Context context, SdkState state) {
		super(context, "ixredor_session.db", null, 1);
		this.state = state;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(state.createDatabaseSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	synchronized long add(String sessionJson, String eventJson) {
		ContentValues values = new ContentValues();
		values.put("session_json", sessionJson);
		values.put("event_json", eventJson);
		return getWritableDatabase().insert("backlog", null, values);
	}

	synchronized void remove(long id) {
		getWritableDatabase().delete("backlog", "_id = ?", new String[] { Long.toString(id) });
	}

	synchronized int count() {
		Cursor cursor = getReadableDatabase().rawQuery(state.rowsInDbSql, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** At most max stored events, oldest first; a row that cannot be read is dropped. */
	synchronized List<TrackedEvent> load(Context context, int max) {
		List<TrackedEvent> events = new ArrayList<TrackedEvent>();
		Cursor cursor = getReadableDatabase().rawQuery(state.databaseQuerySql, null);
		try {
			while (events.size() < max && cursor.moveToNext()) {
				try {
					events.add(TrackedEvent.fromStore(context, this, cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
				} catch (JSONException e) {
					Log.w("EventStore", "dropping unreadable event", e);
					remove(cursor.getLong(0));
				}
			}
		} finally {
			cursor.close();
		}
		return events;
	}
}
