package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ActivityBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Each row shows an ActivityBean's add time and picture.
 */
public class ActivityAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> {

    public ActivityAdapter(List<ActivityBean> data) {
        super(R.layout.item_acitivty, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        helper.setText(R.id.item_tv_time, item.addtime);
        ImageView img = (ImageView) helper.getView(R.id.item_iv_pic);
        // item.pic is passed without a MAIN_URL prefix; loadImageForView prefixes a relative path.
        // 0 is passed for the default image.
        Utils.loadImageForView(AppContext.getInstance(), img, item.pic, 0);

    }
}
