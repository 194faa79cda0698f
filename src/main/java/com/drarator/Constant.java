/*
 * Holds string constants shared by the chat code: message attribute keys, a logout reason and the
 * usernames of built-in list entries.
 */
package com.drarator;

public class Constant {
	// 在其他设备登录
	public static final String ACCOUNT_REMOVED = "account_removed";
    // 接收语音通话消息类型
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //接收视频通话消息类型
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	/**
	 * LoginActivity.initializeContacts uses this value and GROUP_USERNAME as both the map key and
	 * the username of placeholder contacts.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String CHAT_ROBOT = "item_robots";
	// 扩展消息类型：ext()
	// 判断是否为机器人
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	// 群组、聊天室
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";

}
