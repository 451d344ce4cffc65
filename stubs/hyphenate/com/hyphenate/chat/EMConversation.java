// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMConversation): the chat with one user.
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {
    private final String conversationId;

    public EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other user's name. */
    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return EMClient.getInstance().chatManager().getMessages(conversationId);
    }
}
