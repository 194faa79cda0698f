/*
 * Adds an in-memory contact map to the chat helper; setContactList stores the caller's map
 * reference as given, so later changes to that map show through here.
 */
package com.drarator;

import com.drarator.controller.HXSDKHelper;
import com.drarator.domain.User;

import java.util.Map;

/**
 * 本应用的聊天帮助类, 在内存中保存联系人
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
