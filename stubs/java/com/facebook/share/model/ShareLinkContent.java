// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook; its services can't be reached from here).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    private final String quote;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        quote = builder.quote;
        contentUrl = builder.contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private String quote;
        private Uri contentUrl;

        /** The quote shown with the link. */
        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        /** The link. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Builds the content. */
        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
