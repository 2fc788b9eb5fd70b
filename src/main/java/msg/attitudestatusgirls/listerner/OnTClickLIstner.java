package msg.attitudestatusgirls.listerner;

import android.graphics.Typeface;
import android.view.View;

/**
 * Taps in the restyling lists: a background (its drawable) or a font (its typeface).
 */
public interface OnTClickLIstner {

    /**
     * drawable is the resource id to apply. position is the tapped row.
     */
    void onClick(View view, int drawable, int position);

    /**
     * Font taps arrive here with the typeface already loaded.
     */
    void onClick2(View view, Typeface typeface, int position, int i);
}
