/*
 * Binds a list of selectable labels. Each row shows the label name and a check mark that appears
 * only when is_check is 1.
 */
package com.fendenix.mu.adapter;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.InterestLabelBean;
import com.fendenix.mu.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 选择标签列表
 */

public class SelectLabelsAdapter extends BaseQuickAdapter<InterestLabelBean, BaseViewHolder> {

    public SelectLabelsAdapter(List<InterestLabelBean> data) {
        super(R.layout.item_select_labels, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestLabelBean item) {
        helper.setText(R.id.item_tv_name, item.name);
        // The mark is shown or hidden on every bind, so recycled rows reset.
        helper.setVisible(R.id.item_iv_state, StringUtils.toInt(item.is_check) == 1);
    }
}
