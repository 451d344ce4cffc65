/*
 * Binds each ClubUserBean to a row showing its nickname and its avatar, loaded through
 * Utils.getHttpUrl with R.drawable.default_avatar in the resource slot where the other adapters
 * pass 0.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ClubUserBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClubUserAdapter extends BaseQuickAdapter<ClubUserBean, BaseViewHolder> {

    public ClubUserAdapter(List<ClubUserBean> data) {
        super(R.layout.item_club_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubUserBean item) {
        helper.setText(R.id.tv_user_name, item.getUser_nicename());
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.iv_user_avatar), Utils.getHttpUrl(item.getAvatar()), R.drawable.default_avatar);

    }
}
