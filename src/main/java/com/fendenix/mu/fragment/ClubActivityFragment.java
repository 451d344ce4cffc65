/*
 * Lists club activities in pages, filtered by a status of 1, 2 or 3 chosen with three text tabs,
 * with pull-to-refresh and load-more. Every path shares page and status: refresh and tab changes
 * reset page to 1 so the next response replaces the list, load-more increments page so its
 * response is appended, and a failed load-more steps page back. Row taps open an H5 detail page
 * built from the activity id, and the follow icon updates the row's follow state through
 * requestFollowActivity.
 */
package com.fendenix.mu.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ClubActivityAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.ClubActivityBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 俱乐部活动列表
 */
public class ClubActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key for the club id; initData reads it, and requestGetClubActivityList receives it
     * unchanged.
     */
    public final static String CLUB_ID = "CLUB_ID";

    @BindView(R.id.rv_content_list)
    RecyclerView mRvContentList;

    @BindView(R.id.tv_start)
    TextView mTvStart;

    @BindView(R.id.tv_end)
    TextView mTvEnd;

    @BindView(R.id.tv_join)
    TextView mTvJoin;

    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;

    @BindView(R.id.ll_activity_status)
    LinearLayout mLlActivityStatus;

    private String clubId;
    private List<ClubActivityBean> list = new ArrayList<>();
    private ClubActivityAdapter adapter;

    /**
     * Next page to fetch, starting at 1; a response is treated as the first page only while this
     * is 1.
     */
    private int page = 1;
    /**
     * Filter sent with each request: tv_start sets 1, tv_end sets 2 and tv_join sets 3.
     */
    private int status = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_activity, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // initView runs before initData so the adapter and refresh listener exist before the first
        // request returns.
        initData();
        return view;
    }

    @Override
    public void initData() {
        clubId = getArguments().getString(CLUB_ID);

        // The status tabs are made visible only here, when StringUtils.toInt(clubId) returns 0.
        if (StringUtils.toInt(clubId) == 0) {//0表示获取所有的
            mLlActivityStatus.setVisibility(View.VISIBLE);
        }
        requestData(false);
    }

    @Override
    public void initView(View view) {
        mSwRefresh.setOnRefreshListener(this);
        mRvContentList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClubActivityAdapter(list);
        mRvContentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail URL carries the token, the uid and the tapped row's id as query
                // parameters; for example, id 7 ends the URL in &id=7.
                String url = AppConfig.MAIN_URL + "/index.php?g=appApi&m=ClubActivity&a=activity_detail&token=" + AppContext.getInstance().getToken()
                        + "&uid=" + AppContext.getInstance().getUid()
                        + "&id=" + list.get(position).getId();
                UIHelp.showH5Page(getContext(), url, "");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_iv_follow:
                        // position is passed along so the follow response can update that same
                        // row.
                        clickFollowActivity(position, list.get(position).getId());
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request and onError undoes it. So if page 3
                // fails, page drops back to 2 and the next load-more asks for page 3 again.
                page++;
                requestData(false);
            }
        }, mRvContentList);

    }


    /**
     * Maps each tab to its status and reloads from page 1 through changeStatus.
     */
    @OnClick({R.id.tv_start,
            R.id.tv_end, R.id.tv_join})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                changeStatus(1);
                break;
            case R.id.tv_end:
                changeStatus(2);
                break;
            case R.id.tv_join:
                changeStatus(3);
                break;
        }
    }

    private void changeStatus(int status) {
        this.status = status;
        // page is reset before requestData so the response for the new filter replaces the old
        // rows instead of being appended to them.
        page = 1;
        // Highlights the chosen tab with R.color.global and greys the other two; any other status
        // value leaves the colors unchanged but still reloads.
        if (status == 1) {
            mTvStart.setTextColor(getResources().getColor(R.color.global));
            mTvEnd.setTextColor(getResources().getColor(R.color.gray));
            mTvJoin.setTextColor(getResources().getColor(R.color.gray));
        } else if (status == 2) {
            mTvStart.setTextColor(getResources().getColor(R.color.gray));
            mTvEnd.setTextColor(getResources().getColor(R.color.global));
            mTvJoin.setTextColor(getResources().getColor(R.color.gray));
        } else if (status == 3) {
            mTvStart.setTextColor(getResources().getColor(R.color.gray));
            mTvEnd.setTextColor(getResources().getColor(R.color.gray));
            mTvJoin.setTextColor(getResources().getColor(R.color.global));
        }
        requestData(false);
    }


    private void clickFollowActivity(final int pos, String activityId) {
        // The wait dialog is hidden on both success and error, so it is not left on screen.
        showWaitDialog("正在加载...");
        Api.requestFollowActivity(activityId, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject data = JSON.parseObject(res);
                    // Stores the server's "follow" value as it is on the row at pos, then redraws
                    // the list.
                    list.get(pos).setIs_follow(data.getString("follow"));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void requestData(boolean refresh) {

        Api.requestGetClubActivityList(status, page, clubId, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // The refresh spinner stops on every success, whether or not the response passes
                // checkoutApiReturn.
                mSwRefresh.setRefreshing(false);
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {

                    // Example: page 2 with 10 items calls loadMoreComplete and appends the 10
                    // rows, while page 2 with [] calls loadMoreEnd and appends nothing.
                    List<ClubActivityBean> data = JSON.parseArray(res, ClubActivityBean.class);
                    // Page 1 replaces the list. Later pages append and call loadMoreEnd when the
                    // page came back empty or with no list.
                    if (page == 1) {
                        list.clear();
                    } else {
                        if (data == null || data.size() == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();//加载完成
                        }
                    }
                    // Guards addAll, which would throw on a null list.
                    if (data != null) {
                        list.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                    // Once the first page is in, load-more stays off while it does not fill the
                    // screen.
                    if (page == 1) {
                        adapter.disableLoadMoreIfNotFullPage();
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSwRefresh.setRefreshing(false);
                // Only load-more pages roll back; a failed page 1 keeps page at 1, so a refresh or
                // tab change retries it.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current status filter and reloads its first page.
        page = 1;
        requestData(false);
    }
}
