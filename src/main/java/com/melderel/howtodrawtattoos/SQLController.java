/*
 * Wraps the member table with open, insert, delete and grouped-read calls on one writable
 * database. open must run before any other call, since it creates the helper and the database
 * those calls use; close releases them through the helper. The read returns one row per distinct
 * firstname with how often it occurs.
 */
package com.melderel.howtodrawtattoos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SQLController {

    // Database fields
    private SQLiteDatabase database;
    private MyDbHelper dbhelper;

    private Context ourcontext;

    public SQLController(Context c) {
        ourcontext = c;
    }

    /**
     * Must be called before insertData, deleteData or readEntry, which would otherwise meet a null
     * database field.
     */
    public SQLController open() throws SQLException {
        dbhelper = new MyDbHelper(ourcontext);
        database = dbhelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbhelper.close();
    }

    /**
     * Stores name in the firstname column and desc in the lastname column, both of which the
     * schema requires to be non-null.
     */
    public void insertData(String name, String desc) {
        ContentValues cv = new ContentValues();
        cv.put(MyDbHelper.MEMBER_FIRSTNAME, name);
        cv.put(MyDbHelper.MEMBER_LASTNAME, desc);
        database.insert(MyDbHelper.TABLE_MEMBER, null, cv);
    }

    public void deleteData(String id, String fname) {
        // Removes every row whose firstname equals the id argument, passed as a bound parameter
        // rather than pasted into the SQL text.
        database.execSQL("DELETE FROM "+ MyDbHelper.TABLE_MEMBER + " WHERE " + MyDbHelper.MEMBER_FIRSTNAME + "=?", new Object[] { id });
    }

    /**
     * Groups rows by firstname and counts them in CNT; for example, firstnames "a", "a", "b" give
     * two rows, a with 2 and b with 1.
     */
    public Cursor readEntry() {
        String[] allColumns = new String[] { MyDbHelper.MEMBER_ID,
                MyDbHelper.MEMBER_FIRSTNAME, MyDbHelper.MEMBER_LASTNAME };
        Cursor c = database
                .rawQuery(
                        "SELECT firstname, COUNT(firstname) AS CNT FROM member GROUP BY firstname ORDER BY _id DESC",
                        null);
        if (c != null) {
            // Places the cursor on the first row so callers can read at once; on an empty result
            // it stays before the first row. The cursor is returned open for the caller to close.
            c.moveToFirst();
        }


        return c;
    }

}
