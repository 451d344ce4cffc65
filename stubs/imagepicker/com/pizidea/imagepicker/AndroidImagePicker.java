// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), written from this app's calls.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device: the images in MediaStore, newest first, in a multi-choice
 * dialog of their file names, at most the select limit of them. "确定" hands the checked ones,
 * in list order, to the listener; "取消" hands nothing. There is no camera entry.
 */
public class AndroidImagePicker {

    private static AndroidImagePicker instance;

    private int selectLimit = 9;

    public static AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /**
     * @param showCamera not used: this picker only lists the pictures already on the device
     */
    public void pickMulti(final Activity activity, boolean showCamera, final OnImagePickCompleteListener listener) {
        final List<ImageItem> images = queryImages(activity);
        if (images.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage("没有找到图片")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).name;
        }
        final boolean[] checked = new boolean[names.length];
        final int limit = selectLimit;
        // The published library opens its own activity with a grid of thumbnails. This stub shows
        // only a system dialog listing file names.
        new AlertDialog.Builder(activity)
                .setTitle("选择图片(最多" + limit + "张)")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked && countChecked(checked) > limit) {
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            Toast.makeText(activity, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ImageItem> picked = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                picked.add(images.get(i));
                            }
                        }
                        if (listener != null) {
                            listener.onImagePickComplete(picked);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static int countChecked(boolean[] checked) {
        int count = 0;
        for (boolean b : checked) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    /**
     * The device's pictures from MediaStore, newest first; none when they cannot be read.
     */
    private static List<ImageItem> queryImages(Activity activity) {
        List<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    String name = cursor.getString(1);
                    if (name == null) {
                        name = path.substring(path.lastIndexOf('/') + 1);
                    }
                    images.add(new ImageItem(path, name, cursor.getLong(2)));
                }
            }
        } catch (SecurityException e) {
            images.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }
}
