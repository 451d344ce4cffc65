/*
 * Binds a horizontal strip of recommended users. Every cell is set to a quarter of the screen
 * width and the full list height, and shows an avatar and a nickname. The avatar URL goes through
 * Utils.getHttpUrl, with default_avatar as the placeholder.
 */
package com.fendenix.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 个人用户
 */

public class IndexRecommendUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Cell width in pixels, fixed when the adapter is built.
     */
    private int width;

    public IndexRecommendUserAdapter(Context context, List<UserBean> data) {
        super(R.layout.item_recommend_index_user, data);
        this.mContext = context;
        // Float division, then truncation: 1080 gives 270, and 1081 (270.25) also gives 270.
        width = (int) (TDevice.getScreenWidth() / 4f);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // Each item is a quarter of the screen wide, filling the list's height.
        helper.getConvertView().setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
        // default_avatar shows while the image loads.
        Utils.loadImageForView(mContext, (ImageView) helper.getView(R.id.iv_user_hear),
                Utils.getHttpUrl(item.avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.user_nicename);
    }
}
