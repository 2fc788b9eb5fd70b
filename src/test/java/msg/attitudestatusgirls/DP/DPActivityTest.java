/*
 * Runs DPActivity and ChangeImage under Robolectric, mostly reached as a user would: Launch.host
 * prepares the content providers and points the JVM's HTTP proxy at the local feed server,
 * Launch.launch starts the launcher, and openDp taps its DP menu item. answerPermission settles
 * the storage request, and list waits until a RecyclerView's first row shows an expected status.
 * text and pixel read a row's txtmsg text and its imgdp bitmap's top-left pixel. The tests cover
 * feed order, the saved sort choice, a refused permission, the offline panel, the tap into
 * ChangeImage and a failed fetch.
 */
package msg.attitudestatusgirls.DP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import msg.attitudestatusgirls.Launch;
import msg.attitudestatusgirls.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DPActivityTest {

    /**
     * One array serves the request check, the grant and the result, so all three name the same
     * permission.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;
    Activity main;

    @Before
    public void start() throws Exception {
        Launch.host();
        app = RuntimeEnvironment.getApplication();
        main = Launch.launch();
    }

    /** DPActivity as the launcher's menu opens it. */
    DPActivity openDp() {
        shadowOf(main).clickMenuItem(R.id.action_dp);
        // The launcher's menu only records the intent; building it with setup runs DPActivity
        // through create, start and resume.
        return Robolectric.buildActivity(DPActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Answers the storage-permission request as the system would. */
    static void answerPermission(DPActivity dp, boolean granted) {
        assertEquals(STORAGE[0], shadowOf(dp).getLastRequestedPermission().requestedPermissions[0]);
        // The grant goes in before the result so any check the activity makes on receiving it sees
        // the new state.
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        dp.onRequestPermissionsResult(1, STORAGE, new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Waits for the list to show this first status, and gives its rows. */
    static RecyclerView list(Activity activity, int id, String first) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // idleUntil gives up after about ten seconds without failing, so the assert after it is
        // what fails a list that never shows the first status.
        Launch.idleUntil(() -> list.getChildCount() > 0 && first.equals(text(list.getChildAt(0))));
        assertEquals(first, text(list.getChildAt(0)));
        return list;
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtmsg)).getText().toString();
    }

    static int pixel(View row) {
        // Both casts assume the row's image is a bitmap by now.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgdp)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void withPermissionTheFeedShowsByPopularityOverTheBackgrounds() throws Exception {
        DPActivity dp = openDp();
        answerPermission(dp, true);
        RecyclerView list = list(dp, R.id.recyclerView, "Keep calm and let the haters talk.");
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Classy, sassy and a little bit bad-assy.", text(list.getChildAt(1)));
        // Row 1 is drawn over bgimages[1 % length], the background dpimgadapter picks for that
        // position.
        assertEquals(0xFF880E4F, pixel(list.getChildAt(1)));
    }

    @Test
    public void sortingByLatestIsSavedAndReloads() throws Exception {
        DPActivity dp = openDp();
        answerPermission(dp, true);
        list(dp, R.id.recyclerView, "Keep calm and let the haters talk.");
        shadowOf(dp).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the dialog's second entry; the choice is stored under "sorting" and the list
        // reloads with a different first status.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("latest", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("sorting", null));
        list(dp, R.id.recyclerView, "My vibe tells you who I am.");
    }

    @Test
    public void withoutPermissionTheScreenCloses() {
        DPActivity dp = openDp();
        answerPermission(dp, false);
        assertTrue(dp.isFinishing());
    }

    @Test
    public void offlineShowsTheRetryPanelUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DPActivity dp = openDp();
        ViewGroup noInternet = dp.findViewById(R.id.llayout_nointernet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, dp.findViewById(R.id.lllayout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The panel's second child is the retry control.
        noInternet.getChildAt(1).performClick();
        list(dp, R.id.recyclerView, "Keep calm and let the haters talk.");
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void aTapOnAnImageOpensChangeImageWithItsStatus() throws Exception {
        DPActivity dp = openDp();
        answerPermission(dp, true);
        RecyclerView list = list(dp, R.id.recyclerView, "Keep calm and let the haters talk.");
        list.getChildAt(0).findViewById(R.id.imgdp).performClick();
        // The intent is recorded on the application because dpimgadapter starts it from its
        // context with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("Keep calm and let the haters talk.", intent.getStringExtra("msg"));

        ChangeImage change = Robolectric.buildActivity(ChangeImage.class, intent).setup().get();
        RecyclerView grid = list(change, R.id.recyclerView_facebook, "Keep calm and let the haters talk.");
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Keep calm and let the haters talk.", text(grid.getChildAt(3)));
        // Picasso loads asynchronously and shows the placeholder first, so this waits for the
        // fourth cell's image to arrive.
        Launch.idleUntil(() -> pixel(grid.getChildAt(3)) == 0xFF33691E);
        assertEquals(0xFF33691E, pixel(grid.getChildAt(3)));
    }

    @Test
    public void changeImageShowsTheRetryPanelWhenTheFetchFails() throws Exception {
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        Intent intent = new Intent(app, ChangeImage.class).putExtra("msg", "Hi");
        ChangeImage change = Robolectric.buildActivity(ChangeImage.class, intent).setup().get();
        ViewGroup noInternet = change.findViewById(R.id.llayout_nointernet);
        // The failed fetch is reported later, so this waits for the panel.
        Launch.idleUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, change.findViewById(R.id.lllayout).getVisibility());

        // Points the proxy back at the feed server so the retry can succeed.
        Launch.host();
        noInternet.getChildAt(1).performClick();
        list(change, R.id.recyclerView_facebook, "Hi");
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
