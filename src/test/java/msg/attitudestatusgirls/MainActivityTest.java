/*
 * Checks the launcher's card deck under Robolectric, after Launch.host and Launch.launch have
 * started the app. card finds the deck child whose sid label matches, quote reads its text, and
 * assertCopyAndOpen presses a card's copy and open controls and checks the clipboard, the toast
 * and the DetailActivity intent. The tests cover the deck's contents and card colour, copy and
 * open on the main deck, and the favourites deck built after saving a status in DetailActivity.
 */
package msg.attitudestatusgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.StackView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    Activity main;

    @Before
    public void start() throws Exception {
        Launch.host();
        main = Launch.launch();
    }

    /** The card on the deck that shows this sid. */
    static View card(Activity activity, int sid) {
        StackView deck = activity.findViewById(R.id.deck);
        for (int i = 0; i < deck.getChildCount(); i++) {
            // Deck children without a txtsid view are skipped.
            TextView sidView = deck.getChildAt(i).findViewById(R.id.txtsid);
            // The label is the sid followed by a space, so sid 12 matches "12 ".
            if (sidView != null && sidView.getText().toString().equals(sid + " "))
                return (View) sidView.getParent();
        }
        // Only children the StackView currently holds are searched.
        throw new AssertionError("no card for sid " + sid);
    }

    static String quote(View card) {
        return ((TextView) card.findViewById(R.id.txtquote)).getText().toString();
    }

    /** Copy puts the card's text on the clipboard; Open starts DetailActivity with its sid. */
    static void assertCopyAndOpen(Activity activity, int sid) {
        View card = card(activity, sid);
        card.findViewById(R.id.llcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote(card), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.lldw).performClick();
        // Takes the next recorded start, so earlier starts must already have been consumed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sid, started.getIntExtra("sid", 0));
    }

    @Test
    public void theDeckShowsTheLeastViewedStatusesOnColouredCards() {
        StackView deck = main.findViewById(R.id.deck);
        List<Object> quotes = new ArrayList<>();
        for (int i = 0; i < deck.getAdapter().getCount(); i++)
            quotes.add(deck.getAdapter().getItem(i));
        // The adapter's items are the quote texts, in the order of sids 12, 10, 7, 4, 2 from
        // getTestData.
        assertEquals("[Born to shine, not to fit in., Dream big, work hard, stay humble., "
                + "Sweet like sugar, strong like coffee., Be yourself; copies never look as good., "
                + "My smile is my style, my attitude is my choice.]", quotes.toString());

        View card = card(main, 12);
        assertEquals("Born to shine, not to fit in.", quote(card));
        int color = ((ColorDrawable) card.getBackground()).getColor();
        List<Integer> colors = new ArrayList<>();
        for (int c : main.getResources().getIntArray(R.array.mdcolor_2000))
            colors.add(c);
        // Only membership in mdcolor_2000 is checked, not which entry was chosen.
        assertTrue(colors.contains(color));
    }

    @Test
    public void copyAndOpenACard() {
        assertCopyAndOpen(main, 12);
    }

    @Test
    public void favouritesShowOnlyTheSavedStatuses() {
        card(main, 7).findViewById(R.id.lldw).performClick();
        Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the card for 7 and pressing the favourite button saves it, and also counts a
        // view.
        detail.findViewById(R.id.btnfav).performClick();

        shadowOf(main).clickMenuItem(R.id.action_fav);
        // The menu only records the intent, so the favourites MainActivity is built from it here.
        Activity favourites = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StackView deck = favourites.findViewById(R.id.deck);
        // Only sid 7 was saved, so the favourites deck holds one card.
        assertEquals(1, deck.getAdapter().getCount());
        assertEquals("Sweet like sugar, strong like coffee.", quote(card(favourites, 7)));
        // Copy and open work the same on SwipeDeckAdapterFav's cards.
        assertCopyAndOpen(favourites, 7);
    }
}
