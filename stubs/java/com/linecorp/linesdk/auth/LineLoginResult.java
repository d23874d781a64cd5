// Stand-in for the LINE SDK's LineLoginResult (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineCredential lineCredential,
                    LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    /** The response code. */
    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The profile. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    /** The credential. */
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    /** The error. */
    public LineApiError getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + responseCode + ", userId="
                + (lineProfile == null ? null : lineProfile.getUserId()) + ", errorData=" + errorData + "}";
    }
}
