/*
 * Fetches tips from a fixed endpoint and reduces an object reply to its address string.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

import org.json.JSONObject;

public class TipsEngine extends BaseEngine {

    public TipsEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/getTips");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_TIPS_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_TIPS_FAILURE;
    }

    @Override
    protected Object parseResult(JSONObject json) {
        // Yields null when the object is null or has no address key.
        return json != null ? json.optString("address", null) : null;
    }
}
