package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Description 选择图片
 */

public class SelectImgAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    public SelectImgAdapter(List<ImageItem> data) {
        // Shares the item_photo layout with PhotoAdapter. Only the image is bound here, loaded
        // from item.path.
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {

        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.iv_photo), item.path, 0);

    }
}
