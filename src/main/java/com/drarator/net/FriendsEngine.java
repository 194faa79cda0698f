/*
 * Loads the friend list from the friends endpoint. Each entry becomes an Object[] of {friend_id,
 * name}, and the list is posted as GET_FRIENDS_SUCCESS.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsEngine extends BaseEngine {
    public FriendsEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/friends");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_FRIENDS_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_FRIENDS_FAILURE;
    }

    @Override
    protected Object parseResult(JSONArray jsonArray) {
        // An empty or absent array leaves this null, so subscribers must handle a null list as
        // well as an empty one.
        ArrayList<Object[]> result = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            result = new ArrayList<>();
            JSONObject jsonObject;
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                // Entries that are not objects, or that are empty objects, are skipped.
                if (jsonObject != null && jsonObject.length() > 0) {
                    // {"friend_id":7,"name":"a"} becomes [Integer 7, "a"]. Missing fields become 0
                    // and "".
                    result.add(new Object[]{jsonObject.optInt("friend_id", 0), jsonObject.optString("name", "")});
                }
            }
        }
        return result;
    }
}
