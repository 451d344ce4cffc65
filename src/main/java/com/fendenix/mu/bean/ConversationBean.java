/*
 * Public-field pairing of a chat SDK EMConversation with a SimpleUserBean.
 */
package com.fendenix.mu.bean;

import com.hyphenate.chat.EMConversation;

public class ConversationBean {
	public EMConversation mEMConversation;
	public SimpleUserBean mSimpleUser;
}
