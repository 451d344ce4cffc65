// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMConversation): only a field type of the app's ConversationBean.
package com.hyphenate.chat;

public class EMConversation {
}
