/*
 * Launch screen. It fixes the API host, then requests app init info for the current user, or uid
 * "0" when logged out. A successful reply's "config" string is saved in the local database under
 * the key "config": the first existing row is updated, otherwise a new row is inserted. Then
 * joinMain waits splash_time and opens the main screen for a logged-in user or
 * SelectActionActivity otherwise. A request error also goes through joinMain, keeping whatever
 * config was stored before.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.model.JsonModel;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Takes entry index 1 of the host array, so the array needs at least two items. This runs
        // before any request because every API call and page link built from MAIN_URL depends on
        // it.
        AppConfig.MAIN_URL = getResources().getStringArray(R.array.host)[1];
        requestInitInfo();
    }

    private void requestInitInfo() {
        // "0" is sent as the user id when nobody is logged in.
        String uid = "0";
        if (AppContext.getInstance().isLogin()) {
            uid = AppContext.getInstance().getUid();
        }
        Api.requestAPPInitInfo(uid, new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Without the init reply the stored config stays as it was and the app goes on.
                joinMain(null);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject object = JSON.parseObject(res);
                    // store the config, updating the existing row if there is one
                    List<JsonModel> list = DBManager.getInstance(SplashActivity.this).queryByKey("config");
                    // Only the first row returned for "config" is updated, so one stored config is
                    // kept rather than a new row per launch.
                    if (list.size() != 0) {
                        JsonModel model = list.get(0);
                        model.setKey("config");
                        model.setValue(object.getString("config"));
                        DBManager.getInstance(SplashActivity.this).update(model);
                    } else {
                        JsonModel model = new JsonModel();
                        model.setKey("config");
                        model.setValue(object.getString("config"));
                        DBManager.getInstance(SplashActivity.this).insert(model);
                    }
                    // Navigation starts after the config is stored.
                    joinMain(object);
                }

            }
        });
    }

    private void joinMain(JSONObject object) {
        // The delay comes from an integer resource, and postDelayed reads it as milliseconds.
        int time = getResources().getInteger(R.integer.splash_time);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login state is read when the delay ends, not when the request started, so the
                // routing reflects the state at that moment.
                if (AppContext.getInstance().isLogin()) {
                    UIHelp.showMainActivity(SplashActivity.this);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, SelectActionActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, time);
    }

}
