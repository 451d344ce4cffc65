/*
 * Binds user cards: an avatar, city, introduction, auth state, and a detail line of age, height,
 * income and a further array-mapped value. It also sets a like icon, a VIP badge, and a matchmaker
 * badge with its name prefix. Clicks on chat, like and delete are not handled here. Each posts an
 * Event.IndexEvent on the default EventBus, with action 1, 2 or 3, the user id, and the row's data
 * index.
 */
package com.fendenix.mu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 用户
 */

public class UserAdapter extends BaseQuickAdapter<ListUserBean, BaseViewHolder> {
    public UserAdapter(List<ListUserBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ListUserBean item) {
        // default_avatar shows while the image loads.
        Utils.loadImageForView(AppContext.getInstance(), (ImageView) helper.getView(R.id.item_iv_pic),
                item.avatar, R.drawable.default_avatar);
        helper.setText(R.id.item_tv_address, item.city);
        helper.setText(R.id.item_tv_introduce, item.introduce);
        helper.setText(R.id.item_tv_auth, item.auth_state);
        // For example, age 28 and height 175 give "28岁 · 175cm · " followed by the income text and
        // the array_work_year_num text.
        String detailInfo = item.age + "岁 · " + item.height + "cm · "
                + Utils.getArrayStr(item.income, R.array.array_year_income) + " · "
                + Utils.getArrayStr(item.zodiac, R.array.array_work_year_num);
        helper.setText(R.id.item_tv_detail_info, detailInfo);
        helper.setText(R.id.item_tv_expect_marry_time, item.occupation);
        // 1 shows the liked icon; any other value shows the not-liked icon.
        if (StringUtils.toInt(item.beckoning) == 1) {
            helper.setImageResource(R.id.item_iv_beckoning, R.drawable.mu_ta_like);
        } else {
            helper.setImageResource(R.id.item_iv_beckoning, R.drawable.mu_hunt_item_unlike);
        }
        if (StringUtils.toInt(item.is_vip) == 1) {
            helper.setVisible(R.id.item_iv_vip, true);
        } else {
            helper.setVisible(R.id.item_iv_vip, false);
        }
        // A matchmaker's name gets the 私人管家- prefix and the matchmaker badge; other users show the
        // plain nickname with the badge hidden.
        if (StringUtils.toInt(item.is_matchmaker) == 1) {
            helper.setText(R.id.item_tv_name, "私人管家-" + item.user_nicename);
            helper.setVisible(R.id.item_iv_matchmaker, true);
        } else {
            helper.setText(R.id.item_tv_name, item.user_nicename);
            helper.setVisible(R.id.item_iv_matchmaker, false);
        }
        // Listeners are set again on each bind and capture this bind's item, so a recycled row
        // reports its current user.
        helper.setOnClickListener(R.id.item_ll_chat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.IndexEvent event = new Event.IndexEvent();
                event.userId = item.id;
                event.action = 1;
                // The index is the adapter position, read at click time, less the header rows.
                event.index = helper.getAdapterPosition() - getHeaderLayoutCount();
                EventBus.getDefault().post(event);
            }
        });
        helper.setOnClickListener(R.id.item_ll_beckoning, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.IndexEvent event = new Event.IndexEvent();
                event.userId = item.id;
                event.action = 2;
                event.index = helper.getAdapterPosition() - getHeaderLayoutCount();
                EventBus.getDefault().post(event);
            }
        });
        helper.setOnClickListener(R.id.item_del_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.IndexEvent event = new Event.IndexEvent();
                event.userId = item.id;
                event.action = 3;
                event.index = helper.getAdapterPosition() - getHeaderLayoutCount();
                // Only the delete event also carries the clicked view, in event.object.
                event.object = v;
                EventBus.getDefault().post(event);
            }
        });
    }
}
