package com.fendenix.mu.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import butterknife.BindView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.widget.AuthSelectPhotoView;

/**
 * 认证界面基类: the auth screens share the photo slots view (auth_select_photo_view).
 */
public class AuthBaseActivity extends BaseActivity {

    /**
     * The request code AuthSelectPhotoView asks the photo permissions with.
     */
    private static final int REQUEST_PHOTO_PERMISSION = 0;

    @BindView(R.id.auth_select_photo_view)
    protected AuthSelectPhotoView mAuthSelectPhotoView;

    /**
     * When AuthSelectPhotoView's permission request is granted, its picker opens; otherwise the
     * user is told where to turn the permissions on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PHOTO_PERMISSION || mAuthSelectPhotoView == null) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            mAuthSelectPhotoView.setPermission(1);
        } else {
            AppContext.showToast("权限被拒绝请在设置中打开");
        }
    }
}
