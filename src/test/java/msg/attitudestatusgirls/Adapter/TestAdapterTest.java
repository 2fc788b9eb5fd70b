/*
 * Exercises TestAdapter on the database that createDatabase().open() provides in the test
 * application, with a store opened before each test. The assertions rely on its starting data:
 * least-viewed sids 12, 10, 7, 4, 2, nothing saved, sid 13 free and sid 99 absent. sids reads from
 * the cursor's current row to its end, so every query passed to it must return already on its
 * first row.
 */
package msg.attitudestatusgirls.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestAdapterTest {

    TestAdapter db;

    @Before
    public void open() {
        db = new TestAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
    }

    static List<Integer> sids(Cursor cursor) {
        List<Integer> sids = new ArrayList<>();
        for (; !cursor.isAfterLast(); cursor.moveToNext())
            sids.add(cursor.getInt(cursor.getColumnIndex("sid")));
        return sids;
    }

    @Test
    public void aViewedStatusLeavesTheLeastViewed() {
        assertEquals(Arrays.asList(12, 10, 7, 4, 2), sids(db.getTestData()));
        db.increaseView(10);
        // The viewed status drops out and the list is not topped up, leaving four.
        assertEquals(Arrays.asList(12, 7, 4, 2), sids(db.getTestData()));
    }

    @Test
    public void saveAndUnsaveRoundTrip() {
        assertFalse(db.msgsaved(7));
        db.updatesave(7);
        assertEquals("Message Saved In Favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(db.msgsaved(7));
        assertEquals(Arrays.asList(7), sids(db.getsavedData()));

        // A new store over the same copy, as on the next start, still has it.
        TestAdapter again = new TestAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
        // The change made through a second store is seen by db, since both open the same copied
        // file.
        again.removesave(7);
        assertEquals("Message Discarded From Favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(db.msgsaved(7));
        assertEquals(0, db.getsavedData().getCount());
    }

    @Test
    public void insertDoublesQuotes() {
        db.insert(13, "It's my 'rule'");
        assertEquals(13, db.getLastId());
        Cursor cursor = db.getSingleData(13);
        assertEquals("It's my 'rule'", cursor.getString(cursor.getColumnIndex("msg")));
        // After the insert getRandomData yields exactly one row.
        assertEquals(1, db.getRandomData().getCount());
    }

    @Test(expected = CursorIndexOutOfBoundsException.class)
    public void msgsavedOfAMissingSidThrows() {
        // A sid with no row throws instead of reporting false.
        db.msgsaved(99);
    }
}
