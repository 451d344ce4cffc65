/*
 * Binds private-matchmaker posts: a name prefixed with 私人管家-, the time, the body text, a 3-column
 * photo grid and an avatar. Clicks are not handled here; each one posts an Event.MatchmakerEvent
 * on the default EventBus. The action code tells the subscriber what was clicked: 2 for a photo, 3
 * for delete, 4 for the avatar. index carries the row's adapter position, read when the click
 * happens.
 */
package com.fendenix.mu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.MatchmakerPushInfoBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 私人管家
 */

public class MatchmakerAdapter extends BaseQuickAdapter<MatchmakerPushInfoBean, BaseViewHolder> {
    /**
     * Stored but not read by convert.
     */
    private Context mContext;

    public MatchmakerAdapter(List<MatchmakerPushInfoBean> data, Context context) {
        super(R.layout.item_matchmaker, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MatchmakerPushInfoBean item) {
        helper.setText(R.id.item_tv_name, "私人管家-" + item.user_nicename);
        helper.setText(R.id.item_tv_time, item.addtime);
        helper.setText(R.id.item_tv_body, item.body);
        // The delete control shows only on posts whose uid equals the logged-in user's uid.
        helper.setVisible(R.id.item_tv_del, AppContext.getInstance().getUid().equals(item.uid));
        helper.setOnClickListener(R.id.item_tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.MatchmakerEvent event = new Event.MatchmakerEvent();
                event.action = 3;
                // No header count is taken away, so index matches the data index only while the
                // adapter has no header rows.
                event.index = helper.getAdapterPosition();
                EventBus.getDefault().post(event);
            }
        });
        RecyclerView mPhotos = helper.getView(R.id.my_recycleView2);

        // A new layout manager and photo adapter are made on every bind, so a recycled row takes
        // on this item's photos.
        mPhotos.setLayoutManager(new GridLayoutManager(AppContext.getInstance(), 3));
        DynamicImgAdapter dynamicImgAdapter = new DynamicImgAdapter(item.photos);
        mPhotos.setAdapter(dynamicImgAdapter);
        dynamicImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Event.MatchmakerEvent event = new Event.MatchmakerEvent();
                event.action = 2;
                event.index = helper.getAdapterPosition();
                EventBus.getDefault().post(event);
            }
        });
        // The avatar is passed as given, with no placeholder.
        Utils.loadImageForView(AppContext.getInstance(), (CircleImageView) helper.getView(R.id.item_iv_avatar),
                item.avatar, 0);
        helper.setOnClickListener(R.id.item_iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.MatchmakerEvent event = new Event.MatchmakerEvent();
                event.action = 4;
                event.index = helper.getAdapterPosition();
                EventBus.getDefault().post(event);
            }
        });
    }
}
