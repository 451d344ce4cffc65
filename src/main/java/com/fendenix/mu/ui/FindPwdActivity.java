/*
 * Resets a password by phone number: the user asks for a verification code, then submits the
 * phone, the new password and the code. Both actions check the phone number with
 * Utils.checkPhoneNumber first. The reset also needs a password of at least six characters and a
 * non-empty code. A reset the server accepts closes the screen, and a pending reset request is
 * cancelled when the screen is destroyed.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

//忘记密码
public class FindPwdActivity extends BaseActivity {


    @BindView(R.id.et_user)
    EditText mEtMobile;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    @OnClick({R.id.btn_find, R.id.tv_get_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                doSendCode();
                break;
            case R.id.btn_find:
                requestFindPass();
                break;
        }
    }

    //请求找回密码
    private void requestFindPass() {
        String mobile = mEtMobile.getText().toString();
        String pwd = mEtPwd.getText().toString();
        String code = mEtCode.getText().toString();

        // Checks stop at the first failure, in the order phone, password, code. For example, a
        // valid phone with the password "12345" (5 characters) shows the length toast and sends
        // nothing.
        if (!Utils.checkPhoneNumber(mobile)) {
            AppContext.showToast("请输入正确的手机号码");
        } else if (pwd.length() < 6) {
            AppContext.showToast("密码长度不符合至少6位");
        } else if (code.length() == 0) {
            AppContext.showToast("请输入验证码");
        } else {
            showWaitDialog("正在修改...", false);
            Api.requestFindPwd(mobile, pwd, code, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        AppContext.showToast("修改成功");
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });
        }
    }

    //发送验证码
    private void doSendCode() {

        String mobile = mEtMobile.getText().toString();

        if (!Utils.checkPhoneNumber(mobile)) {
            AppContext.showToast("请输入正确的手机号码");
        } else {
            // The countdown on the get-code label starts before the request is sent and runs
            // whatever the server answers. The WeakReference keeps the timer from holding the
            // TextView alive after the screen goes away.
            Utils.startTimer(new WeakReference<TextView>(mTvGetCode),"获取验证码", 30, 1);

            Api.appSendMessageCodeFind(mobile, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The return value is dropped, so nothing on screen changes here beyond what
                    // checkoutApiReturn itself does.
                    Utils.checkoutApiReturn(s);
                }
            });
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("找回密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reset request's tag is cancelled; the code request is left to finish.
        OkGo.getInstance().cancelTag("requestFindPwd");
    }
}
