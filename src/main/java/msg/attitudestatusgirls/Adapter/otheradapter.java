/*
 * Shows one card_other row for each entry of several parallel string lists that the caller
 * supplies. The row count comes from the title list alone. Binding reads the same position from
 * title, description, packagename and icon, so those four lists must be at least as long as title.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import msg.attitudestatusgirls.R;

public class otheradapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    int selectedIndex = 0;
    private List<String> serialNumbers;
    private List<String> title;
    private List<String> packagename;
    private List<String> icon;
    private List<String> description;

    public otheradapter(Context context, List<String> serialNumbers, List<String> title, List<String> packagename, List<String> icon, List<String> description) {
        this.context = context;
        this.serialNumbers = serialNumbers;
        this.title = title;
        this.packagename = packagename;
        this.icon = icon;
        this.description = description;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_other, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates View_Holder instances.
        final View_Holder mViewHolder = (View_Holder) holder;
        mViewHolder.titleView.setText(title.get(position));
        mViewHolder.subTitleView.setText(description.get(position));
        mViewHolder.packageView.setText(packagename.get(position));

        mViewHolder.setImv(icon.get(position));

    }



    @Override
    public int getItemCount() {

        // A null title list gives zero rows, so no bind call ever reads from the lists.
        return title == null ? 0 : title.size();


    }

}
