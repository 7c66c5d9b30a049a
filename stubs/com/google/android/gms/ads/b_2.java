/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.c_2;
import com.google.android.gms.ads.formats.d;

/** The native ad loader. */
public class b_2 {
    private final Context context;
    private final String adUnitId;
    private final c_2.a_2 installListener;
    private final d.a_2 contentListener;
    private final AdListener listener;

    private b_2(a_2 builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        listener = builder.listener;
    }

    /** Loads one native ad: a content ad when the loader takes them, else an app-install ad. */
    public void a(AdRequest request) {
        Network.request(adUnitId, () -> {
            if (contentListener != null) {
                contentListener.a(new d(context, adUnitId, listener));
            } else if (installListener != null) {
                installListener.a(new c_2(context, adUnitId, listener));
            }
            if (listener != null) {
                listener.b();
            }
        }, () -> listener);
    }

    /** The loader's builder. */
    public static class a_2 {
        private final Context context;
        private final String adUnitId;
        private c_2.a_2 installListener;
        private d.a_2 contentListener;
        private AdListener listener;

        public a_2(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public a_2 a(c_2.a_2 listener) {
            installListener = listener;
            return this;
        }

        public a_2 a(d.a_2 listener) {
            contentListener = listener;
            return this;
        }

        public a_2 a(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.b_2 options) {
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
