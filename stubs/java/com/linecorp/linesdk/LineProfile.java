// Stand-in for the LINE SDK's LineProfile (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {

    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** The user id. */
    public String getUserId() {
        return userId;
    }

    /** The picture's address. */
    public Uri getPictureUrl() {
        return pictureUrl;
    }
}
