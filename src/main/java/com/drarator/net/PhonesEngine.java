/*
 * Requests phone numbers from a fixed endpoint and returns them in whatever shape the reply takes:
 * a single number string for an object reply, or a map from numeric type to number for an array
 * reply.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhonesEngine extends BaseEngine {

    public PhonesEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/getPhones");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_PHONE_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_PHONE_FAILURE;
    }

    @Override
    protected Object parseResult(JSONObject json) {
        // Returns null both for a null object and when the num key is absent.
        return json != null ? json.optString("num", null) : null;
    }

    @Override
    protected Object parseResult(JSONArray array) {
        HashMap<Integer, String> map = null;
        // A null or empty array returns null instead of an empty map.
        if (array != null && array.length() > 0) {
            map = new HashMap<>();
            JSONObject jsonObject;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                jsonObject = array.optJSONObject(i);
                if (jsonObject != null && jsonObject.length() > 0) {
                    // Keys come from type, defaulting to 0. If two entries share a type, the later
                    // one overwrites the earlier.
                    map.put(jsonObject.optInt("type", 0), jsonObject.optString("num", ""));
                }
            }
        }
        return map;
    }
}
