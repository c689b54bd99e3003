/*
 * Gives one shared handle on the app's SQLite file through a lazily built singleton. Callers must
 * open it in read or write mode before insertEntry or searchEntry, which use the db field, and
 * close it afterwards. The helper creates table Calculatrice when the file is first created; the
 * version stays at 1 and onUpgrade does nothing.
 */
package fr.tallano.nobile.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: table Calculatrice holds the saved calculations (favourites).
 */
public class DBAdapter {

	static final String DATABASE_NAME = "nobile.db";
	static final int DATABASE_VERSION = 1;
	static final String CREATE_CALCULATRICE = "CREATE TABLE Calculatrice (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "Name TEXT, Date INTEGER, StavesFresh REAL, StavesSensation REAL, StavesIntense REAL, "
			+ "StavesRevelation REAL, StavesAmericanRevelation REAL, StavesElite REAL, "
			+ "hL INTEGER, Gallons INTEGER, NombreGallons REAL, BoisNeuf REAL)";

	/**
	 * Static, so it outlives one test's application; the tests reset it to null by reflection.
	 */
	private static DBAdapter instance;

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	private DBAdapter(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Called by the helper only when the database file does not exist yet.
				db.execSQL(CREATE_CALCULATRICE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Synchronized so that two threads calling at once can't build two instances.
	 */
	public static synchronized DBAdapter getInstance(Context context) {
		if (instance == null)
			instance = new DBAdapter(context.getApplicationContext());
		return instance;
	}

	/**
	 * @param mode 0 to read, any other value to write
	 */
	public void open(int mode) {
		// Before the first open, db is null and insertEntry or searchEntry would throw
		// NullPointerException.
		db = (mode == 0) ? helper.getReadableDatabase() : helper.getWritableDatabase();
	}

	public void close() {
		// Closes the helper's open database; db is cleared, so open must be called again before
		// the next insert or query.
		helper.close();
		db = null;
	}

	public long insertEntry(String table, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert(table, null, values);
	}

	/**
	 * The rows are read into the cursor before it is returned, so it stays readable after close().
	 */
	public Cursor searchEntry(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		cursor.getCount();
		return cursor;
	}
}
