/*
 * Binds each photo URL of a post to one of three image views in item_dynamic_photo, choosing the
 * view by how many photos the post has and hiding the other two.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This is the same list given to the superclass, so its current size is read at each bind.
     */
    private List<String> data;

    public DynamicImgAdapter(List<String> data) {
        super(R.layout.item_dynamic_photo, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView img;
        // The view is chosen by list size, not position: 1 photo uses photo1, 2 use photo2, and 3
        // or more (5, say) use photo3 for every cell.
        if (data.size() == 1) {

            img = helper.getView(R.id.item_iv_photo1);
            helper.setVisible(R.id.item_iv_photo2, false);
            helper.setVisible(R.id.item_iv_photo3, false);
        } else if (data.size() == 2) {
            img = helper.getView(R.id.item_iv_photo2);
            helper.setVisible(R.id.item_iv_photo1, false);
            helper.setVisible(R.id.item_iv_photo3, false);

        } else {
            helper.setVisible(R.id.item_iv_photo1, false);
            helper.setVisible(R.id.item_iv_photo2, false);
            img = helper.getView(R.id.item_iv_photo3);
        }
        Utils.loadImageForView(AppContext.getInstance(), img, Utils.getHttpUrl(item), 0);
    }
}
