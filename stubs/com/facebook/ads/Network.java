/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in network: answers a request on the main looper. */
final class Network {
    static final AdError NO_FILL = new AdError(1001, "No fill");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Network() {
    }

    /**
     * Calls back later: filled for a unit id, the error for an empty one. The listener is the one
     * set when the answer comes, as callers may set it after the request.
     */
    static void request(String placementId, Runnable filled, java.util.function.Supplier<AdListener> listener, Ad ad) {
        MAIN.post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                filled.run();
            } else if (listener.get() != null) {
                listener.get().onError(ad, NO_FILL);
            }
        });
    }
}
