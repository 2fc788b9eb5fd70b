// Stand-in for the font provider of Google Play services (authority com.google.android.gms.fonts),
// which is not here: it answers FontsContract's query "name=<family>" with stubs/fonts/<family>.ttf,
// a copy of a font this machine has, and font-not-found for any family without such a file.
package fontprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class FontProvider extends ContentProvider {

    private static final File DIR = new File("stubs/fonts");
    private static final String[] COLUMNS = {"_id", "file_id", "font_ttc_index",
            "font_variation_settings", "font_weight", "font_italic", "result_code"};
    private static final int RESULT_CODE_OK = 0;
    private static final int RESULT_CODE_FONT_NOT_FOUND = 1;

    /** The font files, sorted; a file's id is its position here. */
    private static List<String> files() {
        String[] names = DIR.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int id = files().indexOf(selectionArgs[0].replaceFirst("^name=", "") + ".ttf");
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(new Object[]{id, id, 0, null, 400, 0, id < 0 ? RESULT_CODE_FONT_NOT_FOUND : RESULT_CODE_OK});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File font = new File(DIR, files().get((int) ContentUris.parseId(uri)));
        return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
