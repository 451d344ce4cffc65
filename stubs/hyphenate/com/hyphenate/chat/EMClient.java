// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): in-memory login state and the three managers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** Error codes passed to EMCallBack.onError. */
    public static final int ERROR_INVALID_USER_NAME = 101;
    public static final int ERROR_INVALID_PASSWORD = 102;

    private static EMClient sInstance;

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    /**
     * Succeeds, on the calling thread, for a non-empty user and password and keeps user as the
     * current user; otherwise reports onError and leaves the current user as it was.
     */
    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.length() == 0) {
            callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (pwd == null || pwd.length() == 0) {
            callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    /** Forgets the current user; unbindToken has no meaning here. */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
