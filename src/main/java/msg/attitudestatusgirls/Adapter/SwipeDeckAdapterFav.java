/*
 * Binds favourite cards for a swipe deck from two parallel lists, texts and ids, with index i of
 * each describing one card. getView reuses or inflates the favourites card layout, shows the text
 * and id, and paints a random background chosen by getMatColor. It also wires a copy action and a
 * tap that opens the detail screen for the card's id. sid() reads the position recorded by the
 * latest getView call, so its result depends on bind order, not on which card is on top.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import msg.attitudestatusgirls.DetailActivity;
import msg.attitudestatusgirls.R;

public class SwipeDeckAdapterFav extends BaseAdapter {

    private List<String> data;
    private List<Integer> intdata;
    private Context context;
    /**
     * Overwritten on each bind, so after several binds these hold the views of the last card only.
     */
    TextView sidView, quoteView;
    private int lastBoundPosition;


    public SwipeDeckAdapterFav(List<String> data, List<Integer> intdata, Context context) {
        this.data = data;
        this.intdata=intdata;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object  getsid(int position) { return intdata.get(position); }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Context ctx=parent.getContext();

        if (convertView == null) {
            // Inflates with the parent's own context, and only when no recycled card was handed
            // in.
            LayoutInflater inflater = LayoutInflater.from(ctx);

            convertView = inflater.inflate(R.layout.cardview_fav, parent, false);

        }

        quoteView = convertView.findViewById(R.id.txtquote);
        sidView = convertView.findViewById(R.id.txtsid);
        this.lastBoundPosition=position;

        View vg=convertView;

        LinearLayout copyLayout = convertView.findViewById(R.id.llcopy);
        LinearLayout dwLayout = convertView.findViewById(R.id.lldw);

        // A new random color on every bind means a rebound card may change color.
        int color = getMatColor("2000");
        vg.setBackgroundColor(color);

        final String item= (String) getItem(position);

        quoteView.setText(item);
        final Integer sid= (Integer) getsid(position);
        // Shown with a trailing space, e.g. id 7 displays as "7 ".
        sidView.setText(sid+" ");

        // The id is captured per bind and sent as the "sid" extra, so each card opens its own
        // detail entry.
        dwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, DetailActivity.class);
                intent.putExtra("sid", sid);
                ctx.startActivity(intent);
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "BUtton clicked");
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the captured text of this card, not whatever card was bound later.
                ClipData clip = ClipData.newPlainText("label", item);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ctx.getApplicationContext(), "Status Copied",
                        Toast.LENGTH_SHORT).show();
            }
        });


        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Layer type: ", Integer.toString(vg.getLayerType()));
                Log.i("Hardware Accel type:", Integer.toString(View.LAYER_TYPE_HARDWARE));
            }
        });
        return convertView;

    }

    public int sid(){

        // Returns the id for the position last passed to getView; with no bind yet that is
        // position 0.
        return intdata.get(lastBoundPosition);
    }



    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        int arrayId = context.getApplicationContext().getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getApplicationContext().getPackageName());
        if (arrayId != 0 ) {
            TypedArray colors = context.getApplicationContext().getResources().obtainTypedArray(arrayId);
            // The index falls in 0 to length-1; for 5 colors, 0.9 gives index 4.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();

        }
        return returnColor;
    }
}
