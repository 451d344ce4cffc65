/*
 * Binds each GoodsBean to an item_buy_vip row with its name, its price followed by 人民币 and its
 * introduction, and picks the row background by name.
 */
package com.fendenix.mu.adapter;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public GoodsAdapter(List<GoodsBean> data) {
        super(R.layout.item_buy_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.item_tv_time, item.name);
        helper.setText(R.id.item_tv_price, item.price + "人民币");
        helper.setText(R.id.item_tv_mark, item.introduce);

        // A name starting with 终身 selects bg_buy_vip2; every other name, including an empty one,
        // gets bg_buy_vip.
        if (item.name.startsWith("终身")) {
            helper.setBackgroundRes(R.id.item_rl_buy_vip, R.drawable.bg_buy_vip2);
        } else {
            helper.setBackgroundRes(R.id.item_rl_buy_vip, R.drawable.bg_buy_vip);
        }

    }
}
