/*
 * Shows a paged list of recent visitors to the current user, loaded through
 * Api.requestGetHomeRecord. Pull-to-refresh resets page to 1 and the adapter's load-more raises
 * it; both then call requestData. Its callback replaces or appends to mHomeRecordList depending on
 * whether the swipe indicator is showing. The shared page counter is lowered again when a later
 * page fails, so the next load-more asks for the same page. Tapping any row except the first asks
 * the server whether the user is VIP before opening that visitor's home page; otherwise it offers
 * a dialog to buy VIP.
 */
package com.fendenix.mu.ui;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.HomeRecordAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.HomeRecordBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的访客
 */
public class HomeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private HomeRecordAdapter mHomeRecordAdapter;
    /**
     * The same list instance is passed to the adapter in initView; requestData mutates it in place
     * and then notifies the adapter.
     */
    private List<HomeRecordBean> mHomeRecordList = new ArrayList<>();
    /**
     * 1-based number of the page last requested: onRefresh sets it to 1, load-more raises it, and
     * a failed later page lowers it again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_record;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHomeRecordAdapter = new HomeRecordAdapter(mHomeRecordList);
        mHomeRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request, so after the first page a scroll to the bottom asks
                // for page 2; if that fails, requestData puts it back to 1.
                page += 1;
                requestData(false);
            }
        }, mRecyclerView);

        mHomeRecordAdapter.disableLoadMoreIfNotFullPage();
        mHomeRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // 第一项无需VIP校验
                if (position == 0) {
                    UIHelp.showHomePagerActivity(HomeRecordActivity.this, mHomeRecordList.get(position).uid);
                } else {
                    showWaitDialog("正在加载信息...", false);
                    // The tapped record is captured before the request, so the callback opens the
                    // row that was tapped even if the list changes while the VIP check runs.
                    final HomeRecordBean record = mHomeRecordList.get(position);
                    Api.requestCheckVip(mUserId, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);
                            // The wait dialog closes on any successful HTTP reply, before the
                            // result is checked; onError closes it when the request fails.
                            hideWaitDialog();
                            if (res != null) {
                                // 判断用户是否是VIP
                                JSONObject object = JSON.parseObject(res);
                                // getIntValue gives 0 for a missing field, so any value other than
                                // 1, including no field at all, leads to the purchase dialog.
                                if (object.getIntValue("is_vip") == 1) {
                                    // 显示用户首页
                                    UIHelp.showHomePagerActivity(HomeRecordActivity.this, record.uid);
                                } else {
                                    new MaterialDialog.Builder(HomeRecordActivity.this)
                                            .content("只有加V会员才能享受此功能")
                                            .positiveText("即刻开通")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    UIHelp.showBuyVipActivity(HomeRecordActivity.this);
                                                }
                                            })
                                            .show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hideWaitDialog();
                        }
                    });
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHomeRecordAdapter);
    }

    @Override
    public void initData() {
        setActionBarTitle("最近来访");
        // The spinner is shown before the first load so that the first reply takes the refresh
        // branch below.
        mSwipeRefreshLayout.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        // A reply for a later page that a refresh has since replaced is dropped.
        final int requestedPage = page;
        Api.requestGetHomeRecord(mUserId, mUserToken, page, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Example: load-more asks for page 3, the user then refreshes (page becomes 1),
                // and the page-3 reply arrives afterwards; 3 > 1 and 3 != 1, so it is dropped.
                // Page-1 replies are always handled.
                if (requestedPage > 1 && requestedPage != page) {
                    return;
                }
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    List<HomeRecordBean> list = JSON.parseArray(res, HomeRecordBean.class);
                    // 刷新
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mHomeRecordList.clear();
                        mHomeRecordAdapter.loadMoreComplete();
                    } else {
                        // 加载更多
                        if (list.size() == 20) {
                            mHomeRecordAdapter.loadMoreComplete();
                        }
                    }
                    // 不足20条
                    if (list.size() < 20) {
                        // Example: a page with 13 items ends load-more, so no further page is
                        // requested until the next refresh.
                        mHomeRecordAdapter.loadMoreEnd();
                    }
                    mHomeRecordList.addAll(list);
                    mHomeRecordAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                    mHomeRecordAdapter.loadMoreFail();
                }
                // The spinner is cleared in every case that is not dropped as stale.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (requestedPage > 1 && requestedPage != page) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mHomeRecordAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting before the request makes requestedPage 1, so any load-more reply still in
        // flight fails the stale check and is ignored.
        page = 1;
        requestData(false);
    }
}
