/*
 * Fetches banner entries and joins their "content" texts into one scrolling line, posted as
 * GET_BANNER_SUCCESS with a String, or null when every entry is empty.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerEngine extends BaseEngine {

    public BannerEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/getBanner");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_BANNER_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_BANNER_FAILURE;
    }

    @Override
    protected Object parseResult(JSONArray jsonArray) {
        // Only an array "data" reaches this override. An object "data" uses BaseEngine's default
        // parseResult.
        if (jsonArray != null && jsonArray.length() > 0) {
            String result = null;
            JSONObject jsonObject;
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    if (result == null) {
                        result = jsonObject.optString("content", "");
                    } else {
                        // The entries are joined with a run of spaces, so
                        // [{"content":"A"},{"content":"B"}] gives "A" + spaces + "B". An entry
                        // without "content" adds "".
                        result += "                   " + jsonObject.optString("content", "");
                    }
                }
            }
            // When every entry is empty or not an object, the result is null. onSuccess still
            // posts it as a success.
            if (result != null && result.length() > 0) {
                return result;
            }
        }
        return null;
    }
}
