/*
 * Binds a square photo grid. Each cell is a third of the screen width minus 10 px, with 10 px
 * margins. A "see all" label goes on the last photo when visible is set, and a photo whose id is
 * "-1" becomes the add-photo tile. The headView flag moves the last-photo test by one position to
 * allow for one header row.
 */
package com.fendenix.mu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.PhotoBean;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 最新照片列表
 */

public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    /**
     * The same list object given to super, so its size follows the adapter's data only while that
     * list is changed in place and not replaced.
     */
    private List<PhotoBean> data;
    private boolean headView;
    private boolean visible;
    private int width;

    public PhotoAdapter(List<PhotoBean> data, boolean headview, boolean visible) {
        super(R.layout.item_photo, data);
        this.data = data;
        this.headView = headview;
        this.visible = visible;
        // The cast comes before the division, so integer math is used: 1080 / 3 - 10 = 350 px.
        this.width = (int) TDevice.getScreenWidth() / 3 - 10;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoBean item) {

        View view = helper.getConvertView();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        // Without a header, the last photo is at position size-1. For example, 6 photos put it at
        // 5.
        if (visible && !headView) {
            if (helper.getPosition() == data.size() - 1) {
                helper.setVisible(R.id.tv_photo_all, true);
            } else {
                helper.setVisible(R.id.tv_photo_all, false);
            }
        } else if (visible && headView) {
            if (helper.getPosition() == data.size()) {
                helper.setVisible(R.id.tv_photo_all, true);
            } else {
                helper.setVisible(R.id.tv_photo_all, false);
            }
        } else {
            helper.setVisible(R.id.tv_photo_all, false);
        }
        // "-1" is the marker for the add-photo entry, not a real photo.
        if (item.id.equals("-1")) {
            helper.setImageResource(R.id.iv_photo, R.drawable.my_add_charm_photo);
        } else {
            Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.iv_photo), item.pic, 0);
        }
    }
}
