/*
 * Stand-in for MoPub's progress widget, which the app uses only as the plain image view of its
 * list's loading footer.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.ImageView;

public class VastVideoProgressBarWidget extends ImageView {
    public VastVideoProgressBarWidget(Context context) {
        super(context);
    }
}
