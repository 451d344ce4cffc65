package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseImagePreviewActivity;
import com.fendenix.mu.fragment.UserCenterFragment;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/*
 * 添加照片
 */
public class AddPhotoActivity extends BaseImagePreviewActivity {

    @BindView(R.id.et_input)
    EditText mEtInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_photo;
    }

    @OnClick({R.id.rl_input_body})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input_body:
                // Tapping anywhere in the input row moves focus to the text field.
                mEtInput.requestFocus();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        setActionBarTitle("添加照片");

        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestUploadPhoto();
            }
        });
    }

    private void requestUploadPhoto() {
        // With no image chosen (the add tile aside) nothing is sent; only a toast is shown.
        if (mImageItemList.size() == (hasAddBtn() ? 1 : 0)) {
            AppContext.showToast("请选择上传图片");
        } else {
            showWaitDialog("正在上传...", false);
            Api.requestUploadPhoto(mUserId, mUserToken, mImageItemList, mEtInput.getText().toString(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The dialog is closed before the result check, so it also closes when the
                    // server rejects the upload.
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        AppContext.showToast("上传成功");

                        // REFRESH_DATA_RESULT tells the opening screen that an upload succeeded.
                        setResult(UserCenterFragment.REFRESH_DATA_RESULT);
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

    /**
     * 需要相机和存储权限，否则请求这些权限
     */
    @AfterPermissionGranted(1010)
    private void methodRequiresTwoPermission(int rationalRes) {
        String[] perms = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // If either of the two permissions is missing, all are requested under code 1010. That
        // code must equal the annotation's code so this method runs again once they are granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            startSelectImg(true);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拍照和读取相册", 1010, perms);
        }
    }
}
