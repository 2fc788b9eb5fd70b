/*
 * Lists font query strings in a RecyclerView and shows each row's label in its downloaded font.
 * Every bind sends a FontsContractCompat request whose callback sets the typeface and label, or
 * shows "Error", and hides the row's progress bar. All requests run on one background handler held
 * in a static field, shared across adapter instances. A row tap hands the title's current typeface
 * and the row position to the listener's onClick2.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import msg.attitudestatusgirls.R;
import msg.attitudestatusgirls.listerner.OnTClickLIstner;

public class fontadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<String> title;
    private List<String> description;
    private List<String> icon;
    private List<String> packagename;
    int defaultValue = 0;
    private ArrayList<String> fonts;
    public OnTClickLIstner onClickLIstner;
    /**
     * Static, so one background thread's handler serves every instance for as long as the class is
     * loaded.
     */
    private static Handler mHandler = null;


    public fontadapter(Context context, ArrayList<String> data){
        this.context=context;
        this.fonts=data;
    }

    public void setOnClickLIstner(OnTClickLIstner onTClickLIstner){
        this.onClickLIstner= onTClickLIstner;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_font, parent, false);
        return new View_Holder_Other(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final View_Holder_Other viewHolder = (View_Holder_Other) holder;

        final String fontQuery = fonts.get(position);

        // Built from the row's query string, the provider authority and package, and a certificate
        // array resource used to verify the provider.
        FontRequest request =
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        fontQuery,
                        R.array.com_google_android_gms_fonts_certs);

        // Download the fonts one by one
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        // Clearing the text hides a recycled row's old label while its new font loads.
        viewHolder.titleView.setText("");

        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                // The callback holds this holder; if the row was rebound before the download
                // ended, this late result is dropped so it does not overwrite the newer font.
                if (viewHolder.getAdapterPosition() != position) return;
                viewHolder.titleView.setTypeface(typeface);
                // Labels are one-based: position 0 shows "This is Font 1".
                viewHolder.titleView.setText("This is Font "+(position + 1));
                viewHolder.progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                if (viewHolder.getAdapterPosition() != position) return;
                viewHolder.titleView.setText("Error");
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        };
        // A new request goes out on every bind, including a rebind of a row whose font already
        // loaded.
        FontsContractCompat.requestFont(this.context, request, callback, getHandlerThreadHandler());

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return fonts == null ? 0 : fonts.size();
    }

    class View_Holder_Other extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView;
        RelativeLayout parentLayout;
        ProgressBar progressBar;
        View rootView;
        View_Holder_Other(View v) {
            super(v);
            this.rootView=v;
            titleView = v.findViewById(R.id.txtTitle);
            parentLayout = v.findViewById(R.id.rlparent);
            progressBar = v.findViewById(R.id.progress);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(onClickLIstner!=null) {
                Log.d("TAG","Inside " + getAdapterPosition());
                // The typeface passed is whatever the title holds at click time, still the
                // previous or default one if the download has not finished; the last argument is
                // always 0.
                Typeface typeface = titleView.getTypeface();
                onClickLIstner.onClick2(view, typeface,getAdapterPosition(),0);
            }
            else {
                Log.d("TAG","OnClick NUll at  " + getAdapterPosition());
            }
        }
    }

    /**
     * Creates one handler thread lazily and reuses it for every request from every adapter.
     */
    private Handler getHandlerThreadHandler() {
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any non-null active network counts as connected; its state is not checked.
        return activeNetwork != null;
    }

}
