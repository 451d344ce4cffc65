/*
 * Binds each feed post to a row: author, age and place, time, body, like count, a like icon, a
 * delete view and a three-column photo grid. Clicks change no data here. The delete view, a grid
 * photo and the like icon post a DynamicEvent with action 3, 2 or 1 and the row's data index, and
 * the subscriber does the deleting, photo viewing and liking. An avatar tap opens the author's
 * home page directly.
 */
package com.fendenix.mu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

    /**
     * This hides the mContext inherited from BaseQuickAdapter, which DynamicReplyAdapter uses; the
     * avatar click here uses the context given to the constructor.
     */
    private Context mContext;

    public DynamicAdapter(List<DynamicBean> data, Context context) {
        super(R.layout.item_dynamic, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DynamicBean item) {

        helper.setText(R.id.item_tv_name, item.user_nicename);
        helper.setText(R.id.item_tv_age, item.age + "岁  " + item.province + "-" + item.city);
        helper.setText(R.id.item_tv_time, item.addtime);
        helper.setText(R.id.item_tv_body, item.body);
        helper.setText(R.id.item_tv_detail_info, item.follow_num + "赞");

        RecyclerView mPhotos = helper.getView(R.id.my_recycleView2);

        // The delete view shows only on the current user's own posts, compared by uid.
        helper.setVisible(R.id.item_tv_del, AppContext.getInstance().getUid().equals(item.uid));

        helper.setOnClickListener(R.id.item_tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.DynamicEvent event = new Event.DynamicEvent();
                event.action = 3;
                // The position is read when tapped, not when bound, so it stays correct after rows
                // shift. The header rows before the data are left out.
                event.index = helper.getPosition() - getHeaderLayoutCount();
                EventBus.getDefault().post(event);
            }
        });

        // The nested RecyclerView is reused along with the row, so every bind sets a fresh grid
        // layout manager and an image adapter for this item's photos.
        mPhotos.setLayoutManager(new GridLayoutManager(AppContext.getInstance(), 3));
        DynamicImgAdapter dynamicImgAdapter = new DynamicImgAdapter(item.photos);
        mPhotos.setAdapter(dynamicImgAdapter);
        dynamicImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Event.DynamicEvent event = new Event.DynamicEvent();
                event.action = 2;
                event.index = helper.getPosition() - getHeaderLayoutCount();
                EventBus.getDefault().post(event);
            }
        });

        Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.item_iv_avatar), Utils.getHttpUrl(item.avatar), 0);

        // follow is parsed as an int; 1 shows the blue icon and anything else the gray one.
        if (StringUtils.toInt(item.follow) == 1) {
            helper.setImageResource(R.id.item_iv_follow, R.drawable.ic_feed_like_blue);
        } else {
            helper.setImageResource(R.id.item_iv_follow, R.drawable.ic_feed_like_gray);
        }

        helper.setOnClickListener(R.id.item_iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看个人资料
                UIHelp.showHomePagerActivity(mContext, item.uid);
            }
        });

        helper.setOnClickListener(R.id.item_iv_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.DynamicEvent event = new Event.DynamicEvent();
                event.action = 1;
                event.index = helper.getPosition() - getHeaderLayoutCount();
                EventBus.getDefault().post(event);
            }
        });

    }
}
