/*
 * Shows a paged list of posts for the matchmaker id passed in the "mid" extra, with
 * pull-to-refresh and load-more. Every path goes through requestData, which reads the page field
 * p: onRefresh sets p to 1, and load-more increments it first. The reply callback clears the
 * shared list only while the swipe spinner is showing. A refresh therefore replaces the list,
 * while load-more appends to it. MatchmakerEvent messages that arrive between onStart and onStop
 * either open the image preview for a row or delete a post after the user confirms.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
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
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.MatchmakerAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.MatchmakerPushInfoBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchmakerUsersListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MatchmakerAdapter mMatchmakerAdapter;
    /**
     * After it is handed to the adapter, the list is only changed in place (clear, addAll, remove)
     * and never reassigned.
     */
    private List<MatchmakerPushInfoBean> mMatchmakerPushInfoBeen = new ArrayList<>();
    /**
     * Page number starting at 1. Refresh resets it to 1, and each load-more increments it before
     * the request is sent and takes it back when that page fails.
     */
    private int p = 1;
    /**
     * Read once from the "mid" extra and passed unchanged to every page request; it is null if the
     * extra is absent.
     */
    private String mid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matchmaker;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        setActionBarTitle("私人管家");
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mid = getIntent().getStringExtra("mid");
        mMatchmakerAdapter = new MatchmakerAdapter(mMatchmakerPushInfoBeen, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMatchmakerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 20 is the page size this screen assumes. If only 13 items are loaded, page 1 was
                // already short, so load-more ends without sending a request.
                if (mMatchmakerPushInfoBeen.size() >= 20) {
                    p++;
                    requestData(false);
                } else {
                    mMatchmakerAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mMatchmakerAdapter);
        // The spinner is turned on by hand because the reply callback uses isRefreshing to decide
        // whether to clear the list. Without it, the first load would only append.
        mSwipeRefreshLayout.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        // A reply for a later page that a refresh has since replaced is dropped.
        final int page = p;
        Api.requestGetMatchmakerPushInfoList(p, AppContext.getInstance().getUid(), mid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // For example, load-more sends page 3 and the user pulls to refresh, setting p to
                // 1, before the reply arrives. Since 3 != 1, the late page is ignored. Page 1
                // replies always pass this check.
                if (page > 1 && page != p) {
                    return;
                }
                String returnResponse = Utils.checkoutApiReturn(s);
                if (returnResponse != null) {
                    JSONObject jsonObject = JSON.parseObject(returnResponse);
                    List<MatchmakerPushInfoBean> list = JSON.parseArray(jsonObject.getString("list"), MatchmakerPushInfoBean.class);
                    // A short page marks the end of the list. A full page of 20 allows another
                    // load-more.
                    if (list.size() < 20) {
                        mMatchmakerAdapter.loadMoreEnd();
                    } else {
                        mMatchmakerAdapter.loadMoreComplete();
                    }
                    // The first load and pull-to-refresh both have the spinner on, so they replace
                    // the list. Load-more never turns the spinner on, so its page is appended.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mMatchmakerPushInfoBeen.clear();
                    }
                    mMatchmakerPushInfoBeen.addAll(list);
                    mMatchmakerAdapter.notifyDataSetChanged();
                } else if (p > 1) {
                    p--;
                    mMatchmakerAdapter.loadMoreFail();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (page > 1 && page != p) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Transport errors use the same rollback as a rejected reply.
                if (p > 1) {
                    p--;
                    mMatchmakerAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        p = 1;
        requestData(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Event.MatchmakerEvent event) {
        // Action 1 does nothing. Actions 2 and 3 use event.index into the current list, so that
        // index must still be valid when the event arrives.
        if (event.action == 1) {

        } else if (event.action == 2) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            // The row's photos go to the preview screen as a string list under
            // "EXTRA_IMAGE_ITEMS".
            intent.putStringArrayListExtra("EXTRA_IMAGE_ITEMS", mMatchmakerPushInfoBeen.get(event.index).photos);
            startActivity(intent);
        } else if (event.action == 3) {
            new MaterialDialog.Builder(this).title("提示").content("确定删除此信息？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    showWaitDialog("正在删除...", false);
                    final MatchmakerPushInfoBean bean = mMatchmakerPushInfoBeen.get(event.index);
                    Api.requestDelMatchmakerInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), bean.id, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            hideWaitDialog();
                            if (Utils.checkoutApiReturn(s) != null) {
                                AppContext.showToast("删除成功");
                                // The item is removed locally only after the server confirms, as
                                // the post taken when the delete was sent.
                                mMatchmakerPushInfoBeen.remove(bean);
                                mMatchmakerAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hideWaitDialog();
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. A delete that was confirmed earlier
        // still completes through its own callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
