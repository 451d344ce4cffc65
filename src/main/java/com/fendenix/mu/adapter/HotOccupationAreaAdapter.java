/*
 * Binds each hot-occupation cell, showing its name and a thumbnail image whose address is first
 * run through Utils.getHttpUrl.
 */
package com.fendenix.mu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.OccupationClassBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 热门职业领域
 */

public class HotOccupationAreaAdapter extends BaseQuickAdapter<OccupationClassBean, BaseViewHolder> {


    /**
     * Held only for the image loader in convert.
     */
    private Context mContext;

    public HotOccupationAreaAdapter(Context context, List<OccupationClassBean> data) {
        super(R.layout.item_hot_occupation_area, data);
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, OccupationClassBean item) {
        helper.setText(R.id.item_tv_name, item.getName());
        // A placeholder of 0 means none, so the cell stays empty until the image loads.
        Utils.loadImageForView(mContext, (ImageView) helper.getView(R.id.item_thumb),
                Utils.getHttpUrl(item.getThumb()), 0);
    }
}
