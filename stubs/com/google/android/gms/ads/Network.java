/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in network: answers a request on the main looper. */
final class Network {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Network() {
    }

    /**
     * Calls back later: filled for a unit id, no fill (error code 3) for an empty one. The listener
     * is the one set when the answer comes, as callers may set it after the request.
     */
    static void request(String adUnitId, Runnable filled, java.util.function.Supplier<AdListener> listener) {
        MAIN.post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                filled.run();
            } else if (listener.get() != null) {
                listener.get().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
