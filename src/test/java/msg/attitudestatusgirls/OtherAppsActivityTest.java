/*
 * Drives the more-apps screen under Robolectric with native graphics. Each test starts from the
 * main activity's menu, opens the screen with the intent that menu click started, and reads the
 * RecyclerView at the root of its content view. The tests check a row's texts and its loaded icon.
 * They check which link the install control opens, depending on which store intents resolve. They
 * also check that a destroyed screen can be garbage collected.
 */
package msg.attitudestatusgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherAppsActivityTest {

    static final String MARKET = "market://details?id=msg.loveshayari";
    static final String STORE = "https://play.google.com/store/apps/details?id=msg.loveshayari";
    Application app;
    RecyclerView list;

    @Before
    public void open() throws Exception {
        Launch.host();
        app = RuntimeEnvironment.getApplication();
        Activity main = Launch.launch();
        shadowOf(main).clickMenuItem(R.id.action_more);
        // Reuses the intent the menu click queued, so the screen is built with whatever extras or
        // data the main activity put in it, as it would be in the app.
        Activity other = Robolectric.buildActivity(OtherAppsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Assumes the RecyclerView is the first child of the content view; any other root layout
        // makes this cast fail before a test runs.
        list = (RecyclerView) ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the store intent resolve to an activity, as an installed app would. */
    void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The fake handler's package is store. plus the URI scheme, so MARKET gives store.market,
        // the same package name the install test removes again.
        info.activityInfo.packageName = "store." + Uri.parse(uri).getScheme();
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void theRowsShowEachApp() throws Exception {
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Love Shayari", text(row, R.id.txtTitle));
        assertEquals("Short lines for the one you love.", text(row, R.id.txtSubTitle));
        assertEquals("msg.loveshayari", text(row, R.id.txtpackage));
        ImageView icon = row.findViewById(R.id.list_image);
        // The icon is set after the row is bound, so the test waits until its top-left pixel turns
        // to the expected colour before asserting it.
        Launch.idleUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFC2185B);
        assertEquals(0xFFC2185B, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void installOpensTheMarketOrElseTheStorePage() {
        // With this on, starting an intent that nothing resolves throws instead of being recorded,
        // so each click below succeeds only for a URI registered through handles.
        shadowOf(app).checkActivities(true);
        handles(STORE);
        handles(MARKET);
        list.getChildAt(1).findViewById(R.id.llinstall).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // intent from the click made after the market handler is removed.
        assertEquals(MARKET, shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), "store.market");
        list.getChildAt(1).findViewById(R.id.llinstall).performClick();
        assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aClosedScreenIsFreed() throws Exception {
        ActivityController<OtherAppsActivity> closed = Robolectric.buildActivity(OtherAppsActivity.class).setup();
        WeakReference<Activity> screen = new WeakReference<>(closed.get());
        closed.pause().stop().destroy();
        // Drops the controller so only the weak reference reaches the activity; the loop then runs
        // up to 50 collections 20 ms apart, about one second in all, before the final check.
        closed = null;
        for (int i = 0; i < 50 && screen.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(screen.get());
    }
}
