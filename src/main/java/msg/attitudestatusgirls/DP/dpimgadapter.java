package msg.attitudestatusgirls.DP;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import msg.attitudestatusgirls.R;

/**
 * One row per status, over DPActivity.bgimages in turn; a tap on the image opens ChangeImage with
 * that status. ids and messages are read by the same position.
 */
public class dpimgadapter extends RecyclerView.Adapter<dpimgadapter.View_Holder> {

    Context context;
    private List<String> ids;
    private List<String> messages;

    public dpimgadapter(Context context, List<String> ids, List<String> messages) {
        this.context = context;
        this.ids = ids;
        this.messages = messages;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new View_Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dp, parent, false));
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {
        // Final, so the listener below keeps this row's status and not a position read later.
        final String message = messages.get(position);
        // The modulo wraps past the end of bgimages; with 4 images, row 5 gets bgimages[1].
        holder.imageView.setImageResource(DPActivity.bgimages[position % DPActivity.bgimages.length]);
        holder.messageView.setText(message);
        // The listener is set on every bind, so a recycled row opens the status it shows now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, so the activity needs a task of its own.
                Intent intent = new Intent(context, ChangeImage.class);
                intent.putExtra("msg", message);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows messages alone.
        return messages.size();
    }

    /** A status over an image; changeimageadapter's cells use it too. */
    static class View_Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView messageView;

        View_Holder(View v) {
            super(v);
            // Both ids must be in card_dp; if either is missing, the field stays null and binding
            // throws.
            imageView = v.findViewById(R.id.imgdp);
            messageView = v.findViewById(R.id.txtmsg);
        }
    }
}
