package msg.attitudestatusgirls;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides the status database: on first run the copy shipped in assets is written to the app's
 * database path, and every later open uses that copy.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * createDataBase and openDataBase both find the file under this name in assets and in the
     * database path.
     */
    private static final String DB_NAME = "statuses.db";
    // The shipped database has this user_version, so it is neither created nor upgraded here.
    private static final int DB_VERSION = 1;

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // The copy runs only once; an existing file is kept as it is, whatever its content.
        if (dbFile.exists()) {
            return;
        }
        // The databases directory may not exist before the first copy, and FileOutputStream would
        // fail without it.
        dbFile.getParentFile().mkdirs();
        InputStream input = mContext.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(dbFile);
        byte[] buffer = new byte[1024];
        int length;
        // The copy goes in chunks of up to 1024 bytes until read reports the end of the asset.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        input.close();
    }

    public void openDataBase() throws SQLException {
        // Opened straight from the path without a create flag, so createDataBase must have run
        // first or the open throws.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // This is null when openDataBase was never called.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
