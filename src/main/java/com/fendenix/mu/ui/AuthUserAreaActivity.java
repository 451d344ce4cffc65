/*
 * Shows a paged, pull-to-refresh list of users from the VIP area endpoint and acts on per-row
 * events received over EventBus. Refresh resets the page counter to 1 and load-more advances it.
 * requestData sends the current page, and its callback either replaces the shared list (page 1) or
 * extends it, then notifies the adapter. Row actions arrive as Event.IndexEvent while the activity
 * is started. A like call updates one row in place, and a chat action opens a conversation. A
 * dislike action fetches labels, lets the user toggle them in a popup, and removes the row once
 * the server accepts.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.NoLikeLabelAdapter;
import com.fendenix.mu.adapter.UserAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.bean.NoLikeLabelBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.TDevice;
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

public class AuthUserAreaActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_content_list)
    RecyclerView mRvContentList;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout mSwRefresh;
    private UserAdapter userAdapter;
    /**
     * Next page to request, starting at 1, where page 1 means a full reload. Load-more raises it
     * before requesting and the failure paths lower it again, so it stays equal to the last page
     * that succeeded or is in flight.
     */
    private int page = 1;
    /**
     * Rows handed to the UserAdapter when it is built. Every callback edits this list and then
     * calls notifyDataSetChanged. Click positions and event indexes are both read against it.
     */
    private List<ListUserBean> list = new ArrayList<>();
    /**
     * Labels from the latest dislike-label fetch. The popup's item toggles change their state
     * strings, and submit reads the same objects back.
     */
    private List<NoLikeLabelBean> mLabelList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_user_area;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setActionBarTitle("VIP认证专区");
        mRvContentList.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new UserAdapter(list);
        userAdapter.setOnLoadMoreListener(this, mRvContentList);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        userAdapter.disableLoadMoreIfNotFullPage();
        mRvContentList.setAdapter(userAdapter);
        mSwRefresh.setOnRefreshListener(this);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AuthUserAreaActivity.this, HomePageActivity.class);
                // The clicked position indexes the same list the adapter shows, so the extra
                // carries that row's user id.
                intent.putExtra("touid", list.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        requestData(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so row events posted while the screen is
        // stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestData(boolean isCache) {
        // Sends the current user id and the current page. Both callbacks stop the refresh spinner,
        // whichever way the request ends.
        Api.requestGetVipAreaUserList(AppContext.getInstance().getUid(), page, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSwRefresh.setRefreshing(false);
                // A null result means the response failed the API check. Otherwise it is the JSON
                // array of users for this page.
                String res = Utils.checkoutApiReturn(s);
                if (res != null){
                    // Page 1 comes from the initial load or a refresh, so old rows are dropped
                    // rather than appended to.
                    if (page == 1){
                        list.clear();
                    }
                    List<ListUserBean> data = JSON.parseArray(res, ListUserBean.class);
                    list.addAll(data);
                    // Completion is signalled before the emptiness check, so an empty page moves
                    // the footer to its end state instead of leaving it loading.
                    userAdapter.loadMoreComplete();
                    // 本页没有数据时结束加载更多
                    if (data.size() == 0){
                        userAdapter.loadMoreEnd();
                    }
                    userAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    // Rolls back the increment from onLoadMoreRequested. If page 3 is rejected,
                    // the counter returns to 2 and the next load-more asks for 3 again. A rejected
                    // page 1 leaves the list untouched.
                    page--;
                    userAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSwRefresh.setRefreshing(false);
                // Same rollback as for a rejected response. A page-1 failure only stops the
                // spinner.
                if (page > 1) {
                    page--;
                    userAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request goes out, and rolled back if the request fails.
        page++;
        requestData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful response clear the list before adding rows.
        page = 1;
        requestData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Event.IndexEvent event){
        // event.index is treated as a position in list in every branch. event.object is used as
        // the anchor view for the dislike popup.
        if (event.action == 2){ // 心动
            Api.requestBeckoning(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                    event.userId, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null){
                                JSONObject object = JSON.parseObject(res);
                                // The server answers with the new beckoning value, which is
                                // written onto the row at event.index before the list is redrawn.
                                list.get(event.index).beckoning = object.getString("beckoning");
                                userAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else if (event.action == 1){  // 私聊
            ListUserBean user = list.get(event.index);
            Common.showChat(this, user.id);
        } else if (event.action == 3){ // 不喜欢
            showWaitDialog("正在加载信息...", false);
            Api.requestGetNoLikeLabel(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null){
                        // Stored in the field so that the toggle and submit listeners below work
                        // on the same bean objects.
                        mLabelList = JSON.parseArray(res, NoLikeLabelBean.class);
                        // 显示PopupWindow
                        final PopupWindow popupWindow = new PopupWindow(View.inflate(AuthUserAreaActivity.this,
                                R.layout.pop_no_like, null), (int)TDevice.getScreenWidth() - 20, (int)TDevice.dpToPixel(240));
                        // The popup is the screen width minus 20 px wide and 240 dp tall. Being
                        // focusable and outside-touchable with a background drawable lets a tap
                        // outside it dismiss it.
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        // Drops below the row view passed in event.object, shifted 100 px to the
                        // right.
                        popupWindow.showAsDropDown((View) event.object, 100, 0);
                        RecyclerView tagGroup = popupWindow.getContentView().findViewById(R.id.my_recycleView);
                        tagGroup.setLayoutManager(new GridLayoutManager(AuthUserAreaActivity.this, 2));
                        final NoLikeLabelAdapter noLikeLabelAdapter = new NoLikeLabelAdapter(AuthUserAreaActivity.this, mLabelList);
                        tagGroup.setAdapter(noLikeLabelAdapter);
                        noLikeLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // state is a string flag where 1 means selected. A tap flips it
                                // between "1" and "0" and redraws the grid.
                                if (StringUtils.toInt(mLabelList.get(position).state) == 1){
                                    mLabelList.get(position).state = "0";
                                }else {
                                    mLabelList.get(position).state = "1";
                                }
                                noLikeLabelAdapter.notifyDataSetChanged();
                            }
                        });

                        popupWindow.getContentView().findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int size = 0;
                                String label = "";
                                // Joins the selected label names, leaving a trailing dash.
                                // Selecting A and C out of A, B, C gives label "A-C-" and size 2.
                                for (NoLikeLabelBean noLikeLabelBean : mLabelList){
                                    if (StringUtils.toInt(noLikeLabelBean.state) == 1){
                                        label = label + noLikeLabelBean.name + "-";
                                        size++;
                                    }
                                }
                                // Nothing is sent when no label is selected; a toast asks for at
                                // least one instead.
                                if (size == 0){
                                    AppContext.showToast("至少选一项");
                                }else {
                                    showWaitDialog("正在提交信息...", false);
                                    Api.requestNotLikeUserAdd(AppContext.getInstance().getUid(),
                                            AppContext.getInstance().getToken(),
                                            list.get(event.index).id, label, new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    hideWaitDialog();
                                                    String res = Utils.checkoutApiReturn(s);
                                                    if (res != null){
                                                        // Only an accepted submit closes the popup and
                                                        // removes that user's row. A rejected or failed
                                                        // submit leaves both in place.
                                                        popupWindow.dismiss();
                                                        list.remove(event.index);
                                                        userAdapter.notifyDataSetChanged();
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
}
