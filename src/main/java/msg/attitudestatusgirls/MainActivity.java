/*
 * Builds the launcher's card deck from the status store, or from the saved statuses when the
 * boolean extra "fav" is true. The chosen query's "msg" and "sid" columns are copied into two
 * lists kept in step by index, then cursor and store are closed, so the deck adapter works from
 * plain lists. The menu opens the favourites deck as a second MainActivity, the DP screen, or the
 * other apps list.
 */
package msg.attitudestatusgirls;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.StackView;

import java.util.ArrayList;
import java.util.List;

import msg.attitudestatusgirls.Adapter.SwipeDeckAdapter;
import msg.attitudestatusgirls.Adapter.SwipeDeckAdapterFav;
import msg.attitudestatusgirls.Adapter.TestAdapter;
import msg.attitudestatusgirls.DP.DPActivity;

/**
 * Launcher: a deck of the least-viewed statuses, or of the saved ones when started with the extra
 * "fav" set.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        boolean fav = getIntent().getBooleanExtra("fav", false);
        if (fav)
            getSupportActionBar().setTitle("Favourites");

        TestAdapter testAdapter = new TestAdapter(this).createDatabase().open();
        // Both queries hand the cursor back already on its first row.
        Cursor cursor = fav ? testAdapter.getsavedData() : testAdapter.getTestData();
        List<String> data = new ArrayList<>();
        List<Integer> sids = new ArrayList<>();
        // Reads from the row the cursor is on to its end; with the tests' data the main query
        // yields sids 12, 10, 7, 4, 2 in that order.
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            data.add(cursor.getString(cursor.getColumnIndex("msg")));
            sids.add(cursor.getInt(cursor.getColumnIndex("sid")));
        }
        cursor.close();
        testAdapter.close();

        StackView deck = findViewById(R.id.deck);
        // data.get(i) and sids.get(i) describe the same status, which is how a card opens
        // DetailActivity with its sid.
        deck.setAdapter(fav ? new SwipeDeckAdapterFav(data, sids, this) : new SwipeDeckAdapter(data, sids, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_fav) {
            startActivity(new Intent(this, MainActivity.class).putExtra("fav", true));
        } else if (id == R.id.action_dp) {
            startActivity(new Intent(this, DPActivity.class));
        } else if (id == R.id.action_more) {
            startActivity(new Intent(this, OtherAppsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
