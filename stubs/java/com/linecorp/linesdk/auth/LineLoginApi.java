// Stand-in for the LINE SDK's LineLoginApi (com.linecorp.linesdk, not available here): sign-in is a screen started for a result, which returns the profile in its result intent.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public class LineLoginApi {

    /** The action of the sign-in screen, with the channel id and the scopes asked for. */
    public static final String ACTION_SIGN_IN = "com.linecorp.linesdk.stub.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SCOPES = "scopes";
    /** Extras of the result intent the sign-in screen returns; without a user id it is a cancel. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PICTURE_URL = "picture_url";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** A failed sign-in returns its message here instead of a user id. */
    public static final String EXTRA_ERROR = "error";

    /** The sign-in screen's intent. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        intent.putStringArrayListExtra(EXTRA_SCOPES, scopes);
        return intent;
    }

    /** Reads the sign-in screen's result intent. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(error));
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("Canceled"));
        }
        String pictureUrl = data.getStringExtra(EXTRA_PICTURE_URL);
        LineProfile profile = new LineProfile(userId, data.getStringExtra(EXTRA_DISPLAY_NAME),
                pictureUrl == null ? null : Uri.parse(pictureUrl));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile,
                new LineCredential(new LineAccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN))), null);
    }
}
