/*
 * Keeps the chat account id and password in the shared config through ConfigCache and wraps the
 * chat SDK logout. The constructor stores each new instance in a static field, so getInstance
 * returns the last one built, or null before any exists. onInit must run before the id or password
 * accessors, since they read and write through appContext.
 */
package com.drarator.controller;

import android.content.Context;

import com.drarator.utils.ConfigCache;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天服务帮助类: 初始化, 保存聊天账号和密码, 退出登录
 */
public class HXSDKHelper {
    private static final String PREF_HX_ID = "hx_id";
    private static final String PREF_PASSWORD = "hx_password";

    private static HXSDKHelper me;

    protected Context appContext;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public void onInit(Context context) {
        appContext = context;
    }

    public String getHXId() {
        return ConfigCache.readConfig(appContext, PREF_HX_ID, null);
    }

    public void setHXId(String hxId) {
        ConfigCache.writeConfig(appContext, PREF_HX_ID, hxId);
    }

    public String getPassword() {
        return ConfigCache.readConfig(appContext, PREF_PASSWORD, null);
    }

    public void setPassword(String password) {
        ConfigCache.writeConfig(appContext, PREF_PASSWORD, password);
    }

    /**
     * 退出登录, 成功后清除保存的密码
     *
     * @param unbindDeviceToken 是否解绑推送
     * @param callback          回调, 可为null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Clears only the saved password and leaves the account id; passing null to
                // putString removes the key, so getPassword then returns its null default.
                setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors and progress are only forwarded; the stored password stays as it was.
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
