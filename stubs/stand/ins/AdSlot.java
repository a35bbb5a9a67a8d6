package stand.ins;

import android.view.ViewGroup;
import android.widget.TextView;

// Stand-in for the ad network, which is not rebuilt: fills an ad slot with one plain placeholder.
public class AdSlot {
    public static void fill(ViewGroup adLayout) {
        TextView ad = new TextView(adLayout.getContext());
        ad.setText("广告");
        ad.setBackgroundColor(0xFFE0E0E0);
        ad.setMinHeight(120);
        adLayout.addView(ad);
    }
}
