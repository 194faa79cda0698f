/*
 * Sends a registration request. setParams stores the account, personal, first-contact and address
 * fields as request parameters, and the overrides name the register success and failure event
 * types.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

public class RegisterEngine extends BaseEngine {

    public RegisterEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/reg");
    }

    public void setParams(String username, String password,
                          String name, String age,
                          String firstPerson, String firstPhone,
                          String address) {
        putParams("username", username);
        putParams("password", password);
        putParams("name", name);
        putParams("age", age);
        // The first-contact values go out under the first_name and first_phone keys, not under the
        // Java parameter names.
        putParams("first_name", firstPerson);
        putParams("first_phone", firstPhone);
        putParams("address", address);
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.REGISTER_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.REGISTER_FAILURE;
    }
}
