/*
 * Pairs a chat event kind with an untyped payload and is posted on the EventBus; BaseFragment
 * receives it through its onEventMainThread(ChatMsgEvent) handler.
 */
package com.drarator.event;

public class ChatMsgEvent {
    public Type type;
    /**
     * Its class depends on the event type, and the constructor does not check it.
     */
    public Object data;

    public ChatMsgEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static enum Type {
        loginSuccess,
        loginFailure,
        sendTxtSuccess,
        sendVoiceSuccess,
        newTxtMessage,
        newVoiceMessage,
        newMessage,
        createGroupSuccess,
        searchGroupSuccess,
        joinGroupSuccess
    }
}
