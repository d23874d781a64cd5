// Stand-in for the Facebook SDK's GraphRequest (com.facebook, not available here): the "me" request answers from the signed-in account.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void a(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** A request for the signed-in user. */
    public static GraphRequest a(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Runs the request; the callback is called on the main thread. */
    public void j() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                if (accessToken != null) {
                    try {
                        object = new JSONObject();
                        object.put("id", accessToken.m());
                        object.put("name", accessToken.getName());
                        if (accessToken.getPictureUrl() != null) {
                            object.put("picture", accessToken.getPictureUrl());
                        }
                    } catch (JSONException e) {
                        object = null;
                    }
                }
                if (callback != null) {
                    callback.a(object, new GraphResponse(object));
                }
            }
        });
    }
}
