/*
 * Occupation verification form built on AuthBaseActivity's photo picker. On start it fetches the
 * saved verification info. If the state is 0, the submit action is added to the action bar.
 * Otherwise the company, address and position fields and the stored picture in photo slot 2 are
 * filled in. Submitting needs a picture in slot 2 and all three fields. It uploads them as a file
 * plus text, and the screen closes when the server accepts.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.AuthBaseActivity;
import com.fendenix.mu.bean.OccupationBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class OccupationAuthActivity extends AuthBaseActivity {
    @BindView(R.id.et_company)
    EditText mEtCompany;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_position)
    EditText mEtPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_herder_auth;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        mAuthSelectPhotoView.setActivity(this);
        mAuthSelectPhotoView.setAuthType(4);
        // The sample image sits in slot 1, while the user's picture is read from and shown in slot
        // 2.
        mAuthSelectPhotoView.setSimpleImg(1, R.drawable.mine_asset_house_sample);
    }

    @Override
    public void initData() {
        setActionBarTitle("职业认证");
        // The isCache flag is ignored by this override.
        requestData(true);
    }

    /**
     * This is called only when the fetched state is 0. For any other state, or if the fetch fails,
     * no submit action is set.
     */
    private void initActionBar(){
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSubmitOccupationAuth();
            }
        });
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetOccupationAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String result = Utils.checkoutApiReturn(s);
                // The callback has no onError override and ignores a null result, so a failed
                // fetch leaves the form empty and gives no submit button.
                if(result != null){
                    OccupationBean occupationBean = JSON.parseObject(result, OccupationBean.class);
                    int authState = StringUtils.toInt(occupationBean.occupation_auth_state);
                    if(authState == 0){
                        initActionBar();
                    }else{
                        mEtCompany.setText(occupationBean.occupation_company);
                        mEtAddress.setText(occupationBean.occupation_address);
                        mEtPosition.setText(occupationBean.occupation_position);
                        Utils.loadImageForView(OccupationAuthActivity.this, mAuthSelectPhotoView.getImgView(2), occupationBean.occupation_pic1, R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    private void requestSubmitOccupationAuth(){
        String company = mEtCompany.getText().toString();
        String address = mEtAddress.getText().toString();
        String position = mEtPosition.getText().toString();
        // The picture is checked before the text fields, so only one toast is shown, and nothing
        // is sent until both checks pass.
        if(mAuthSelectPhotoView.getPic(2) == null){
            AppContext.showToast("请选择上传图片");
        }else if(TextUtils.isEmpty(company) || TextUtils.isEmpty(address) || TextUtils.isEmpty(position)){
            AppContext.showToast("请查看信息是否填写完整");
        }else{
            showWaitDialog("正在提交信息...", false);
            Api.requestSubmitOccupationAuth(mUserId, mUserToken, company, address, position, new File(mAuthSelectPhotoView.getPic(2).path), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    if(Utils.checkoutApiReturn(s) != null){
                        // The extra button is hidden before finishing, so it cannot be pressed
                        // again while the screen closes.
                        hideMoreText();
                        AppContext.showToast("提交成功");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests still pending under these two tags.
        OkGo.getInstance().cancelTag("requestSubmitHerderAuth");
        OkGo.getInstance().cancelTag("requestGetHerderAuthInfo");
    }
}
