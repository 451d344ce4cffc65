/*
 * Gates the app behind a payment: tapping tv_auth opens the PayUtils pay dialog with a fixed
 * amount and code. The activity registers with EventBus in initData and unregisters in onDestroy.
 * While registered, a PayListEvent with action 0 shows a toast, opens the main screen and
 * finishes. The back key is intercepted by a confirmation whose negative button logs out through
 * Common.loginOut; the positive button has no callback, so the user stays here.
 */
package com.fendenix.mu.ui;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.PayUtils;
import com.fendenix.mu.utils.UIHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegAuthActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg_auth;
    }

    @Override
    @OnClick({R.id.tv_auth})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth:
                new PayUtils(this).showPayDialog("29.9", mUserId, mUserToken, "12");
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("缴费认证");
        // This registration is paired with the unregister in onDestroy, so events are received
        // only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.PayListEvent event) {
        if (event.action == 0) {
            AppContext.showToast("认证成功");
            UIHelp.showMainActivity(this);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back press, so the default handling never finishes the
        // activity. Leaving is possible only through the dialog's logout or a successful payment;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this)
                    .content("你真的要放弃吗？")
                    .positiveText("我要幸福")
                    .negativeText("取消")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Common.loginOut(RegAuthActivity.this);
                        }
                    })
                    .show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
