/*
 * Binds each reply to a row with body, age and place, time, nickname and avatar; tapping the
 * avatar opens that user's home page through UIHelp.
 */
package com.fendenix.mu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.DynamicReplyBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicReplyAdapter extends BaseQuickAdapter<DynamicReplyBean, BaseViewHolder> {

    public DynamicReplyAdapter(List<DynamicReplyBean> data) {
        super(R.layout.item_dynamic_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicReplyBean item) {
        helper.setText(R.id.item_reply_body, item.body);
        helper.setText(R.id.item_reply_age, item.age + "岁 " + item.province + "-" + item.city);
        helper.setText(R.id.item_reply_time, item.addtime);
        helper.setText(R.id.item_reply_name, item.user_nicename);
        // The avatar URL is MAIN_URL joined directly to item.avatar, so avatar must be a path
        // relative to that base.
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.item_reply_iv_head), AppConfig.MAIN_URL + item.avatar, 0);
        helper.setOnClickListener(R.id.item_reply_iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the field inherited from BaseQuickAdapter, since this class declares
                // none.
                UIHelp.showHomePagerActivity(mContext, item.uid);
            }
        });
    }
}
