/*
 * Binds each AreaListBean to an item_area_list row, showing its name and loading its picture from
 * AppConfig.MAIN_URL joined to item.pic.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.AreaListBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<AreaListBean, BaseViewHolder> {

    public AreaListAdapter(List<AreaListBean> data) {
        super(R.layout.item_area_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaListBean item) {
        helper.setText(R.id.tv_area_name, item.name);
        // item.pic is concatenated directly after MAIN_URL, so it must be a path relative to that
        // base; 0 is passed where ClubUserAdapter passes a drawable id.
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.item_iv_pic), AppConfig.MAIN_URL + item.pic, 0);

    }
}
