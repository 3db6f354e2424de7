/*
 * Defines the single-table SQLite database of member rows, each an auto-numbered id plus two
 * required text columns, and creates it on first open; SQLController reaches the database through
 * this helper.
 */
package com.melderel.howtodrawtattoos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {

    // database name and version
    static final String DB_NAME = "MEMBER.DB";
    /**
     * Raising this number makes onUpgrade run on existing installs, which discards every stored
     * row.
     */
    static final int DB_VERSION = 1;

    // table name and columns
    public static final String TABLE_MEMBER = "member";
    public static final String MEMBER_ID = "_id";
    public static final String MEMBER_FIRSTNAME = "firstname";
    public static final String MEMBER_LASTNAME = "lastname";

    // create table query
    private static final String CREATE_TABLE = "create table " + TABLE_MEMBER
            + "(" + MEMBER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ MEMBER_FIRSTNAME
            + " TEXT NOT NULL " + "," + MEMBER_LASTNAME
            + " TEXT NOT NULL" + ");";

    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet, so changes to the schema reach
        // existing installs only through onUpgrade.
        database.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt, not migrated, so any upgrade loses all stored members.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
        onCreate(db);
    }

}
