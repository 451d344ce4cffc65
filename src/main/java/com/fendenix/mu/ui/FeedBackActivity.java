/*
 * Collects a feedback text, a contact string and any images picked through the inherited
 * image-preview support. It posts them together with the app version, the device model and the SDK
 * level. The 提交 action in the bar runs requestData(false), which validates the form and sends it.
 * The add-photo button first checks camera and storage permissions before opening the image
 * selector. When the server accepts the reply the screen closes; on error only the wait dialog
 * closes.
 */
package com.fendenix.mu.ui;

import android.Manifest;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseImagePreviewActivity;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * des:意见反馈
 */
public class FeedBackActivity extends BaseImagePreviewActivity {


    @BindView(R.id.et_input_body)
    EditText mEtInputBody;
    @BindView(R.id.et_input_contact)
    EditText mEtInputContact;
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feek_back;
    }

    @Override
    protected boolean hasAddBtn() {
        // Answers false to the base class's hasAddBtn query; on this screen photos are added
        // through the iv_add_photo click.
        return false;
    }

    @Override
    @OnClick(R.id.iv_add_photo)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_photo:
                methodRequiresTwoPermission(2);
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void initData() {
        setActionBarTitle("意见反馈");
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCache is false, but requestData does not read it and always takes the form
                // contents.
                requestData(false);
            }
        });
    }

    //反馈意见
    @Override
    public void requestData(boolean isCache) {

        String body = mEtInputBody.getText().toString();
        String contact = mEtInputContact.getText().toString();
        String version = TDevice.getVersionName();
        String model = Build.MODEL;
        // Build.VERSION.SDK is the API level as a string, for example "23".
        String os = Build.VERSION.SDK;

        // Only zero length is rejected, so text made only of spaces passes. The body is checked
        // before the contact.
        if (body.length() == 0) {
            AppContext.showToast("请完善问题描述");
        } else if (contact.length() == 0) {
            AppContext.showToast("请完善问题描述");
        } else {
            showWaitDialog("正在提交信息...", false);
            // mImageItemList is the list held by the image-preview base class and is sent as it
            // stands. No check here requires any image.
            Api.requestFeedBack(mUserId, body, contact, version, model, os, mImageItemList, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        AppContext.showToast("问题已经提交");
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


    // 选择相册权限
    @AfterPermissionGranted(1010)
    private void methodRequiresTwoPermission(int action) {

        // Both permissions must be granted before the picker opens; if any one is missing,
        // the whole set is requested again.
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // The request code 1010 passed below matches the value in the @AfterPermissionGranted
        // annotation.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startSelectImg(false);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拍照和读取相册", 1010, perms);
        }
    }

}
