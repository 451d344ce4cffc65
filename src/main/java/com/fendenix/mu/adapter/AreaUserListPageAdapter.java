/*
 * Shows one ViewPager page per ListUserBean, each with the user's auth_state text and avatar.
 * destroyItem puts removed page views into a pool, and instantiateItem drains that pool before
 * inflating new ones; the ViewHolder kept in each view's tag survives that reuse. An avatar tap is
 * not handled here: it posts an AreaUserListEvent carrying the page index to the default EventBus.
 */
package com.fendenix.mu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaUserListPageAdapter extends PagerAdapter {

    /**
     * Pool of detached page views: destroyItem adds to the end and instantiateItem takes from the
     * front.
     */
    private LinkedList<View> mListView = new LinkedList<>();

    private List<ListUserBean> mListUserBeen;


    public AreaUserListPageAdapter(List<ListUserBean> list) {
        mListUserBeen = list;
    }

    @Override
    public int getCount() {
        // The count is read live from the list passed to the constructor, which is stored by
        // reference.
        return mListUserBeen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View contentView = (View) object;
        container.removeView(contentView);
        mListView.add(contentView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView;
        final ViewHolder viewHolder;
        if (mListView.size() == 0) {
            // The view is inflated without a parent; addView below attaches it to the container.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_area_user, null, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_auth_info = (TextView) convertView.findViewById(R.id.tv_auth_info);
            convertView.setTag(viewHolder);
        } else {
            convertView = mListView.removeFirst();
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_auth_info.setText(mListUserBeen.get(position).auth_state);

        Utils.loadImageForView(AppContext.getInstance(), viewHolder.iv_avatar, mListUserBeen.get(position).avatar, 0);

        // A new listener replaces the one left on a recycled view, so the captured position always
        // matches this page.
        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event.AreaUserListEvent event = new Event.AreaUserListEvent();
                event.action = 1;
                event.index = position;
                EventBus.getDefault().post(event);
            }
        });

        container.addView(convertView);
        return convertView;
    }

    class ViewHolder {
        TextView tv_auth_info;

        ImageView iv_avatar;

    }
}
