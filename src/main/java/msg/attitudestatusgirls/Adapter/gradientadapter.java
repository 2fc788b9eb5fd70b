/*
 * Shows one card per drawable resource id from an int array, painting each card's background
 * layout with that drawable. The adapter creates a holder per card that listens for taps on the
 * whole row. A tap passes the drawable id at the tapped position and the position itself to the
 * listener's onClick. Nothing happens on tap when no listener is set.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import msg.attitudestatusgirls.R;
import msg.attitudestatusgirls.listerner.OnTClickLIstner;

public class gradientadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<String> title;
    private List<String> description;
    private List<String> icon;
    private List<String> packagename;
    int defaultValue = 0;
    private int[] gradients;
    public OnTClickLIstner onClickLIstner;


    public gradientadapter(Context context, int[] data){
        this.context=context;
        this.gradients = data;
    }

    public void setOnClickLIstner(OnTClickLIstner onTClickLIstner){
        this.onClickLIstner= onTClickLIstner;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_gradient, parent, false);
        return new View_Holder_Other(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final View_Holder_Other viewHolder = (View_Holder_Other) holder;

        // Entries are drawable resource ids, applied as the background on each bind, so a recycled
        // card always gets its new position's drawable.
        int gradientDrawable = gradients[position];
        viewHolder.backgroundLayout.setBackgroundResource(gradientDrawable);

    }

    @Override
    public int getItemCount() {
        // A null array yields zero cards.
        return gradients == null ? 0 : gradients.length;
    }

    class View_Holder_Other extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView;
        RelativeLayout parentLayout;
        LinearLayout backgroundLayout;
        ProgressBar progressBar;
        View rootView;
        View_Holder_Other(View v) {
            super(v);
            this.rootView=v;
            titleView = v.findViewById(R.id.txtTitle);
            parentLayout = v.findViewById(R.id.rlparent);
            backgroundLayout = v.findViewById(R.id.rlbg);
            progressBar = v.findViewById(R.id.progress);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(onClickLIstner!=null) {
                // The position is read at click time, so the reported drawable is whatever is
                // bound at that position now.
                onClickLIstner.onClick(view, gradients[getAdapterPosition()],getAdapterPosition());
            }
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any non-null active network counts as connected, without checking whether it is up.
        return activeNetwork != null;
    }

}
