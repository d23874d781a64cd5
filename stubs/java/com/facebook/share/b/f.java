// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook, not available here).
package com.facebook.share.b;

import android.net.Uri;

public class f {

    private final String quote;
    private final Uri contentUrl;

    private f(a_2 builder) {
        quote = builder.quote;
        contentUrl = builder.contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class a_2 {
        private String quote;
        private Uri contentUrl;

        /** The quote shown with the link. */
        public a_2 f(String quote) {
            this.quote = quote;
            return this;
        }

        /** The link. */
        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Builds the content. */
        public f a() {
            return new f(this);
        }
    }
}
