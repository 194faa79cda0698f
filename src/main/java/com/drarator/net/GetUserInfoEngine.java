/*
 * Fetches a user's profile by ID or by username and posts it as a UserModel with
 * GET_USER_INFO_SUCCESS.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;
import com.drarator.model.UserModel;

import org.json.JSONObject;

public class GetUserInfoEngine extends BaseEngine {
    public GetUserInfoEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/getInfo");
    }

    /**
     * @param userId 用户ID
     */
    public void setParams(int userId) {
        // The ID is sent as "user_id". The overloads write different keys, so calling both sends
        // both.
        putParams("user_id", userId + "");
    }

    /**
     * @param userName 用户名
     */
    public void setParams(String userName) {
        // The username is sent as "username".
        putParams("username", userName);
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_USER_INFO_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_USER_INFO_FAILURE;
    }

    @Override
    protected Object parseResult(JSONObject jsonObject) {
        // BaseEngine calls this only when "data" is an object, so the null branch is reached only
        // by a direct call.
        UserModel userModel = null;
        if (jsonObject != null) {
            userModel = new UserModel();
            // Each missing field falls back to 0 or "". Age, msgauth and notice are not set here,
            // unlike in LoginEngine.
            userModel.setId(jsonObject.optInt("id", 0));
            userModel.setName(jsonObject.optString("name", ""));
            userModel.setUsername(jsonObject.optString("username", ""));
            userModel.setAddress(jsonObject.optString("address", ""));
            userModel.setHome(jsonObject.optString("home", ""));
            userModel.setFirstPhone(jsonObject.optString("firstPhone", ""));
            userModel.setFirstContact(jsonObject.optString("firstContact", ""));
            userModel.setSecondContact(jsonObject.optString("secondContact", ""));
            userModel.setSecondPhone(jsonObject.optString("secondPhone", ""));
        }
        return userModel;
    }
}
