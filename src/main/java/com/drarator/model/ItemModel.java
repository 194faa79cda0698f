/*
 * Gives a list item a type code and an untyped payload so that one adapter can tell music rows and
 * chat rows apart.
 */
package com.drarator.model;

import java.io.Serializable;

public class ItemModel implements Serializable {

    /** 音乐标题 */
    public static final int ITEM_TYPE_MUSIC_TITLE = 1;
    /** 音乐内容 */
    public static final int ITEM_TYPE_MUSIC_INFO = 2;
    /** 自己的消息 -> txt */
    public static final int ITEM_TYPE_CHAT_MYSELF_TXT = 3;
    /** 自己的消息 -> voice */
    public static final int ITEM_TYPE_CHAT_MYSELF_VOICE = 4;
    /** 别人的消息 -> txt */
    public static final int ITEM_TYPE_CHAT_OTHERS_TXT = 5;
    /** 别人的消息 -> voice */
    public static final int ITEM_TYPE_CHAT_OTHERS_VOICE = 6;
    /** 群聊天消息 -> txt */
    public static final int ITEM_TYPE_CHAT_GROUPS_TXT = 7;
    /** 群聊天消息 -> voice */
    public static final int ITEM_TYPE_CHAT_GROUPS_VOICE = 8;

    /**
     * This is one of the ITEM_TYPE constants (1–8). The class of data depends on it.
     */
    public int type;
    /**
     * Serialization of an ItemModel fails with NotSerializableException unless this object is also
     * Serializable.
     */
    public Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
