/*
 * Fetches ring entries from a fixed endpoint and turns an array reply into a list of two-element
 * arrays.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingEngine extends BaseEngine {

    public RingEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/getRing");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_RING_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_RING_FAILURE;
    }

    @Override
    protected Object parseResult(JSONArray array) {
        List<Object[]> list = null;
        if (array != null && array.length() > 0) {
            list = new ArrayList<>();
            JSONObject jsonObject;
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.optJSONObject(i);
                Object[] ring = new Object[]{
                        jsonObject.optInt("type", 0),
                        jsonObject.optString("address", ""),
                };
                list.add(ring);
            }
        }
        return list;
    }
}
