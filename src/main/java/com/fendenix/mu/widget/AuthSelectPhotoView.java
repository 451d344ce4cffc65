/*
 * Shows up to four image slots for a verification upload. It lets the user fill one slot at a time
 * from the image picker and returns the chosen items by slot number. The host must call
 * setActivity before any tap does anything, then setAuthType to choose which slots respond to taps
 * and which are hidden. A tap stores the slot number in index, and the pick callback in
 * showSelectPicDialog reads it later to choose the target field and view. On Android 6.0 and newer
 * the first tap asks for camera and storage permissions, and the flag set by setPermission lets
 * later taps go straight to the picker.
 */
package com.fendenix.mu.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendenix.mu.R;
import com.fendenix.mu.utils.Arith;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AuthSelectPhotoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Slot number 1 to 4 of the last tapped image. It is read when the pick result arrives, not
     * when the picker opens, so its value at that moment decides which slot the result fills.
     */
    private int index;

    private ImageView iv_pic1, iv_pic2, iv_pic3, iv_pic4;

    /**
     * Picked items for slots 1 to 4; each stays null until a pick returning at least one item
     * completes for that slot.
     */
    private ImageItem mFilePic1, mFilePic2, mFilePic3, mFilePic4;

    /**
     * Values accepted by setAuthType; any other value leaves every slot's listeners and visibility
     * unchanged.
     */
    public static final int ID_AUTH_TYPE = 1;

    public static final int HOUSE_AUTH_TYPE = 2;

    public static final int CAR_AUTH_TYPE = 3;

    public static final int EDUCATION_AUTH_TYPE = 4;

    public static final int HERDER_AUTH_TYPE = 5;

    private Activity mActivity;

    private int type = ID_AUTH_TYPE;

    /**
     * Stays 0 until setPermission is called; while it is 0 on API 23 and newer, each attempt to
     * open the picker goes through the permission check first.
     */
    private int permission = 0;

    public AuthSelectPhotoView(Context context) {
        super(context);
        init(context);
    }

    public AuthSelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthSelectPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        View view = inflate(context, R.layout.view_auth_select_photo, this);
        iv_pic1 = (ImageView) view.findViewById(R.id.iv_id_pic_1);
        iv_pic2 = (ImageView) view.findViewById(R.id.iv_id_pic_2);
        iv_pic3 = (ImageView) view.findViewById(R.id.iv_id_pic_3);
        iv_pic4 = (ImageView) view.findViewById(R.id.iv_id_pic_4);

        // Each slot is half the screen width minus 60 px wide, at a 2:3 height ratio: a 1080 px
        // screen gives 1080 / 2 - 60 = 480 px wide and about 480 * 2/3 = 320 px high.
        int screenWidth = (int) TDevice.getScreenWidth();

        int picWidth = screenWidth / 2 - 60;

        double div = Arith.div(2.0, 3.0);

        int picHeight = (int) (picWidth * div);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(picWidth, picHeight);
        param.setMargins(10, 10, 10, 10);

        // All four views share one params object, so a later change to it, such as its margins,
        // would affect every slot.
        iv_pic1.setLayoutParams(param);
        iv_pic2.setLayoutParams(param);
        iv_pic3.setLayoutParams(param);
        iv_pic4.setLayoutParams(param);
    }


    /**
     * The annotation binds this method to request code 0, the same code passed to
     * requestPermissions below. If both permissions are already held, it records that and opens
     * the picker at once.
     */
    @AfterPermissionGranted(0)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            setPermission(1);
        } else {
            EasyPermissions.requestPermissions(mActivity, "拍照和读取相册", 0, perms);
        }
    }


    /**
     * Stores the flag and immediately reopens the picker for the current index; any nonzero value
     * skips the permission check from then on.
     */
    public void setPermission( int permission) {
        this.permission = permission;
        showSelectPicDialog();
    }

    @Override
    public void onClick(View v) {
        // Only views given this listener by setAuthType reach here; other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_id_pic_1:
                index = 1;
                showSelectPicDialog();
                break;
            case R.id.iv_id_pic_2:
                index = 2;
                showSelectPicDialog();
                break;
            case R.id.iv_id_pic_3:
                index = 3;
                showSelectPicDialog();
                break;
            case R.id.iv_id_pic_4:
                index = 4;
                showSelectPicDialog();
                break;
            default:
                break;
        }
    }

    /**
     * ID type makes slots 3 and 4 tappable; house and car do the same and also hide slot 2;
     * education and herder make slot 2 tappable and hide slots 3 and 4. Calls only add listeners
     * and hide views, so a second call cannot undo the first.
     */
    public void setAuthType(int type) {
        if (type == ID_AUTH_TYPE) {
            iv_pic3.setOnClickListener(this);
            iv_pic4.setOnClickListener(this);

        } else if (type == HOUSE_AUTH_TYPE) {
            iv_pic3.setOnClickListener(this);
            iv_pic4.setOnClickListener(this);
            iv_pic2.setVisibility(GONE);
        } else if (type == CAR_AUTH_TYPE) {
            iv_pic3.setOnClickListener(this);
            iv_pic4.setOnClickListener(this);
            iv_pic2.setVisibility(GONE);
        } else if (type == EDUCATION_AUTH_TYPE) {
            iv_pic2.setOnClickListener(this);
            iv_pic3.setVisibility(GONE);
            iv_pic4.setVisibility(GONE);

        } else if (type == HERDER_AUTH_TYPE) {
            iv_pic2.setOnClickListener(this);
            iv_pic3.setVisibility(GONE);
            iv_pic4.setVisibility(GONE);
        }
    }

    /**
     * Returns null for a slot not yet picked or for any index outside 1 to 4.
     */
    public ImageItem getPic(int index) {
        return index == 1 ? mFilePic1 : index == 2 ? mFilePic2 : index == 3 ? mFilePic3 : index == 4 ? mFilePic4 : null;
    }

    /**
     * Sets a drawable for one slot; indices outside 1 to 4 are ignored, and a later pick for that
     * slot replaces the image.
     */
    public void setSimpleImg(int index, int res) {
        if (index == 1) {
            iv_pic1.setImageResource(res);
        } else if (index == 2) {
            iv_pic2.setImageResource(res);
        } else if (index == 3) {
            iv_pic3.setImageResource(res);
        } else if (index == 4) {
            iv_pic4.setImageResource(res);
        }
    }

    public ImageView getImgView(int index) {
        return index == 1 ? iv_pic1 : index == 2 ? iv_pic2 : index == 3 ? iv_pic3 : index == 4 ? iv_pic4 : null;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private void showSelectPicDialog() {
        // Without an activity, taps and setPermission have no effect.
        if (mActivity != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission == 0) {
                methodRequiresTwoPermission();
            } else {

                // A limit of one fits the callback below, which keeps only the first item.
                AndroidImagePicker.getInstance().setSelectLimit(1);
                AndroidImagePicker.getInstance().pickMulti(mActivity, false, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // A null or empty result leaves the slot's previous item and image
                        // unchanged.
                        if (items != null && items.size() > 0) {
                            if (index == 1) {
                                mFilePic1 = items.get(0);
                                Utils.loadImageForView(mActivity, iv_pic1, new File(mFilePic1.path), 0);
                            } else if (index == 2) {
                                mFilePic2 = items.get(0);
                                Utils.loadImageForView(mActivity, iv_pic2, new File(mFilePic2.path), 0);
                            } else if (index == 3) {
                                mFilePic3 = items.get(0);
                                Utils.loadImageForView(mActivity, iv_pic3, new File(mFilePic3.path), 0);
                            } else if (index == 4) {
                                mFilePic4 = items.get(0);
                                Utils.loadImageForView(mActivity, iv_pic4, new File(mFilePic4.path), 0);
                            }
                        }
                    }
                });
            }
        }


    }

}
