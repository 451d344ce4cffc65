/*
 * Binds a VIP privilege list that mixes section titles and privilege items. Title rows show only
 * their title. Item rows show a title, an icon, and an optional mark and explanation, each hidden
 * when its text is null or empty.
 */
package com.fendenix.mu.adapter;

import android.text.TextUtils;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.VipPrivilegeDetailBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description Vip特权详情adapter
 */

public class VipPrivilegeDetailAdapter extends BaseMultiItemQuickAdapter<VipPrivilegeDetailBean, BaseViewHolder> {
    public VipPrivilegeDetailAdapter(List<VipPrivilegeDetailBean> data) {
        super(data);
        // The constants VipPrivilegeDetailBean.TITLE and ITEM choose the layout and must match the
        // item types the beans report.
        addItemType(VipPrivilegeDetailBean.TITLE, R.layout.item_vip_privilege_title);
        addItemType(VipPrivilegeDetailBean.ITEM, R.layout.item_vip_privilege);

    }

    @Override
    protected void convert(BaseViewHolder helper, VipPrivilegeDetailBean item) {
        switch (helper.getItemViewType()) {
            case VipPrivilegeDetailBean.TITLE:
                helper.setText(R.id.tv_title, item.title);
                break;
            case VipPrivilegeDetailBean.ITEM:


                helper.setText(R.id.item_tv_title, item.title);
                // TextUtils.isEmpty is true for both null and "", so either one hides the mark.
                if (!TextUtils.isEmpty(item.mark)) {
                    helper.setText(R.id.item_tv_mark, item.mark);
                    helper.setVisible(R.id.item_tv_mark, true);
                } else {
                    helper.setVisible(R.id.item_tv_mark, false);
                }
                // Text is set only when present, and the view is hidden otherwise, so a recycled
                // row never shows an old explanation.
                if (!TextUtils.isEmpty(item.more_explain)) {
                    helper.setText(R.id.item_tv_explain, item.more_explain);

                    helper.setVisible(R.id.item_tv_explain, true);
                } else {
                    helper.setVisible(R.id.item_tv_explain, false);
                }
                // The icon is passed as given (loadImageForView adds MAIN_URL to a relative path),
                // with no placeholder.
                Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.item_iv_icon), item.icon, 0);
                break;
            // Other view types bind nothing.
            default:
                break;
        }
    }
}
