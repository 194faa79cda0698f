/*
 * Uploads a user's position to a fixed endpoint, using the parameters set by setParams.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

public class UpLocationEngine extends BaseEngine {

    public UpLocationEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/position");
    }

    public void setParams(int id, double lat, double lon) {
        putParams("user_id", id + "");
        // Longitude comes first in the joined string. For example, lat 20.25 and lon 10.5 give
        // "10.5,20.25".
        putParams("position", lon + "," + lat);
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.UP_LOCATION_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.UP_LOCATION_FAILURE;
    }
}
