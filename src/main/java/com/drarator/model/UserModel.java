/*
 * Holds one user's profile as plain fields with accessors: identity, age, message permission,
 * address and home, two emergency contacts with phones, and a list of friend-request maps.
 * username, msgauth and home have setters but no getters in this class.
 */
package com.drarator.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户信息
 */
public class UserModel {
    /**
     * The int fields id, age and msgauth read 0 until set, and the object fields read null.
     */
    private int id;
    private String name;
    private String username;
    private int age;
    /** 消息权限 */
    private int msgauth;
    /** 家庭住址 */
    private String address;
    private String home;
    /** 第一联系人 */
    private String firstContact;
    private String firstPhone;
    /** 第二联系人 */
    private String secondContact;
    private String secondPhone;
    /** 好友申请: friend_id, username, name */
    private ArrayList<HashMap<String, Object>> notice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMsgauth(int msgauth) {
        this.msgauth = msgauth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getFirstContact() {
        return firstContact;
    }

    public void setFirstContact(String firstContact) {
        this.firstContact = firstContact;
    }

    public String getFirstPhone() {
        return firstPhone;
    }

    public void setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;
    }

    public String getSecondContact() {
        return secondContact;
    }

    public void setSecondContact(String secondContact) {
        this.secondContact = secondContact;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public void setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<HashMap<String, Object>> getNotice() {
        return notice;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setNotice(ArrayList<HashMap<String, Object>> notice) {
        this.notice = notice;
    }
}
