// Stand-in for the Facebook SDK's GraphResponse (com.facebook; its services can't be reached from here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return String.valueOf(jsonObject);
    }
}
