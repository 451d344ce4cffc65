package com.fendenix.mu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.utils.SharedPreUtil;

import java.io.File;

/**
 * 全局应用程序类: the app-wide Context, toasts, and the login state kept on the device.
 */
public class AppContext extends Application {

    private static final String PREF_LOGIN = "login_info";

    private static final String KEY_USER = "user";

    private static final String KEY_UID = "uid";

    private static final String KEY_TOKEN = "token";

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The same host that SplashActivity sets, so that addresses built before it runs (Config's
        // H5 addresses) point at the server too.
        AppConfig.MAIN_URL = getResources().getStringArray(R.array.host)[1];
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void showToast(final String message) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private SharedPreferences getLoginPreferences() {
        return getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
    }

    /**
     * Stores the logged-in user, and its id and token, which makes isLogin() true.
     */
    public void saveUserInfo(SimpleUserBean user) {
        if (user == null) {
            return;
        }
        getLoginPreferences().edit()
                .putString(KEY_USER, JSON.toJSONString(user))
                .putString(KEY_UID, user.id == null ? "" : user.id)
                .putString(KEY_TOKEN, user.token == null ? "" : user.token)
                .apply();
    }

    /**
     * Replaces the stored user with fresh data for the same login. Data from the server often
     * has no token (or id), so the stored ones are kept then. Nothing is stored when no one is
     * logged in.
     */
    public void updateUserInfo(SimpleUserBean user) {
        if (user == null || !isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(user.token)) {
            user.token = getToken();
        }
        if (TextUtils.isEmpty(user.id)) {
            user.id = getUid();
        }
        getLoginPreferences().edit()
                .putString(KEY_USER, JSON.toJSONString(user))
                .putString(KEY_TOKEN, user.token)
                .apply();
    }

    /**
     * The stored user, or null when no one is logged in.
     */
    public SimpleUserBean getLoginUser() {
        if (!isLogin()) {
            return null;
        }
        String json = getLoginPreferences().getString(KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, SimpleUserBean.class);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * The logged-in user's id; "" when no one is logged in (callers send "0" for guests
     * themselves).
     */
    public String getUid() {
        return getLoginPreferences().getString(KEY_UID, "");
    }

    /**
     * The logged-in user's token; "" when no one is logged in.
     */
    public String getToken() {
        return getLoginPreferences().getString(KEY_TOKEN, "");
    }

    /**
     * Forgets the login (user, id and token).
     */
    public void cleanLoginInfo() {
        getLoginPreferences().edit()
                .remove(KEY_USER)
                .remove(KEY_UID)
                .remove(KEY_TOKEN)
                .apply();
    }

    /**
     * 退出登录: forgets the login and the copies of the user's server data kept for quick display.
     */
    public void Logout() {
        cleanLoginInfo();
        SharedPreUtil.clear(this);
    }

    /**
     * 清除缓存: deletes what is in the app's cache folders. Glide keeps its disk cache in the
     * internal one, so that goes too.
     */
    public void clearAppCache() {
        deleteContents(getCacheDir());
        deleteContents(getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
