/*
 * Collects a real name, an ID number and two ID photos and uploads them as an
 * identity-verification request. requestData fetches the current verification state and, when it
 * is nonzero, pre-fills the name and number and loads the stored pictures. Tapping either image
 * slot records the slot in index, checks camera and storage permissions, then opens a one-image
 * picker whose result goes into mFilePic1 or mFilePic2 depending on index. Submitting requires
 * both files; on success the cached login user gets auth state "1" and the main screen opens. The
 * skip button also opens the main screen and closes this one.
 */
package com.fendenix.mu.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.AuthIdInfoBean;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class RegIdAuthActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.iv_id_auth_1)
    ImageView mIvAuthPic1;
    @BindView(R.id.iv_id_auth_2)
    ImageView mIvAuthPic2;

    /**
     * Local image files from the picker, set only in showSelectDialog's callback. Pictures
     * pre-filled from the server do not set them, so a resubmission still needs both images picked
     * again.
     */
    private File mFilePic1, mFilePic2;
    /**
     * Slot the next picker result fills: 0 writes mFilePic1, any other value writes mFilePic2.
     */
    private int index;//0选中1选中2

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg_id_auth;
    }

    @Override
    @OnClick({R.id.btn_submit, R.id.iv_id_auth_1, R.id.iv_id_auth_2,R.id.btn_jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                requestSubmitIdAuth();
                break;
            case R.id.iv_id_auth_1:
                // index is set before the permission check because the picker may open later, from
                // onRequestPermissionsResult, and reads index only when the pick completes.
                index = 0;
                methodRequiresTwoPermission(1);
                break;
            case R.id.iv_id_auth_2:
                index = 1;
                methodRequiresTwoPermission(2);
                break;
            case R.id.btn_jump:
                UIHelp.showMainActivity(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("身份认证");
    }

    private void initActionBar() {
    }

    //获取认证状态
    @Override
    public void requestData(boolean cache) {
        Api.requestGetIdAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null result from checkoutApiReturn leaves the form as it is.
                String json = Utils.checkoutApiReturn(s);
                if (json != null) {
                    AuthIdInfoBean bean = JSON.parseObject(json, AuthIdInfoBean.class);
                    int authState = StringUtils.toInt(bean.user_auth_state);
                    // State 0 leaves the form empty; any other value fills it from the server
                    // record.
                    if (authState == 0) {
                        //未认证
                        initActionBar();
                    } else {
                        //已提交过认证，显示已有信息
                        mEtName.setText(bean.id_name);
                        mEtNumber.setText(bean.id_number);
                        // Both slots fall back to the same upload placeholder drawable if a stored
                        // picture cannot be shown.
                        Utils.loadImageForView(RegIdAuthActivity.this, mIvAuthPic1, bean.id_pic1, R.drawable.zhuce_btn_renzheng_shangchuan);
                        Utils.loadImageForView(RegIdAuthActivity.this, mIvAuthPic2, bean.id_pic2, R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    //提交认证
    private void requestSubmitIdAuth() {
        String name = mEtName.getText().toString();
        String number = mEtNumber.getText().toString();
        // Name and number are sent unchecked; only the two pictures are required, so empty text
        // fields still submit.
        if (mFilePic1 == null || mFilePic2 == null) {
            AppContext.showToast("请选择上传图片");
            return;
        }
        // The wait dialog is dismissed in both onSuccess and onError, so every finished request
        // closes it.
        showWaitDialog("正在提交信息...", false);
        Api.requestSubmitIdAuth(mUserId, mUserToken, name, number, mFilePic1, mFilePic2, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String json = Utils.checkoutApiReturn(s);
                if (json != null) {
                    hideMoreText();

                    //保存用户信息
                    SimpleUserBean bean = AppContext.getInstance().getLoginUser();
                    // The cached login user is updated to state "1" and saved through
                    // updateUserInfo before the main screen opens, so later reads of the cached
                    // user see the submission.
                    bean.user_auth_state = "1";
                    AppContext.getInstance().updateUserInfo(bean);

                    AppContext.showToast("提交成功");

                    UIHelp.showMainActivity(RegIdAuthActivity.this);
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

    private void showSelectDialog() {
        // The limit of one matches the callback, which only reads items.get(0).
        AndroidImagePicker.getInstance().setSelectLimit(1);
        AndroidImagePicker.getInstance().pickMulti(this, false, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                // A null or empty result, as from a cancelled pick, keeps the previously chosen
                // file and picture.
                if (items != null && items.size() > 0) {
                    if (index == 0) {
                        mFilePic1 = new File(items.get(0).path);
                        Utils.loadImageForView(RegIdAuthActivity.this, mIvAuthPic1, mFilePic1, R.drawable.zhuce_btn_renzheng_shangchuan);
                    } else {
                        mFilePic2 = new File(items.get(0).path);
                        Utils.loadImageForView(RegIdAuthActivity.this, mIvAuthPic2, mFilePic2, R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    //请求读写和相机权限
    private static final int RC_CAMERA_AND_STORAGE = 1010;

    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE)
    private void methodRequiresTwoPermission(int type) {
        // The picker opens only when both permissions are already held. Otherwise they are
        // requested under RC_CAMERA_AND_STORAGE and the result is handled in
        // onRequestPermissionsResult.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showSelectDialog();
        } else {
            // The quoted text is the rationale shown with the request; the outcome returns under
            // RC_CAMERA_AND_STORAGE.
            EasyPermissions.requestPermissions(this, "拍照和读取相册", RC_CAMERA_AND_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RC_CAMERA_AND_STORAGE:
                // The picker opens only with exactly two results, all granted. An empty result
                // array counts as denied.
                boolean allGranted = grantResults.length == 2;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    showSelectDialog();
                } else {
                    AppContext.showToast("权限被拒绝请在设置中打开");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests still carrying these two tags once the screen is gone.
        OkGo.getInstance().cancelTag("requestSubmitIdAuth");
        OkGo.getInstance().cancelTag("requestGetIdAuthInfo");
    }
}
