/*
 * Binds a selectable "dislike" label chip. A state of 1 draws it as selected, with the bg_label2
 * background and the global colour. Any other state draws it unselected, with bg_label and black
 * text.
 */
package com.fendenix.mu.adapter;

import android.content.Context;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.NoLikeLabelBean;
import com.fendenix.mu.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 不喜欢标签
 */

public class NoLikeLabelAdapter extends BaseQuickAdapter<NoLikeLabelBean, BaseViewHolder> {
    private Context mContext;

    public NoLikeLabelAdapter(Context context, List<NoLikeLabelBean> data) {
        super(R.layout.item_nolike_label, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoLikeLabelBean item) {
        // Both branches set both the background and the text colour, so a recycled chip never
        // keeps the other state's look.
        if (StringUtils.toInt(item.state) == 1) {
            helper.setBackgroundRes(R.id.item_ll_label_bg, R.drawable.bg_label2);
            helper.setTextColor(R.id.item_tv_label, mContext.getResources().getColor(R.color.global));
        } else {
            helper.setBackgroundRes(R.id.item_ll_label_bg, R.drawable.bg_label);
            helper.setTextColor(R.id.item_tv_label, mContext.getResources().getColor(R.color.black));
        }
        helper.setText(R.id.item_tv_label, item.name);
    }
}
