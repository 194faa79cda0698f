/*
 * Answers a friend request by sending user ID, friend ID and an operation code to the agree
 * endpoint. The result is posted as APPLY_AGREE_SUCCESS or APPLY_AGREE_FAILURE.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;

/**
 * 处理好友申请Engine
 */
public class ApplyAgreeEngine extends BaseEngine {
    public ApplyAgreeEngine(String tag) {
        super(tag, "http://203.0.113.1/manage/api/agree");
    }

    /**
     * @param user_id   用户ID
     * @param friend_id 好友ID
     * @param op        操作
     */
    public void setParams(int user_id, int friend_id, int op) {
        putParams("user_id", user_id + "");
        putParams("friend_id", friend_id + "");
        // op is passed through unchanged. This code does not say which values mean agree or
        // refuse.
        putParams("op", op + "");
    }

    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.APPLY_AGREE_SUCCESS;
    }

    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.APPLY_AGREE_FAILURE;
    }
}
