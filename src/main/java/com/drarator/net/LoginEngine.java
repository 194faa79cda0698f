/*
 * Logs a user in with username and password. The "data" object becomes a UserModel that carries
 * the profile fields and a list of pending notices, posted as LOGIN_SUCCESS; a non-1 code posts
 * LOGIN_FAILURE with the server message.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;
import com.drarator.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginEngine extends BaseEngine {
    public LoginEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/login");
    }

    /**
     * 设置参数
     *
     * @param username 用户名
     * @param password 密码
     */
    public void setParams(String username, String password) {
        // Both values are sent as plain request parameters.
        putParams("username", username);
        putParams("password", password);
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.LOGIN_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.LOGIN_FAILURE;
    }

    @Override
    protected Object parseResult(JSONObject jsonObject) {
        UserModel userModel = null;
        JSONArray jsonArray;
        ArrayList<HashMap<String, Object>> notice;
        HashMap<String, Object> hashMap;
        if (jsonObject != null) {
            userModel = new UserModel();
            userModel.setId(jsonObject.optInt("id", 0));
            userModel.setName(jsonObject.optString("name", ""));
            userModel.setUsername(jsonObject.optString("username", ""));
            // Missing numbers default to 0 and missing strings to "".
            userModel.setAge(jsonObject.optInt("age", 0));
            userModel.setMsgauth(jsonObject.optInt("msgauth", 0));
            userModel.setAddress(jsonObject.optString("address", ""));
            userModel.setHome(jsonObject.optString("home", ""));
            userModel.setFirstPhone(jsonObject.optString("firstPhone", ""));
            userModel.setFirstContact(jsonObject.optString("firstContact", ""));
            userModel.setSecondContact(jsonObject.optString("secondContact", ""));
            userModel.setSecondPhone(jsonObject.optString("secondPhone", ""));
            // "notice" is optional. When it is missing or empty, the user gets an empty list,
            // never null.
            jsonArray = jsonObject.optJSONArray("notice");
            notice = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This reuses the jsonObject parameter for each notice item, which is harmless
                    // only because all profile fields have already been read above.
                    jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null && jsonObject.length() > 0) {
                        hashMap = new HashMap<>();
                        // {"friend_id":3,"username":"u","name":"n"} becomes a map with Integer 3,
                        // "u" and "n" under those same keys.
                        hashMap.put("friend_id", jsonObject.optInt("friend_id", 0));
                        hashMap.put("username", jsonObject.optString("username", ""));
                        hashMap.put("name", jsonObject.optString("name", ""));
                        notice.add(hashMap);
                    }
                }
            }
            // The list is set even when it is empty, so callers can iterate without a null check.
            userModel.setNotice(notice);
        }
        return userModel;
    }
}
