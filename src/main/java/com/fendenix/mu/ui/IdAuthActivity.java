/*
 * Runs the identity verification screen and follows the same fetch-then-submit pattern as the
 * property screen. requestData loads the stored record. State 0 wires the action-bar submit to
 * requestSubmitIdAuth, and any other state fills the name, ID number and two photos. Submission
 * requires both user photos in slots 3 and 4 and sends the name and number as typed.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.AuthBaseActivity;
import com.fendenix.mu.bean.AuthIdInfoBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.AuthSelectPhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class IdAuthActivity extends AuthBaseActivity {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_number)
    EditText mEtNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_auth;
    }

    /**
     * Left empty because no views are click-bound here. Submit is wired through the action bar in
     * initActionBar.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mAuthSelectPhotoView.setActivity(this);
        mAuthSelectPhotoView.setAuthType(AuthSelectPhotoView.ID_AUTH_TYPE);
        // Slots 1 and 2 show sample images. The user's own photos go into slots 3 and 4.
        mAuthSelectPhotoView.setSimpleImg(1,R.drawable.id_auth_sample_photo_2);
        mAuthSelectPhotoView.setSimpleImg(2,R.drawable.id_auth_sample_photo);
    }

    @Override
    public void initData() {
        setActionBarTitle("身份认证");
        // The flag passed here is not read inside requestData.
        requestData(true);
    }

    private void initActionBar(){
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSubmitIdAuth();
            }
        });

    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetIdAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if(res != null){
                    AuthIdInfoBean authIdInfo = JSON.parseObject(res,AuthIdInfoBean.class);
                    int state = StringUtils.toInt(authIdInfo.user_auth_state);
                    // State 0 means the record can still be submitted, so only then is the submit
                    // action added.
                    if(state == 0){
                        initActionBar();
                    }else {
                        mEtName.setText(authIdInfo.id_name);
                        mEtNumber.setText(authIdInfo.id_number);
                        //加载图片
                        Utils.loadImageForView(IdAuthActivity.this,mAuthSelectPhotoView.getImgView(3), authIdInfo.id_pic1,R.drawable.zhuce_btn_renzheng_shangchuan);
                        Utils.loadImageForView(IdAuthActivity.this,mAuthSelectPhotoView.getImgView(4), authIdInfo.id_pic2,R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    private void requestSubmitIdAuth() {
        String idName = mEtName.getText().toString();
        String id_number = mEtNumber.getText().toString();
        // Only the two photos are checked. The name and number are sent even when empty.
        if(mAuthSelectPhotoView.getPic(3) == null || mAuthSelectPhotoView.getPic(4) == null){
            AppContext.showToast("请选择上传图片");
        }else {
            showWaitDialog("正在提交信息...",false);
            Api.requestSubmitIdAuth(mUserId, mUserToken, idName, id_number, new File(mAuthSelectPhotoView.getPic(3).path),  new File(mAuthSelectPhotoView.getPic(4).path), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if(res != null){
                        hideMoreText();
                        AppContext.showToast("提交成功");
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    hideWaitDialog();
                    // Unlike the success path, errors also show a retry toast after closing the
                    // dialog.
                    AppContext.showToast("网络错误，请稍后重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag("requestSubmitIdAuth");
        OkGo.getInstance().cancelTag("requestGetIdAuthInfo");
    }
}
