/*
 * Binds a filter screen made of two row kinds. Type 1 rows show a name and its chosen content, and
 * type 2 rows are section titles that show only a name. Each ScreenBean's item type picks both the
 * layout and the convert branch.
 */
package com.fendenix.mu.adapter;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.ScreenBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 筛选
 */

public class ScreenAdapter extends BaseMultiItemQuickAdapter<ScreenBean, BaseViewHolder> {
    public ScreenAdapter(List<ScreenBean> data) {
        super(data);
        // Item type 1 uses item_screen and type 2 uses item_screen_title. A bean reporting any
        // other type has no layout registered here.
        addItemType(1, R.layout.item_screen);
        addItemType(2, R.layout.item_screen_title);

    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.item_tv_name, item.name);
                helper.setText(R.id.item_tv_content, item.content);

                break;
            case 2:
                helper.setText(R.id.item_tv_title, item.name);
                break;
            // Other view types bind nothing.
            default:
                break;
        }
    }
}
