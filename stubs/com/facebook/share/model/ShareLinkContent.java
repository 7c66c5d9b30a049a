/*
 * Stand-in for the Facebook SDK's link content, which is not rebuilt here. Member names are the ones
 * the app calls.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** The builder. */
    public static class Builder {
        private Uri contentUrl;

        /** The link to share. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Builds the content. */
        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
