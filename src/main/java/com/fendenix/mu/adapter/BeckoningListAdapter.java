/*
 * Binds each BeckoningBean to a row with avatar, "nickname  age岁", work province-city, income text
 * and time. The state icon appears only on rows whose uid is the logged-in user's. Tapping it
 * posts a BeckoningListEvent with the row position and touid as an int, and the subscriber does
 * the handling.
 */
package com.fendenix.mu.adapter;

import android.view.View;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.BeckoningBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeckoningListAdapter extends BaseQuickAdapter<BeckoningBean, BaseViewHolder> {

    public BeckoningListAdapter(List<BeckoningBean> data) {
        super(R.layout.item_beckoning_list, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final BeckoningBean item) {
        Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.item_iv_avatar), item.avatar, 0);

        helper.setText(R.id.item_tv_name, item.user_nicename + "  " + item.age + "岁");

        helper.setText(R.id.item_tv_address, item.work_province + "-" + item.work_city);

        // Utils.getArrayStr maps item.income through the array_year_income array resource.
        helper.setText(R.id.item_tv_income, Utils.getArrayStr(item.income, R.array.array_year_income));

        helper.setText(R.id.item_tv_time, item.addtime);
        if (item.uid.equals(AppContext.getInstance().getUid())) {
            helper.setVisible(R.id.iv_beckoning_state, true);
            helper.setImageResource(R.id.iv_beckoning_state, R.drawable.my_like);
            helper.setOnClickListener(R.id.iv_beckoning_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.BeckoningListEvent event = new Event.BeckoningListEvent();
                    // The position is read from the holder when tapped, not captured at bind time.
                    event.pos = helper.getPosition();
                    event.data = StringUtils.toInt(item.touid);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            // The icon is hidden explicitly because the recycled row may have shown it for a
            // previous item.
            helper.setVisible(R.id.iv_beckoning_state, false);
        }
    }
}
