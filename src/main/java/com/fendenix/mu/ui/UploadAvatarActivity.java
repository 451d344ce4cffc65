/*
 * Lets the user pick one picture, previews it and uploads it as the new avatar. Picking needs both
 * camera and external storage permission; once both are held or granted, the picker opens and
 * stores the choice in mImageItem. Saving requires that choice and sends the file with the
 * inherited mUserId and mUserToken. On success it writes the returned avatar URLs into the login
 * user object loaded in initData, saves that object, sets REFRESH_DATA_RESULT and finishes.
 */
package com.fendenix.mu.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.fragment.UserCenterFragment;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UploadAvatarActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    /**
     * The picked image, null until the picker returns one; the save button checks it.
     */
    private ImageItem mImageItem;

    /**
     * Login user read in initData and changed in place after a successful upload.
     */
    private SimpleUserBean mSimpleUserBean;
    private static final int REQUEST_PERMISSION = 0x0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_avatar;
    }

    @Override
    @OnClick({R.id.btn_select_pic, R.id.btn_save_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_pic:
                methodRequiresTwoPermission();
                break;
            case R.id.btn_save_pic:
                if (mImageItem != null) {
                    upDataNewAvatar();
                } else {
                    AppContext.showToast("请选择上传图片");
                }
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
        setActionBarTitle("上传形象照");
        // Requires a logged-in user; its current avatar URL fills the preview, with 0 passed as
        // the fallback resource.
        mSimpleUserBean = AppContext.getInstance().getLoginUser();
        Utils.loadImageForView(this,mIvAvatar,mSimpleUserBean.avatar,0);
    }

    private void upDataNewAvatar() {
        showWaitDialog();
        // The upload reads the picked file from mImageItem.path.
        Api.requestUploadAvatar(new File(mImageItem.path), mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String str = Utils.checkoutApiReturn(s);
                if (str != null) {
                    AppContext.showToast("上传成功");
                    JSONObject json = JSON.parseObject(str);
                    mSimpleUserBean.avatar = json.getString("avatar");
                    mSimpleUserBean.avatar_thumb = json.getString("avatar_thumb");
                    // Saves locally so later reads of the login user see the new URLs.
                    // REFRESH_DATA_RESULT tells the caller the avatar changed.
                    AppContext.getInstance().saveUserInfo(mSimpleUserBean);//保存用户信息至本地配置
                    setResult(UserCenterFragment.REFRESH_DATA_RESULT);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the wait dialog closes and a network error toast shows, while the
                // screen stays open so the user can save again.
                super.onError(call, response, e);
                hideWaitDialog();
                AppContext.showToast("网络错误，请稍后重试");
            }
        });
    }

    private void showSelectDialog() {
        // Limits selection to one image, so only items.get(0) is used.
        AndroidImagePicker.getInstance().setSelectLimit(1);
        AndroidImagePicker.getInstance().pickMulti(this, false, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                // A null or empty result keeps any earlier choice and preview.
                if (items != null && items.size() > 0) {
                    mImageItem = items.get(0);
                    Utils.loadImageForView(UploadAvatarActivity.this, mIvAvatar, new File(mImageItem.path), 0);
                }
            }
        });
    }

    @AfterPermissionGranted(REQUEST_PERMISSION)
    private void methodRequiresTwoPermission() {
        // The picker opens only when both permissions are held.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showSelectDialog();
        } else {
            // Without both permissions, EasyPermissions asks for them with a rationale, and the
            // answer comes back in onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "拍照和读取相册", REQUEST_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Needs exactly two results, one per permission. An empty result from an
                // interrupted request counts as denied.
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
            default:
                break;
        }
    }

    /**
     * Left empty because onRequestPermissionsResult handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
