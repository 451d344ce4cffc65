/*
 * Binds an interest category row. It shows the category icon and name, plus a tag group filled
 * with the names of the category's labels in list order.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.InterestBean;
import com.fendenix.mu.bean.InterestLabelBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class InterestAdapter extends BaseQuickAdapter<InterestBean, BaseViewHolder> {
    public InterestAdapter(List<InterestBean> data) {
        super(R.layout.item_interest, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestBean item) {
        TagGroup mTagGroup = helper.getView(R.id.item_tag_group);
        // A new list on each bind, so a recycled row never keeps the previous item's tags.
        List<String> tags = new ArrayList<>();
        for (InterestLabelBean interestLabel : item.list) {
            tags.add(interestLabel.name);
        }
        // setTags replaces the group's whole tag set, not adds to it.
        mTagGroup.setTags(tags);
        // The icon value is passed as given (loadImageForView adds MAIN_URL to a relative path),
        // with no placeholder.
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.item_iv_icon), item.icon, 0);
        helper.setText(R.id.item_tv_name, item.name);
    }
}
