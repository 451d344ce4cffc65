package com.fendenix.mu.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 聊天联系人存储: the chat partners' names and avatars, one entry per IM user name, kept on the
 * device so that a chat screen can show them.
 */
public class DemoDBManager {

    private static final String PREF_CONTACTS = "ease_contacts";

    private static DemoDBManager instance;

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return AppContext.getInstance().getSharedPreferences(PREF_CONTACTS, Context.MODE_PRIVATE);
    }

    /**
     * Adds the contact, or replaces the one with the same user name.
     */
    public void saveContact(EaseUser user) {
        if (user == null || user.getUsername() == null) {
            return;
        }
        JSONObject contact = new JSONObject();
        contact.put("username", user.getUsername());
        contact.put("nickname", user.getNickname());
        contact.put("avatar", user.getAvatar());
        getPreferences().edit().putString(user.getUsername(), contact.toJSONString()).apply();
    }

    /**
     * The saved contact with this user name, or null.
     */
    public EaseUser getContact(String username) {
        String saved = username == null ? null : getPreferences().getString(username, null);
        if (saved == null) {
            return null;
        }
        JSONObject contact = JSONObject.parseObject(saved);
        EaseUser user = new EaseUser(username);
        user.setNickname(contact.getString("nickname"));
        user.setAvatar(contact.getString("avatar"));
        return user;
    }
}
