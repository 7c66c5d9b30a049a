/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

/** A native ad: a headline, body, call to action and pictures that name its unit. */
public abstract class NativeAd {
    /** An ad picture: its drawable and address. */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final Context context;
    private final String adUnitId;
    final AdListener listener;

    NativeAd(Context context, String adUnitId, AdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /** The app's own icon stands for the ad's pictures. */
    Image picture() {
        int icon = context.getApplicationInfo().icon;
        // The drawable is always set here; when URLs are asked for, the SDK leaves it null.
        return new Image(context.getResources().getDrawable(icon),
                Uri.parse("android.resource://" + context.getPackageName() + "/" + icon));
    }

    public CharSequence getHeadline() {
        return "Ad: " + adUnitId;
    }

    public List<Image> getImages() {
        return Collections.singletonList(picture());
    }

    public CharSequence getBody() {
        return "A plain ad served for " + adUnitId + ".";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }
}
