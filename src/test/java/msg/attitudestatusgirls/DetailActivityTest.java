/*
 * Drives DetailActivity on sid 4 after Launch.host has set up the font provider and feed, and
 * opens a second TestAdapter on the same database to check what the screen stored. fontRow waits
 * until a font row exists and its title text is non-empty, since rows are bound with empty text
 * and filled when the requested font arrives. The tests cover the shown text and view count, the
 * favourite toggle, background and font taps, a row rebound before its font loads, and a family
 * the provider lacks.
 */
package msg.attitudestatusgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import msg.attitudestatusgirls.Adapter.TestAdapter;
import msg.attitudestatusgirls.Adapter.fontadapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    Activity detail;
    TextView msgView;
    TestAdapter db;

    @Before
    public void open() throws Exception {
        Launch.host();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // Integer.valueOf selects putExtra's Serializable overload; getIntExtra still reads it,
        // since the stored value is an Integer.
        intent.putExtra("sid", Integer.valueOf(4));
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        msgView = detail.findViewById(R.id.txtmsg);
        db = new TestAdapter(detail).createDatabase().open();
    }

    static TextView fontRow(Activity activity, int position) throws Exception {
        RecyclerView fonts = activity.findViewById(R.id.rvfont);
        Launch.idleUntil(() -> fonts.getChildAt(position) != null
                && ((TextView) fonts.getChildAt(position).findViewById(R.id.txtTitle)).getText().length() > 0);
        return fonts.getChildAt(position).findViewById(R.id.txtTitle);
    }

    @Test
    public void showsTheStatusAndCountsAView() {
        assertEquals("Be yourself; copies never look as good.", msgView.getText().toString());
        Cursor cursor = db.getSingleData(4);
        // After this one open, sid 4's stored view count is 1.
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("views")));
    }

    @Test
    public void theFavouriteControlSavesAndDrops() {
        detail.findViewById(R.id.btnfav).performClick();
        assertTrue(db.msgsaved(4));
        assertEquals("Message Saved In Favourites", ShadowToast.getTextOfLatestToast());
        // A second press finds the status saved and drops it again.
        detail.findViewById(R.id.btnfav).performClick();
        assertFalse(db.msgsaved(4));
        assertEquals("Message Discarded From Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackgroundTapSetsItBehindTheText() {
        RecyclerView backgrounds = detail.findViewById(R.id.rvgradient);
        backgrounds.getChildAt(2).performClick();
        // The background's top-left pixel shows which drawable the third row sent.
        assertEquals(0xFF4A148C, ((BitmapDrawable) msgView.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aFontTapSetsTheTypeface() throws Exception {
        TextView row = fontRow(detail, 1);
        assertEquals("This is Font 2", row.getText().toString());
        // A typeface other than the default shows the row's font has loaded.
        assertNotSame(Typeface.DEFAULT, row.getTypeface());
        ((RecyclerView) detail.findViewById(R.id.rvfont)).getChildAt(1).performClick();
        // The very Typeface object from the row reaches msgView through onClick2.
        assertSame(row.getTypeface(), msgView.getTypeface());
    }

    @Test
    public void aRowReboundBeforeItsFontArrivesKeepsTheNewFont() throws Exception {
        RecyclerView fonts = detail.findViewById(R.id.rvfont);
        TextView row = fontRow(detail, 0);
        List<String> labels = new ArrayList<>();
        row.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { labels.add(s.toString()); }
        });
        RecyclerView.ViewHolder holder = fonts.findViewHolderForAdapterPosition(0);
        fonts.getAdapter().bindViewHolder(holder, 0);
        // Rebinds the holder to position 0 and then 2 before either font arrives.
        fonts.getAdapter().bindViewHolder(holder, 2);
        Launch.idleUntil(() -> labels.contains("This is Font 3"));
        // Each bind clears the label, and only position 2's font ever fills it, so the late result
        // for position 0 is not shown.
        assertEquals(Arrays.asList("", "", "This is Font 3"), labels);
    }

    @Test
    public void aFamilyTheProviderLacksShowsError() throws Exception {
        RecyclerView fonts = detail.findViewById(R.id.rvfont);
        // Replaces the list with one query naming a family the font provider does not have.
        fonts.setAdapter(new fontadapter(detail, new ArrayList<>(Collections.singletonList("name=NoSuchFamily"))));
        assertEquals("Error", fontRow(detail, 0).getText().toString());
    }
}
