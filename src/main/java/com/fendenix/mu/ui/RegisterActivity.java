/*
 * Registers a new account with a phone number, an SMS code and a password, plus an optional
 * inviting matchmaker phone and a checkbox to register as a matchmaker. doSendCode validates the
 * phone, starts the countdown on the code button and asks the server to send the code. doReg
 * checks its inputs in a fixed order, stopping at the first failure with a toast. It then posts
 * the registration, and the checkbox value decides which screen follows.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_reg_user)
    EditText mEtMobile;
    @BindView(R.id.et_reg_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_reg_code)
    EditText mEtRegCode;
    @BindView(R.id.et_reg_invite_user)
    EditText mEtRegInviteUser;
    @BindView(R.id.cb_is_matchmaker)
    CheckBox mCbIsMatchmaker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    @OnClick({R.id.tv_get_code, R.id.btn_reg, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                doSendCode();
                break;
            case R.id.btn_reg:
                doReg();
                break;
            case R.id.tv_agreement:
                // Opens the agreement page in the in-app web view, built from AppConfig.MAIN_URL.
                UIHelp.showH5Page(this, AppConfig.MAIN_URL + "/index.php?g=portal&m=page&a=news&id=5", "协议");
                break;
        }
    }

    @Override
    public void initView() {
    }

    private void doSendCode() {
        String phone = mEtMobile.getText().toString();
        if (!Utils.checkPhoneNumber(phone)) {
            AppContext.showToast("请输入正确的手机号码");
            return;
        }
        // The timer holds the code button only through a WeakReference, so it does not keep the
        // view alive. It starts before the request is sent, so it runs whether or not the send
        // succeeds.
        Utils.startTimer(new WeakReference<TextView>(mTvGetCode), "获取验证码", 30, 1);
        Api.appSendMessageCode(phone, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The send result is only passed through checkoutApiReturn; its return value is
                // ignored and nothing else changes on screen.
                Utils.checkoutApiReturn(s);
            }
        });
    }

    private void doReg() {
        String account = mEtMobile.getText().toString();
        String inputCode = mEtRegCode.getText().toString();
        String pwd = mEtPwd.getText().toString();
        String matchmaker_phone = mEtRegInviteUser.getText().toString();

        // The invite phone is optional: an empty field passes, anything else must be a valid phone
        // number. It is checked first, so its message shows before an account error.
        if (!TextUtils.isEmpty(matchmaker_phone) && !Utils.checkPhoneNumber(matchmaker_phone)) {
            AppContext.showToast("请输入正确的红娘账号");
            return;
        }

        if (!Utils.checkPhoneNumber(account)) {
            AppContext.showToast("请输入正确的手机号码");
            return;
        }

        // Only emptiness is checked here; any non-empty code is sent as typed.
        if (inputCode.length() == 0) {
            AppContext.showToast("请填写验证码");
            return;
        }

        // At least six characters: "12345" is rejected, "123456" passes.
        if (pwd.length() < 6) {
            AppContext.showToast("密码长度不符合至少6位");
            return;
        }
        showWaitDialog("正在注册...", false);
        // Read once when registration starts and captured by the callback, so toggling the box
        // afterwards does not change the next screen.
        int is_matchmaker = mCbIsMatchmaker.isChecked() ? 1 : 0;//是否注册红娘
        Api.requestReg(account, pwd, inputCode, is_matchmaker, matchmaker_phone, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String json = Utils.checkoutApiReturn(s);
                if (json != null) {
                    SimpleUserBean bean = JSON.parseObject(json, SimpleUserBean.class);
                    // The matchmaker path logs in and opens ID verification. The other path passes
                    // uid and token to PerfectActivity; both finish this screen.
                    if (is_matchmaker == 1) {
                        //去做认证
                        Common.login(RegisterActivity.this, bean, RegIdAuthActivity.class);
                    } else {
                        //完善信息
                        Intent intent = new Intent(RegisterActivity.this, PerfectActivity.class);
                        // PerfectActivity gets the new uid and token as the "uid" and "token"
                        // extras.
                        intent.putExtra("uid", bean.id);
                        intent.putExtra("token", bean.token);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The wait dialog is hidden on failure too, and the form stays open for another
                // try.
                super.onError(call, response, e);
                hideWaitDialog();
            }
        });
    }

    @Override
    public void initData() {
        setActionBarTitle("注册");
    }

    @Override
    protected boolean hasActionBar() {
        // This screen keeps an action bar, which the title set in initData appears on.
        return true;
    }
}
