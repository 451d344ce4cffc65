// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMChatManager): text messages kept in memory, in the order sent.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private final List<EMMessage> messages = new ArrayList<>();

    /** Everything is held in memory already, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Sends text from the current user to toUser and returns the stored message. */
    public synchronized EMMessage sendMessage(String toUser, String text) {
        EMMessage message = new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, text);
        messages.add(message);
        return message;
    }

    /** The messages between the current user and user, both ways, oldest first. */
    public synchronized List<EMMessage> getMessages(String user) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> result = new ArrayList<>();
        for (EMMessage m : messages) {
            if ((same(m.getFrom(), me) && same(m.getTo(), user)) || (same(m.getFrom(), user) && same(m.getTo(), me))) {
                result.add(m);
            }
        }
        return result;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
