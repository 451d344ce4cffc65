/*
 * Shows the list of activities in a vertical RecyclerView. initView hands mActivityList to the
 * adapter, and that list stays the one the adapter reads. initData fetches the entries from the
 * server and swaps the list's contents in place. Tapping an entry opens it in the web screen.
 * Destroying the screen cancels the pending request.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ActivityAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ActivityBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 活动
 */
public class ActivityListActivity extends BaseActivity {

    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    private ActivityAdapter mActivityAdapter;
    /**
     * Shared with the adapter, so later loads only clear and refill it and never assign a new
     * list.
     */
    private List<ActivityBean> mActivityList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setActionBarTitle("活动");

        mActivityAdapter = new ActivityAdapter(mActivityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mActivityAdapter);

        mActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityBean activityBean = mActivityList.get(position);

                // The picture path is joined to AppConfig.MAIN_URL by plain string concatenation;
                // the URL, share title and share body are passed on unchanged.
                UIHelp.showWebActivityActivity(ActivityListActivity.this, activityBean.url, AppConfig.MAIN_URL
                        + activityBean.pic, activityBean.share_title, activityBean.share_body);
            }
        });
    }

    @Override
    public void initData() {
        Api.requestGetActivityList(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                String res = Utils.checkoutApiReturn(s);
                // A null result leaves the list untouched, so after a failed call the earlier
                // entries stay on screen.
                if (res != null) {
                    mActivityList.clear();
                    mActivityList.addAll(JSON.parseArray(res, ActivityBean.class));
                    mActivityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests OkGo holds under this tag; this reaches the list request only if Api
        // tags it with the same string.
        OkGo.getInstance().cancelTag("requestGetActivityList");
    }
}
