/*
 * Carries the result of one network request on the EventBus. BaseEngine.dispatchEvent builds every
 * instance from the engine's success or failure type, the parsed payload or an error message
 * String, and the engine's tag.
 */
package com.drarator.event;

public class DataEvent {
    public Type type;
    public Object data;
    /**
     * This is the BaseEngine tag of the request that produced the event, so a subscriber can
     * ignore results meant for other screens by comparing it with its own request tag.
     */
    public String tag;

    public DataEvent(Type type, Object data, String tag) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }


    /**
     * Each engine returns one SUCCESS/FAILURE pair through getSuccessCode and getFailureCode.
     */
    public static enum Type {
        LOGIN_SUCCESS,
        LOGIN_FAILURE,
        REGISTER_SUCCESS,
        REGISTER_FAILURE,
        GET_BANNER_SUCCESS,
        GET_BANNER_FAILURE,
        GET_TIPS_SUCCESS,
        GET_TIPS_FAILURE,
        GET_RING_SUCCESS,
        GET_RING_FAILURE,
        GET_PHONE_SUCCESS,
        GET_PHONE_FAILURE,
        GET_FRIENDS_SUCCESS,
        GET_FRIENDS_FAILURE,
        ADD_FRIEND_SUCCESS,
        ADD_FRIEND_FAILURE,
        APPLY_AGREE_SUCCESS,
        APPLY_AGREE_FAILURE,
        GET_USER_INFO_SUCCESS,
        GET_USER_INFO_FAILURE,
        UP_LOCATION_SUCCESS,
        UP_LOCATION_FAILURE,
        GET_MUSIC_SUCCESS,
        GET_MUSIC_FAILURE,
        UPDATE_USER_SUCCESS,
        UPDATE_USER_FAILURE
    }
}
