/*
 * Feeds card views to a swipe deck from two parallel lists, quote texts and their numeric ids,
 * where index i of each belongs to the same card. getView reuses or inflates a card, shows the
 * text and id, and paints a random background through getMatColor. It also wires copy-to-clipboard
 * and open-detail taps. Every bind records its position for sid(), so sid() follows whichever card
 * was bound most recently. getCount uses only the text list, so the id list must be at least as
 * long.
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

public class SwipeDeckAdapter extends BaseAdapter {

    private List<String> data;
    private List<Integer> intdata;
    private Context context;
    /**
     * Reassigned on every getView, so these point at the views of the card bound last, not at any
     * fixed card.
     */
    TextView sidView, quoteView;
    /**
     * Written by getView and read by sid(); it stays 0 until the first bind.
     */
    private int lastBoundPosition;


    public SwipeDeckAdapter(List<String> data, List<Integer> intdata, Context context) {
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

        // A recycled card keeps its inflated layout and is only rebound below; inflation happens
        // just for a new card.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx.getApplicationContext());

            convertView = inflater.inflate(R.layout.cardview, parent, false);

        }

        quoteView = convertView.findViewById(R.id.txtquote);
        sidView = convertView.findViewById(R.id.txtsid);
        this.lastBoundPosition=position;

        View vg=convertView;

        LinearLayout copyLayout = convertView.findViewById(R.id.llcopy);
        LinearLayout dwLayout = convertView.findViewById(R.id.lldw);

        // A fresh random color is picked on every bind, so a card redrawn at the same position can
        // come back in another color.
        int color = getMatColor("2000");
        vg.setBackgroundColor(color);

        final String item= (String) getItem(position);

        quoteView.setText(item);
        final Integer sid= (Integer) getsid(position);
        // Concatenation turns the id into text with a trailing space, for example 42 becomes "42
        // ".
        sidView.setText(sid+" ");

        // sid and item are final locals captured per bind, so each card's listeners act on that
        // card's own values after the shared fields move on.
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
                ClipData clip = ClipData.newPlainText("label", item);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ctx.getApplicationContext(), "Status Copied",
                        Toast.LENGTH_SHORT).show();
            }
        });


        // Tapping the card body only logs its layer type beside the hardware layer constant.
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

        // Example: if getView last bound position 3, this returns the fourth id; before any bind
        // it returns the first id.
        return intdata.get(lastBoundPosition);
    }


    private void shareMessage(int position) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            // The shared text is the quote, a blank line, and a store address built from this
            // app's package name; any failure while starting the chooser is caught and printed.
            String body = getItem(position)+"\n \nGet more shayari here: https://play.google.com/store/apps/details?id="+context.getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        // getIdentifier gives 0 when no array named "mdcolor_" plus the suffix exists, and the
        // color then stays black.
        int arrayId = context.getApplicationContext().getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getApplicationContext().getPackageName());
        if (arrayId != 0 ) {
            TypedArray colors = context.getApplicationContext().getResources().obtainTypedArray(arrayId);
            // Math.random() stays below 1, so the index stays inside the array; with 10 colors,
            // 0.37 gives index 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();

        }
        return returnColor;
    }
}
