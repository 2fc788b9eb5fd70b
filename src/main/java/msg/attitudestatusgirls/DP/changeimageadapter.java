/*
 * Shows one card_dp cell per image URL in items. Picasso loads each URL into the cell's image,
 * showing the loading drawable until it arrives, and every cell gets the same message text. Cells
 * reuse dpimgadapter.View_Holder, so both adapters fill the same imgdp and txtmsg views.
 */
package msg.attitudestatusgirls.DP;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import msg.attitudestatusgirls.R;

/**
 * One cell per background image URL, with the status shown over it.
 */
public class changeimageadapter extends RecyclerView.Adapter<dpimgadapter.View_Holder> {

    Context context;
    private List<String> items;
    /**
     * One text for all cells; only the images differ.
     */
    private String message;

    public changeimageadapter(Context context, List<String> items, String message) {
        this.context = context;
        this.items = items;
        this.message = message;
    }

    @Override
    public dpimgadapter.View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new dpimgadapter.View_Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dp, parent, false));
    }

    @Override
    public void onBindViewHolder(dpimgadapter.View_Holder holder, int position) {
        Picasso.get().load(items.get(position))
                .placeholder(R.drawable.loading)
                .into(holder.imageView);
        holder.messageView.setText(message);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
