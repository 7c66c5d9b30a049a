/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/** The native ad loader. */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener listener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        listener = builder.listener;
    }

    /** Loads one native ad: a content ad when the loader takes them, else an app-install ad. */
    public void loadAd(AdRequest request) {
        // The request is not read here.
        Network.request(adUnitId, () -> {
            if (contentListener != null) {
                contentListener.onContentAdLoaded(new NativeContentAd(context, adUnitId, listener));
            } else if (installListener != null) {
                installListener.onAppInstallAdLoaded(new NativeAppInstallAd(context, adUnitId, listener));
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, () -> listener);
    }

    /** The loader's builder. */
    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
