/*
 * Handles phone-number login. doLogin checks the inputs and then calls requestLog. A successful
 * response is stored under the key "requestLog" via MyDBUtils and then routed. An incomplete
 * profile goes to PerfectActivity with uid and token, and anything else goes through Common.login
 * to MainActivity. The other two buttons open password recovery and registration.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.MyDBUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_login_user)
    EditText mEtLoginUser;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.btn_login, R.id.tv_find_pwd, R.id.tv_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_find_pwd:
                UIHelp.showFindPwdActivity(this);
                break;
            case R.id.tv_register:
                UIHelp.showRegisterActivity(this);
                break;
        }
    }

    private void doLogin() {
        String mobile = mEtLoginUser.getText().toString();
        String pwd = mEtLoginPwd.getText().toString();
        // Checks run before any request: phone format first, then password length. For example, a
        // valid number with a 5-character password is rejected locally.
        if (!Utils.checkPhoneNumber(mobile)) {
            AppContext.showToast("请输入正确的手机号码");
        } else if (pwd.length() < 6) {
            AppContext.showToast("请检查密码是否输入正确");
        } else {
            showWaitDialog("正在登陆...", false);
            Api.requestLog(mobile, pwd, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        // The response is saved before branching, so both the profile-completion
                        // path and the main path have it.
                        MyDBUtils.saveInfo(LoginActivity.this,"requestLog",res);
                        //资料未完善
                        if(jsonObject.getIntValue("is_perfect_info") != 1){
                            Intent intent = new Intent(LoginActivity.this,PerfectActivity.class);
                            intent.putExtra("uid",jsonObject.getString("id"));
                            intent.putExtra("token",jsonObject.getString("token"));
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack once the next
                            // screen starts.
                            finish();
                        }else {
                            SimpleUserBean simpleUserBean = JSON.parseObject(res, SimpleUserBean.class);
                            Common.login(LoginActivity.this,simpleUserBean,MainActivity.class);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Only the wait dialog is closed on a network failure, leaving the inputs so
                    // the user can retry.
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setActionBarTitle("登录");
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
