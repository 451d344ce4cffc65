// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMContactManager): the blacklist, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private final Set<String> blackList = new LinkedHashSet<>();

    /** both (also block the other way) has no meaning here. An empty username throws. */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        checkName(username);
        blackList.add(username);
    }

    /** An empty username throws; a user not on the list is ignored. */
    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        checkName(username);
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    private static void checkName(String username) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException("invalid user name");
        }
    }
}
