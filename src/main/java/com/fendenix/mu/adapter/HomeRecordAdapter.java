/*
 * Binds each browsing-record row: a circular avatar loaded from AppConfig.MAIN_URL joined with the
 * item's avatar path, the name, age, work province and city, the income label and the visit time.
 * The VIP badge and the VIP block on the first row are switched per item. The framework calls
 * convert for every visible row.
 */
package com.fendenix.mu.adapter;

import android.view.View;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.HomeRecordBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description 浏览记录
 */

public class HomeRecordAdapter extends BaseQuickAdapter<HomeRecordBean, BaseViewHolder> {
    public HomeRecordAdapter(List<HomeRecordBean> data) {
        super(R.layout.item_home_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecordBean item) {
        // The URL is plain concatenation, so a relative avatar path is expected; the 0 passes no
        // placeholder resource.
        Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.item_iv_avatar),
                AppConfig.MAIN_URL + item.avatar, 0);
        helper.setText(R.id.item_tv_name, item.user_nicename);
        helper.setText(R.id.item_tv_age, item.age + "岁");
        //工作省市
        helper.setText(R.id.item_tv_address, item.work_province + "-" + item.work_city);
        // The stored income value is turned into display text through the array_year_income
        // resource by Utils.getArrayStr.
        helper.setText(R.id.item_tv_income, Utils.getArrayStr(item.income, R.array.array_year_income));
        helper.setText(R.id.item_tv_msg, item.user_nicename + "查看了你的个人资料");
        helper.setText(R.id.item_tv_time, item.addtime);
        // The badge shows only when is_vip is exactly the string "1"; any other text hides it.
        helper.setVisible(R.id.item_iv_vip, item.is_vip.equals("1"));
        // Only position 0 shows the VIP selection block. The else branch uses GONE so other rows
        // keep no space for it, and it resets recycled rows that earlier showed it.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.item_ll_vip_select, true);
        } else {
            helper.getView(R.id.item_ll_vip_select).setVisibility(View.GONE);
        }
    }
}
