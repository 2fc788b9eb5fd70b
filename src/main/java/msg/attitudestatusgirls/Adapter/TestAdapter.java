/*
 * Wraps a DbHelper and an SQLite database holding a msgs table with sid, msg, views and saved
 * columns. Callers construct it, call createDatabase, then open, which sets mDb; every query and
 * update runs on mDb afterwards. Queries build SQL by concatenating the int sid, and insert
 * escapes quotes in the text first. Returned cursors stay open for the caller to close. Most
 * failures are logged and rethrown, while getTestData and insert report them to crash services and
 * carry on.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;

import msg.attitudestatusgirls.DbHelper;

public class TestAdapter {

    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DbHelper mDbHelper;

    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DbHelper(mContext);

    }

    /**
     * An IOException from the helper becomes an Error, which a caller catching Exception will not
     * catch.
     */
    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public TestAdapter open() throws SQLException {
        try {
            // The helper's database is opened and closed, then mDb is taken from
            // getReadableDatabase; on SQLException mDb keeps its old value, null on a first call,
            // and only a toast and a crash report follow.
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            Toast.makeText(mContext, "Fatal Error - Please uninstall the app and install it again.",
                    Toast.LENGTH_LONG).show();

            FirebaseCrash.log("Error at copying database");
            FirebaseCrash.report(mSQLException);
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public Cursor getTestData() {
        try {

            // Two steps: find the lowest view count, then return every row having it, newest sid
            // first. Example: sids 4, 9, 7 with views 0, 0, 3 give MIN 0 and rows 9 then 4.
            String sqlMin = "SELECT MIN(views) FROM msgs";
            Cursor mCur = mDb.rawQuery(sqlMin, null);
            mCur.moveToFirst();
            // The unaliased aggregate column is named by its expression text, hence the lookup by
            // "MIN(views)".
            int MinVal = mCur.getInt(mCur.getColumnIndex("MIN(views)"));
            Log.d(TAG, "Minimum views "+MinVal);
            String sql = "select * from msgs where views="+ MinVal +" Order by sid desc";
            mCur.close();
            mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                // A fresh cursor sits before the first row, so one moveToNext lands on the first
                // row; the caller closes it.
                mCur.moveToNext();
                Log.d("TAG", "INSIDE ");
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());

            Toast.makeText(mContext, "Fatal Error - Please uninstall the app and install it again.",
                    Toast.LENGTH_LONG).show();

            Crashlytics.log("Error at getTestData");
            Crashlytics.logException(mSQLException);

            FirebaseCrash.log("Error at getTestData");
            FirebaseCrash.report(mSQLException);
            // After the toast and both crash reports the error is swallowed, so callers must
            // handle a null cursor.
            return null;
        }
    }

    public Cursor getSingleData(int sid) {
        try {
            String sql = "select * from msgs where sid="+sid+";";
            Cursor mCur = mDb.rawQuery(sql, null);
            // With no row for the sid the cursor is empty and moveToFirst returns false; the
            // caller owns the cursor.
            mCur.moveToFirst();
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    public int getLastId() {
        try {
            String sql = "SELECT sid FROM msgs Order by sid desc LIMIT 1;";
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            int lastId = mCur.getInt(mCur.getColumnIndex("sid"));
            mCur.close();
            return lastId;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }


    public boolean msgsaved(int sid) {
        boolean issave;
        try {
            String sql = "select * from msgs where sid="+sid+";";
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            String save=mCur.getString(mCur.getColumnIndex("saved"));
            mCur.close();
            Log.d("TAG", "Save is -"+save);
            // Only the exact text "Y" counts as saved; "N" or any other value gives false.
            issave =save.equals("Y");
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        if(issave){
            return true;
        }else{
            return false;
        }

    }


    public Cursor getsavedData() {
        try {
            String sql = "select * from msgs where saved='Y'";
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToNext();
                Log.d("TAG", "INSIDE ");
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    /* This method is for update views on msg. */
    public String increaseView(int sid) {
        try {
            // Adds one view in place, which lifts the message out of the lowest-view group
            // getTestData returns; the returned string is constant.
            String update = "Update msgs set views = views + 1 where sid=" + sid + ";";
            mDb.execSQL(update);
            Log.d(TAG, "Increased view of sid " + sid);
            return "ABC";
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Increase Views >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /* To Save a Message. */
    public void updatesave(int sid) {
        try {
            String update = "update msgs set saved='Y' where sid=" + sid + ";";
            mDb.execSQL(update);
            Log.d(TAG, "Saved sid no " + sid);
            showToast("Message Saved In Favourites");
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Set Save >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /* This method is for inserting a message. */
    public void insert(int sid,String msg) {
        String message="";
        try {

            // Single quotes are doubled so the text fits inside a quoted SQL literal, e.g. it's
            // becomes 'it''s'.
            message = msg.replaceAll("'", "''");
            String update = "INSERT INTO msgs (sid,msg) VALUES (" + sid + ", '" + message + "');";
            mDb.execSQL(update);
            Log.d(TAG, "Inserted sid no " + sid);
        } catch (SQLException mSQLException) {

            // Failures are logged and reported with the escaped text and sid but not rethrown, so
            // the caller is not told the insert failed.
            Log.e(TAG, "Remove Save >>" + mSQLException.toString());

            Crashlytics.log("Inserting message - "+message);
            Crashlytics.log("Inserting sid - "+sid);
            Crashlytics.logException(new Exception("Exception at insert"+mSQLException.getMessage()));

            FirebaseCrash.log("Inserting message - "+message);
            FirebaseCrash.log("Inserting sid - "+sid);
            FirebaseCrash.report(new Exception("Exception at insert "+""));
        }
    }

    public Cursor getRandomData() {
        try {
            // Ordering by RANDOM() with LIMIT 1 yields one row picked at random, and the cursor is
            // placed on it.
            String sql = "select * from msgs Order by RANDOM() LIMIT 1;";
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            return mCur;
        } catch (SQLException mSQLException) {
            Log.d(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /* To Remove Save from a Message. */
    public void removesave(int sid) {
        try {
            // Sets 'N', which msgsaved reads as not saved and getsavedData skips.
            String update = "update msgs set saved='N' where sid=" + sid + ";";
            mDb.execSQL(update);
            Log.d(TAG, "Removed sid no " + sid);
            showToast("Message Discarded From Favourites");
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Remove Save >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    Toast lastToast;
    void showToast(String message) {
        // Cancelling the previous toast keeps quick save and unsave taps from queueing messages.
        if (lastToast != null)
            lastToast.cancel();

        lastToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        lastToast.show();
    }


}
