/*
 * Binds a horizontal strip of recommended clubs. Each cell is a quarter of the screen wide and
 * fills the list height, and shows the club logo and the club name.
 */
package com.fendenix.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fendenix.mu.R;
import com.fendenix.mu.bean.ClubBean;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description 联谊会
 */

public class RecommendClubAdapter extends BaseQuickAdapter<ClubBean, BaseViewHolder> {
    /**
     * Used only for the logo image loader.
     */
    private Context mContext;
    private int width;

    public RecommendClubAdapter(Context context, List<ClubBean> data) {
        super(R.layout.item_recommend_club, data);
        this.mContext = context;

        // A quarter of the screen in pixels, truncated: 1080 gives 270. It is computed once, so a
        // later size change is not picked up.
        width = (int) (TDevice.getScreenWidth() / 4f);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubBean item) {
        // The logo goes through Utils.getHttpUrl, and there is no placeholder.
        helper.getConvertView().setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
        Utils.loadImageForView(mContext, (ImageView) helper.getView(R.id.item_iv_logo), Utils.getHttpUrl(item.getLogo()), 0);
        // Only the name and logo are bound; the cell layout may hold other views.
        helper.setText(R.id.item_tv_name, item.getClub_name());
    }
}
