/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here. Requests answer
 * asynchronously on the main looper: a unit id fills with a plain ad whose texts name the unit, an
 * empty one fails as the network does for a bad id. Member names are the ones the app calls.
 */
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int getErrorCode() {
        return code;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
