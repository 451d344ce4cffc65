/*
 * Lists the users of one occupation area, with pull-to-refresh and load-more paging through
 * Api.requestGetGivenAreaUser. The area id comes from the OCCUPATION_ID string extra read in
 * initData; HotOccupationAreaActivity supplies either an area's id or "-1". onRefresh and
 * onLoadMoreRequested change the shared page counter and call requestData. The request callback
 * clears list for page 1 and appends for later pages. It lowers page again when a later page
 * fails, and paging ends once a page comes back empty.
 */
package com.fendenix.mu.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.UserAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 职业相关的用户列表
 */
public class HotOccupationUserListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key; its value is a string id, read with getStringExtra.
     */
    public static final String OCCUPATION_ID = "OCCUPATION_ID";

    @BindView(R.id.rv_content_list)
    RecyclerView mRvContentList;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    /**
     * 1-based page last requested; refresh sets it to 1, load-more raises it, and a failed later
     * page lowers it again.
     */
    private int page = 1;
    private String occupationId;
    private UserAdapter userAdapter;
    private List<ListUserBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_occupation_user_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setActionBarTitle("热门职业专区");
        mRvContentList.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new UserAdapter(list);
        userAdapter.setOnLoadMoreListener(this, mRvContentList);
        userAdapter.disableLoadMoreIfNotFullPage();
        mRvContentList.setAdapter(userAdapter);

        mSwRefresh.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Null if the caller set no extra; it is passed to the request unchanged.
        occupationId = getIntent().getStringExtra(OCCUPATION_ID);
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        // A reply for a later page that a refresh has since replaced is dropped.
        final int requestedPage = page;
        Api.requestGetGivenAreaUser(occupationId, page, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (requestedPage > 1 && requestedPage != page) {
                    return;
                }
                mSwRefresh.setRefreshing(false);
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // Replace or append is decided by page, so a page-1 reply from either the
                    // first load or a refresh replaces the old rows.
                    if (page == 1) {
                        list.clear();
                    }
                    List<ListUserBean> data = JSON.parseArray(res, ListUserBean.class);
                    list.addAll(data);
                    userAdapter.loadMoreComplete();
                    // 本页没有数据时结束加载更多
                    if (data.size() == 0) {
                        userAdapter.loadMoreEnd();
                    }
                    userAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                    userAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The same stale-reply check as in onSuccess, so a superseded load-more failure
                // does not change page.
                if (requestedPage > 1 && requestedPage != page) {
                    return;
                }
                mSwRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                    userAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: page 2 becomes 3 before the request; if page 3 fails, requestData puts it back
        // to 2.
        page++;
        requestData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting before the request makes requestedPage 1, so replies to earlier load-more
        // requests are dropped.
        page = 1;
        requestData(false);
    }
}
