/*
 * Holds the thumbnail and full-size image paths of a lock-screen item, and returns each one
 * resolved through UrlConnection.resolveBaseUrl, or as an empty string when the path is null or
 * empty.
 */
package daily.horoscope.charge.bean;

import android.text.TextUtils;

import datahelper.connection.UrlConnection;

public class LockScreenInfo {

    public String thumbnail;
    public String original;

    /** Empty when the server sent none, so the callers' emptiness checks hold. */
    public String getThumbnail() {
        return TextUtils.isEmpty(thumbnail) ? "" : UrlConnection.resolveBaseUrl(thumbnail);
    }

    public String getOriginal() {
        return TextUtils.isEmpty(original) ? "" : UrlConnection.resolveBaseUrl(original);
    }

    @Override
    public String toString() {
        // Prints the raw fields as stored, not the resolved URLs.
        return "LockScreenInfo{" +
                "original='" + original + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
