/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    /** An ad image: its size and address. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        /** Width. */
        public int getWidth() {
            return width;
        }

        /** Height. */
        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }

    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private List<View> clickable = Collections.emptyList();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flag is ignored here; the SDK uses it to choose which images and media to fetch
     * before it reports the ad loaded.
     */
    public void loadAd(MediaCacheFlag flag) {
        Network.request(placementId, () -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, () -> listener, this);
    }

    public String getAdTitle() {
        return "Ad: " + placementId;
    }

    public String getAdBody() {
        return "A plain ad served for " + placementId + ".";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /** The app's own icon stands for the ad's pictures. */
    private Image appIcon(int width, int height) {
        return new Image("android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon, width, height);
    }

    public Image getAdIcon() {
        return loaded ? appIcon(48, 48) : null;
    }

    /** The cover image. */
    public Image getAdCoverImage() {
        return loaded ? appIcon(1200, 628) : null;
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> views) {
        unregisterView();
        clickable = views;
        for (View v : views) {
            v.setOnClickListener(c -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View v : clickable) {
            v.setOnClickListener(null);
        }
        clickable = Collections.emptyList();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // The picture is set straight from its address here; the SDK downloads it from the network
        // in the background first.
        if (image != null && view != null) {
            view.setImageURI(Uri.parse(image.getUrl()));
        }
    }
}
