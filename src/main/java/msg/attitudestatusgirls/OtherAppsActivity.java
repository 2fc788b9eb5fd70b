/*
 * Shows the other-apps list in a RecyclerView made in code and set as the whole content view.
 * otheradapter gets five lists read by position. Four come from string arrays and the first holds
 * generated serial numbers.
 */
package msg.attitudestatusgirls;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import msg.attitudestatusgirls.Adapter.otheradapter;

/**
 * More apps: the list in the other_* arrays, read by position; the serial numbers are the
 * positions.
 */
public class OtherAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = list(R.array.other_titles);
        List<String> serialNumbers = new ArrayList<>();
        // One serial per title, as the decimal text of its index: three titles give "0", "1", "2".
        for (int i = 0; i < titles.size(); i++)
            serialNumbers.add(String.valueOf(i));

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new otheradapter(this, serialNumbers, titles, list(R.array.other_packages),
                list(R.array.other_icons), list(R.array.other_descriptions)));
        setContentView(recyclerView);
    }

    private List<String> list(int id) {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        return Arrays.asList(getResources().getStringArray(id));
    }
}
