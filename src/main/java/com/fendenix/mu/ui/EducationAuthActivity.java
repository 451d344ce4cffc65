/*
 * Shows and submits the user's education verification. On start it fetches the stored record, and
 * the record's education_auth_state decides the mode. State 0 adds a 提交 action to the bar. Any
 * other state fills the degree, school and the picture in photo slot 2 from the record, and adds
 * no submit action. Submitting needs a degree picked through the dialog (kept in the education
 * field) and a picture in slot 2; these are uploaded together with the school text. OkGo requests
 * under the two API tags are cancelled when the screen is destroyed.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.AuthBaseActivity;
import com.fendenix.mu.bean.AuthEducationBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.AuthSelectPhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学历认证,信息已经提交后 资料不允许修改
 */
public class EducationAuthActivity extends AuthBaseActivity {
    @BindView(R.id.et_input_school)
    EditText mEtInputSchool;
    @BindView(R.id.tv_education)
    TextView mTvEducation;

    /**
     * Holds the picked degree as the list index plus one, so 0 can only mean no choice has been
     * made yet; requestSubmitEducationAuth refuses to send while it is 0.
     */
    private int education = 0; //当前选择学历

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_auth;
    }

    @Override
    @OnClick(R.id.rl_select_education)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_education:
                // Opens a single-choice list from array_education with the first item preselected.
                // The label shows the picked item's text, while the stored code is shifted by one,
                // so picking the third entry (which = 2) sends 3.
                new MaterialDialog.Builder(this)
                        .items(R.array.array_education)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // 学历编号从1开始，0表示未选择
                                education = (which + 1);
                                mTvEducation.setText(text);
                                return false;
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void initView() {
        mAuthSelectPhotoView.setActivity(this);
        mAuthSelectPhotoView.setAuthType(AuthSelectPhotoView.EDUCATION_AUTH_TYPE);
        // Slot 1 only gets a sample drawable; the user's own picture is read from slot 2 when
        // loading and when submitting.
        mAuthSelectPhotoView.setSimpleImg(1, R.drawable.mine_asset_house_sample);
    }

    @Override
    public void initData() {
        setActionBarTitle("学历认证");
        // isCache is passed, but requestData makes the same network call either way.
        requestData(true);
    }

    private void initActionBar() {
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSubmitEducationAuth();
            }
        });
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetEducationAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // The parsed record is kept in mAuthEducationInfo for the life of the screen;
                    // it is assigned only here.
                    mAuthEducationInfo = JSON.parseObject(res, AuthEducationBean.class);
                    int state = StringUtils.toInt(mAuthEducationInfo.education_auth_state);
                    // State 0 is the only case that gets a submit action. For any non-zero state
                    // the saved values are shown, but the screen offers no way to send them again.
                    if (state == 0) {
                        initActionBar();
                    } else {
                        // The stored degree code is turned back into its array_education label
                        // through Utils.getArrayStr.
                        mTvEducation.setText(Utils.getArrayStr(mAuthEducationInfo.education, R.array.array_education));
                        mEtInputSchool.setText(mAuthEducationInfo.school);
                        Utils.loadImageForView(EducationAuthActivity.this, mAuthSelectPhotoView.getImgView(2), mAuthEducationInfo.education_pic1, R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    //提交学历认证
    private AuthEducationBean mAuthEducationInfo;

    private void requestSubmitEducationAuth() {
        String school = mEtInputSchool.getText().toString();

        // Checks stop at the first failure: the degree first, then the picture in slot 2. The
        // school text is sent even when it is empty.
        if (education == 0) {
            AppContext.showToast("请选择最高学历");
        } else if (mAuthSelectPhotoView.getPic(2) == null) {
            AppContext.showToast("请选择上传图片");
        } else {
            showWaitDialog("正在提交信息...", false);
            Api.requestEducationAuth(mUserId, mUserToken, education, school, new File(mAuthSelectPhotoView.getPic(2).path), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        // The action is hidden before finish() so it cannot be pressed again while
                        // the screen closes.
                        hideMoreText(); //提交成功 隐藏提交按钮
                        AppContext.showToast("提交成功");
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // On failure only the wait dialog closes; the screen stays open so the user
                    // can try again.
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests still running under these tags, so their callbacks do not work
        // on the views of a destroyed screen.
        OkGo.getInstance().cancelTag("requestGetEducationAuthInfo");
        OkGo.getInstance().cancelTag("requestEducationAuth");
    }


}
