/*
 * Shows one status chosen by the int extra "sid" and lets the user restyle it. onCreate opens a
 * TestAdapter, reads the status text, closes that cursor and then records a view; the store stays
 * open because the favourite button toggles through it, and onDestroy closes it. The font and
 * background lists report taps back through OnTClickLIstner, and both callbacks change only
 * msgView's look, never the stored status.
 */
package msg.attitudestatusgirls;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import msg.attitudestatusgirls.Adapter.TestAdapter;
import msg.attitudestatusgirls.Adapter.fontadapter;
import msg.attitudestatusgirls.Adapter.gradientadapter;
import msg.attitudestatusgirls.DP.DPActivity;
import msg.attitudestatusgirls.listerner.OnTClickLIstner;

/**
 * One status, by the extra "sid": counts a view, keeps it in favourites or drops it, and restyles
 * its text from the font and background lists.
 */
public class DetailActivity extends AppCompatActivity implements OnTClickLIstner {

    TestAdapter testAdapter;
    TextView msgView;
    int sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sid = getIntent().getIntExtra("sid", 0);

        testAdapter = new TestAdapter(this).createDatabase().open();
        // The cursor is read as returned, with no move, so getSingleData must hand it back on its
        // row.
        Cursor cursor = testAdapter.getSingleData(sid);
        msgView = findViewById(R.id.txtmsg);
        msgView.setText(cursor.getString(cursor.getColumnIndex("msg")));
        cursor.close();
        testAdapter.increaseView(sid);

        findViewById(R.id.btnfav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msgsaved throws for a sid with no row, as TestAdapterTest shows, so the toggle
                // needs sid to name a stored status.
                if (testAdapter.msgsaved(sid))
                    testAdapter.removesave(sid);
                else
                    testAdapter.updatesave(sid);
            }
        });

        fontadapter fonts = new fontadapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.fonts))));
        fonts.setOnClickLIstner(this);
        showList(R.id.rvfont, fonts);
        // The same background array dpimgadapter cycles through, so the choices match the DP
        // screen's images.
        gradientadapter gradients = new gradientadapter(this, DPActivity.bgimages);
        gradients.setOnClickLIstner(this);
        showList(R.id.rvgradient, gradients);
    }

    private void showList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        testAdapter.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view, int drawable, int position) {
        // drawable is the resource id the tapped background row sends; position is not used.
        msgView.setBackgroundResource(drawable);
    }

    @Override
    public void onClick2(View view, Typeface typeface, int position, int i) {
        msgView.setTypeface(typeface);
    }
}
