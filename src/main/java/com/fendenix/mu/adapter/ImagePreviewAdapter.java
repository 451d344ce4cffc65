/*
 * Binds a grid of square image-preview cells. Each cell is a quarter of the screen wide, less a
 * margin. An item with an empty path becomes the add-photo tile, and any other item loads from a
 * local file.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

/**
 * Description Android imagePreviewAdapter
 */

public class ImagePreviewAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    /**
     * Read once at construction, so a later rotation or screen change is not reflected in cell
     * size.
     */
    private int screenWidth = 0;

    public ImagePreviewAdapter(List data) {
        super(R.layout.view_image_preview, data);
        screenWidth = (int) TDevice.getScreenWidth();
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        ImageView img = helper.getView(R.id.iv_img);
        // Integer math, for example 1080 / 4 - 10 = 260, giving a 260×260 cell.
        int item_width = screenWidth / 4 - 10;
        img.setLayoutParams(new LinearLayout.LayoutParams(item_width, item_width));
        // An empty path marks the add-photo entry rather than a real picture.
        if (item.path.equals("")) {
            img.setImageResource(R.drawable.mine_add_photo);
        } else {
            Utils.loadImageForView(AppContext.getInstance(), img, new File(item.path), 0);
        }
    }
}
