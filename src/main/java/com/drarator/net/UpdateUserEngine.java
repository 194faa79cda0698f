/*
 * Sends an update of the current user's profile. setParams reads the user id from
 * DApplication.user and adds it, along with the name, age, two contacts and address, as request
 * parameters.
 */
package com.drarator.net;

import com.drarator.DApplication;
import com.drarator.event.DataEvent;

public class UpdateUserEngine extends BaseEngine {

    public UpdateUserEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/renew");
    }

    public void setParams(String name, String age,
                          String firstPerson, String firstPhone,
                          String secondPerson, String secondPhone,
                          String address) {
        // DApplication.user must be set before setParams is called, because its id is read here.
        // The id is sent as its decimal string.
        putParams("user_id", DApplication.user.getId() + "");
        putParams("name", name);
        putParams("age", age);
        putParams("first_name", firstPerson);
        putParams("first_phone", firstPhone);
        // The second contact is sent here, though registration sends only the first.
        putParams("second_name", secondPerson);
        putParams("second_phone", secondPhone);
        putParams("address", address);
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.UPDATE_USER_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.UPDATE_USER_FAILURE;
    }
}
