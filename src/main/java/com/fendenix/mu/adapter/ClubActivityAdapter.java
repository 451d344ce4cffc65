/*
 * Binds each ClubActivityBean to an item_club_activity row: club name, mode, title, address, two
 * people counts, start time, follow count and thumbnail. The follow icon reflects is_follow. It is
 * registered as a child view, so its taps reach the adapter's item-child click listener and are
 * not handled here.
 */
package com.fendenix.mu.adapter;

import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ClubActivityBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClubActivityAdapter extends BaseQuickAdapter<ClubActivityBean, BaseViewHolder> {

    public ClubActivityAdapter(List<ClubActivityBean> data) {
        super(R.layout.item_club_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubActivityBean item) {
        helper.setText(R.id.item_tv_club_name, item.getClub_name());
        helper.setText(R.id.item_tv_mode, item.getMode());
        helper.setText(R.id.item_tv_title, item.getTitle());
        helper.setText(R.id.item_tv_address, item.getActivity_address());
        helper.setText(R.id.item_tv_num_people, item.getMax_number_people());
        helper.setText(R.id.tv_activity_start_time, item.getStart_time()); //活动开始时间
        helper.setText(R.id.item_tv_num_people_2, item.getMax_number_people_female());
        helper.setText(R.id.item_tv_follow_num, item.getFollow_num());

        // is_follow is parsed with StringUtils.toInt; only 1 shows the followed icon, and any
        // other result shows the unfollowed one.
        if (StringUtils.toInt(item.getIs_follow()) == 1) {
            helper.setImageResource(R.id.item_iv_follow, R.drawable.ic_club_activity_follow);
        } else {
            helper.setImageResource(R.id.item_iv_follow, R.drawable.ic_club_activity_no_follow);
        }

        helper.addOnClickListener(R.id.item_iv_follow);

        // Unlike AreaListAdapter, this passes the thumb path through Utils.getHttpUrl instead of
        // joining it to MAIN_URL directly.
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.item_iv_thumb), Utils.getHttpUrl(item.getThumb()), 0);

    }
}
