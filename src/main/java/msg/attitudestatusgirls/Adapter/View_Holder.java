/*
 * Holds one row of a RecyclerView app list, with an image, a title, a subtitle and a package name
 * text. Its install button opens the store listing for the package currently shown, trying the
 * store app first and the web listing after. setImv builds an image address from a file name and
 * loads it with Picasso, showing a loading drawable until it arrives.
 */
package msg.attitudestatusgirls.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import msg.attitudestatusgirls.R;

public class View_Holder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView subTitleView;
    ImageView imageView;
    TextView packageView;
    /**
     * This holder's own row; context lookups go through it.
     */
    View rootView;
    int counter=0;


    View_Holder(View v) {
        super(v);
        rootView=v;
        imageView = v.findViewById(R.id.list_image);
        titleView = v.findViewById(R.id.txtTitle);
        packageView = v.findViewById(R.id.txtpackage);
        subTitleView = v.findViewById(R.id.txtSubTitle);
        LinearLayout btInstall = itemView.findViewById(R.id.llinstall);

        btInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is read from the displayed text at click time, so it follows
                // whatever the adapter last bound to this row.
                String appPackageName = packageView.getText().toString();
                try {
                    rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }

    public void setImv(String imageName){
        String fullUrl = "http://images.example/img_o/ads/"+imageName;

            if(rootView.getContext()!=null) {
                Picasso.get().load(fullUrl)
                        .placeholder(R.drawable.loading)
                        .into(imageView);
            }

        }

}
