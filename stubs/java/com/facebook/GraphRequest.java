// Stand-in for the Facebook SDK's GraphRequest (com.facebook; its services can't be reached from here): the "me" request answers from the signed-in account.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** A request for the signed-in user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Runs the request; the callback is called on the main thread. */
    public void executeAsync() {
        // There is no network call: the JSON is built from the token in a post to the main thread,
        // and a null token or a JSON failure gives the callback null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                if (accessToken != null) {
                    try {
                        object = new JSONObject();
                        object.put("id", accessToken.getUserId());
                        object.put("name", accessToken.getName());
                        if (accessToken.getPictureUrl() != null) {
                            // Here the picture is a plain URL string, whereas the Graph API
                            // returns picture as an object holding data.url.
                            object.put("picture", accessToken.getPictureUrl());
                        }
                    } catch (JSONException e) {
                        object = null;
                    }
                }
                if (callback != null) {
                    callback.onCompleted(object, new GraphResponse(object));
                }
            }
        });
    }
}
