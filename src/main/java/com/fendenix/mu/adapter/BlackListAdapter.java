/*
 * Shows blocked users with avatar, name with age, and block time, and gives each row a checkbox.
 * The adapter-wide isCheck flag decides whether the checkboxes are visible, and item.check == 1
 * decides whether a box is ticked. Each tick change posts a BlackListEvent with the row position
 * and 1 or 0, so the subscriber can track the selection.
 */
package com.fendenix.mu.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.base.BlackBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 黑名单列表
 */
public class BlackListAdapter extends BaseQuickAdapter<BlackBean, BaseViewHolder> {


    /**
     * This flag is read only in convert, so a change from setChangeState shows once rows are bound
     * again, for example after notifyDataSetChanged.
     */
    private boolean isCheck = false;

    public void setChangeState(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getState() {
        return this.isCheck;
    }

    public BlackListAdapter(List<BlackBean> data) {
        super(R.layout.item_black, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BlackBean item) {
        Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.iv_avatar), item.avatar, 0);
        helper.setText(R.id.tv_line1, item.user_nicename + "   " + item.age + "岁");
        helper.setText(R.id.tv_line2, "拉黑时间:" + item.addtime);

        // Any check value other than 1, including 0, shows the box unticked.
        if (item.check == 1) {
            helper.setChecked(R.id.item_cb, true);
        } else {
            helper.setChecked(R.id.item_cb, false);
        }

        if (isCheck) {
            helper.setVisible(R.id.item_cb, true);
        } else {
            helper.setVisible(R.id.item_cb, false);

        }

        CheckBox checkBox = (CheckBox) helper.getView(R.id.item_cb);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Event.BlackListEvent blackListEvent = new Event.BlackListEvent();
                blackListEvent.pos = helper.getPosition();
                if (isChecked) {
                    // data is 1 for ticked and 0 for unticked, the same encoding read from
                    // item.check above.
                    blackListEvent.data = 1;
                } else {
                    blackListEvent.data = 0;
                }

                EventBus.getDefault().post(blackListEvent);
            }
        });
    }
}
