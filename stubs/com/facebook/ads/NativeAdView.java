/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /** A ready-made view of the ad: its cover, title and call to action. */
    public static View render(Context context, NativeAd ad, Type type) {
        LinearLayout layout = new LinearLayout(context);
        int height = (int) (type.heightDp * context.getResources().getDisplayMetrics().density);
        MediaView media = new MediaView(context);
        media.setNativeAd(ad);
        layout.addView(media, new LinearLayout.LayoutParams(height, height));
        TextView title = new TextView(context);
        title.setText(ad.getAdTitle() + "\n" + ad.getAdCallToAction());
        layout.addView(title, new LinearLayout.LayoutParams(0, height, 1));
        ad.registerViewForInteraction(layout);
        return layout;
    }
}
