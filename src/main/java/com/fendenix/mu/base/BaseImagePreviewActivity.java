/*
 * Shows picked images in a four-column grid. When hasAddBtn is true, the first item is a
 * placeholder with an empty path that acts as an add button. Tapping it checks camera and storage
 * permissions, then opens the multi-image picker, capped at getImgMaxCount. A completed pick
 * replaces the list and refreshes the adapter. Subclasses change the cap or drop the placeholder
 * by overriding the two hook methods.
 */
package com.fendenix.mu.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ImagePreviewAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/*
图片预览
 */

public class BaseImagePreviewActivity extends BaseActivity {

    /**
     * One request code is shared by the annotation, the permission request and the result switch,
     * so all three must keep the same value.
     */
    public static final int REQUEST_PERMISSION = 0x000;
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    /**
     * Holds the placeholder, if any, followed by the picked images. It is cleared and refilled on
     * every completed pick.
     */
    protected ArrayList<ImageItem> mImageItemList = new ArrayList<>();
    protected ImagePreviewAdapter mImagePickerAdapter;

    @Override
    public void onClick(View v) {}

    @Override
    public void initView() {
        mImagePickerAdapter = new ImagePreviewAdapter(mImageItemList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mImagePickerAdapter);

        if (hasAddBtn()) {
            // An empty path is what the click listener uses to recognise the add button.
            mImageItemList.add(new ImageItem("", "", 0));
        }

        mImagePickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder reacts; taps on real images do nothing.
                if (mImageItemList.get(position).path.equals("")) {
                    methodRequiresTwoPermission();
                }
            }
        });
    }

    @Override
    public void initData() {}

    /**
     * EasyPermissions calls this method again after the grant for REQUEST_PERMISSION.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If both permissions are already held, the picker opens at once with isCamera false;
        // otherwise the system dialog is shown with the rationale text.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startSelectImg(false);
        } else {
            EasyPermissions.requestPermissions(this, "拍照和读取相册", REQUEST_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_PERMISSION:
                // The picker opens only when every permission was granted; a refusal, or the empty
                // grantResults array of an interrupted request, shows the denial toast.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if(allGranted){
                    startSelectImg(false);
                }else{
                    AppContext.showToast("权限被拒绝请在设置中打开");
                }
                break;

            default:
                break;
        }
    }

    protected void startSelectImg(boolean isCamera) {
        // The picker is a singleton that keeps its limit between uses, so the limit is set again
        // before each pick.
        AndroidImagePicker.getInstance().setSelectLimit(getImgMaxCount());
        AndroidImagePicker.getInstance().pickMulti(BaseImagePreviewActivity.this, isCamera, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                // A null or empty pick leaves the current list and grid untouched.
                if (items != null && items.size() > 0) {
                    mImageItemList.clear();
                    // The placeholder goes back in front of the images. With the default cap of 3
                    // and three images picked, the list holds four items, which fills one grid
                    // row.
                    if (items.size() <= getImgMaxCount()) {
                        if (hasAddBtn()) {
                            mImageItemList.add(new ImageItem("", "", 0));
                        }
                    }
                    mImageItemList.addAll(items);
                    mImagePickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Maximum number of images per pick; subclasses override it.
     */
    protected int getImgMaxCount() {
        return 3;
    }

    /**
     * Whether the add placeholder is shown; subclasses override it to return false.
     */
    protected boolean hasAddBtn() {
        return true;
    }
}
