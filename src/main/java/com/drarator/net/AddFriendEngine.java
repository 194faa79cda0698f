/*
 * Sends a friend request by posting the user and friend IDs to the apply endpoint. The result is
 * posted as ADD_FRIEND_SUCCESS or ADD_FRIEND_FAILURE.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

/**
 * 加好友引擎
 */
public class AddFriendEngine extends BaseEngine {
    public AddFriendEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/apply");
    }

    /**
     * 设置参数
     *
     * @param user_id   用户ID
     * @param friend_id 好友ID
     */
    public void setParams(int user_id, int friend_id) {
        // The ints are turned into strings because BaseEngine's parameter map holds only strings.
        putParams("user_id", user_id + "");
        putParams("friend_id", friend_id + "");
    }

    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.ADD_FRIEND_SUCCESS;
    }

    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.ADD_FRIEND_FAILURE;
    }
}
