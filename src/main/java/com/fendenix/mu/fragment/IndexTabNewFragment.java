/*
 * Drives a home tab whose main view is a vertically scrolling user list with a header that holds a
 * banner, a side-scrolling row of recommended users, a row of recommended clubs and several
 * shortcut areas. onCreateView binds the views, builds the adapters in initView, then starts two
 * independent requests: requestData fills the header lists and banner, and requestGetIndexUserList
 * fetches one page of users into mListUser according to the shared page counter. Pull-to-refresh
 * and a filter-screen result reset page to 1, load-more adds 1, and a failed load-more takes it
 * back. Row actions arrive as EventBus IndexEvents while the fragment is started, and taps that
 * need a login post a MainEvent with action 1 when the user is not logged in.
 */
package com.fendenix.mu.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.IndexRecommendUserAdapter;
import com.fendenix.mu.adapter.NoLikeLabelAdapter;
import com.fendenix.mu.adapter.RecommendClubAdapter;
import com.fendenix.mu.adapter.UserAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.ClubBean;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.bean.NoLikeLabelBean;
import com.fendenix.mu.bean.RequestIndexResultBean;
import com.fendenix.mu.bean.SlideBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.AuthUserAreaActivity;
import com.fendenix.mu.ui.HomePageActivity;
import com.fendenix.mu.ui.HotOccupationAreaActivity;
import com.fendenix.mu.ui.ScreenActivity;
import com.fendenix.mu.ui.ThemeActivityAreaActivity;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.GlideImageLoader;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The swipe layout calls onRefresh on this class, and onClick serves both the ButterKnife-bound
 * toolbar views and the header views, since initView passes this to setOnClickListener.
 */
public class IndexTabNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared filter parameters sent with every list request. Whatever they hold when a page is
     * requested is what the server filters by. The filter screen writes this one map under
     * IndexFragment's name.
     */
    public static Map<String, String> screenParams = IndexFragment.screenParams;

    public static int SEX = 1;

    /**
     * Last successful header response, replaced whole on each success; it is null until the first
     * one, which is why the rl_left and rl_right cases check it before use.
     */
    private RequestIndexResultBean requestData;

    @BindView(R.id.rv_main_list)
    RecyclerView mRvMainList;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRvRecommendUser;

    private IndexRecommendUserAdapter indexRecommendUserAdapter; //推荐用户适配器

    /**
     * 1-based page of the user list that the next request fetches; page 1 results replace
     * mListUser and later pages are appended.
     */
    private int page = 1;

    /**
     * Backing list of mUserAdapter, changed in place so the adapter sees the changes after
     * notifyDataSetChanged; row events index into it by event.index.
     */
    private List<ListUserBean> mListUser = new ArrayList<>();

    private UserAdapter mUserAdapter;

    /**
     * Backing list of indexRecommendUserAdapter; it is cleared and refilled instead of replaced,
     * because the adapter was built around this instance.
     */
    private List<UserBean> recommendUserList = new ArrayList<>();

    /**
     * Slides handed to the banner through setImages each time initBanner runs.
     */
    private List<SlideBean> slideBeanList = new ArrayList<>();

    private List<ClubBean> recommendClubList = new ArrayList<>();

    /**
     * Labels for the not-liked popup; taps toggle each bean's state between "1" and "0", and the
     * names with state 1 are joined for submission.
     */
    private List<NoLikeLabelBean> mLabelList;

    private Banner mBanner;

    private RecyclerView mRvRecommendClub;

    private RecommendClubAdapter recommendClubAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_index_tab_new, container, false);
        // Binding has to come before initView, which uses mRvMainList and mSwipeRefreshLayout.
        ButterKnife.bind(this, v);
        initView(v);
        // initData runs after initView because the callbacks it starts write to adapters created
        // there.
        initData();
        return v;
    }

    @Override
    public void initData() {
        // The header request and the list request run independently, and either may answer first.
        requestData(false);//执行头部请求
        requestGetIndexUserList();//执行列表请求
    }

    @Override
    public void initView(View view) {
        mRvMainList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The header layout is inflated on its own and attached to the user adapter below, so the
        // banner and recommendation rows scroll with the list.
        View headView = inflateView(R.layout.view_new_index_top);
        mRvRecommendClub = (RecyclerView) headView.findViewById(R.id.rv_recommend_club);
        mRvRecommendUser = (RecyclerView) headView.findViewById(R.id.rv_recommend_user);
        mBanner = (Banner) headView.findViewById(R.id.banner);

        /***
         * 设置监听
         */
        headView.findViewById(R.id.rl_club).setOnClickListener(this);
        headView.findViewById(R.id.rl_theme_action_area).setOnClickListener(this);
        headView.findViewById(R.id.rl_left).setOnClickListener(this);
        headView.findViewById(R.id.rl_right).setOnClickListener(this);
        headView.findViewById(R.id.rl_vip_auth_area).setOnClickListener(this);
        headView.findViewById(R.id.ll_hot_occupation_area).setOnClickListener(this);
        headView.findViewById(R.id.rl_vip_auth_area).setOnClickListener(this);
        headView.findViewById(R.id.rl_vip_auth_area).setOnClickListener(this);

        mUserAdapter = new UserAdapter(mListUser);
        mUserAdapter.addHeaderView(headView);
        mUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), HomePageActivity.class);
                // position indexes mListUser directly, and the user id travels under the key
                // touid.
                intent.putExtra("touid", mListUser.get(position).id);
                startActivity(intent);
            }
        });
        mUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onError takes it back if the request
                // fails.
                page = page + 1;
                requestGetIndexUserList();
            }
        }, mRvMainList);
        mRvMainList.setAdapter(mUserAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on and is turned off when the list request answers.
        mSwipeRefreshLayout.setRefreshing(true);

        /**
         * 初始化推荐用户适配器
         */
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The horizontal orientation makes the recommended users a side-scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommendUser.setLayoutManager(manager);
        indexRecommendUserAdapter = new IndexRecommendUserAdapter(getContext(), recommendUserList);
        mRvRecommendUser.setAdapter(indexRecommendUserAdapter);
        indexRecommendUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UIHelp.showHomePagerActivity(getContext(), recommendUserList.get(position).id);
            }
        });

        /**
         * 初始化推荐俱乐部适配器
         */
        LinearLayoutManager managerClub = new LinearLayoutManager(getContext());
        managerClub.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommendClub.setLayoutManager(managerClub);
        recommendClubAdapter = new RecommendClubAdapter(getContext(), recommendClubList);
        mRvRecommendClub.setAdapter(recommendClubAdapter);
        recommendClubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a login, the club is not opened and a login event is posted instead.
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                UIHelp.showClubPageActivity(getContext(), recommendClubList.get(position).getId());
            }
        });
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData(final boolean refresh) {
        /***
         * 请求推荐用户、推荐俱乐部和轮播图数据
         */
        Api.requestGetIndexTabData(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // checkoutApiReturn yields the payload to parse or null, and on null nothing in
                // the header changes.
                String checkResult = Utils.checkoutApiReturn(s);
                if (checkResult != null) {
                    requestData = JSON.parseObject(checkResult, RequestIndexResultBean.class);

                    //绑定推荐用户
                    recommendUserList.clear();
                    // Clearing and then adding keeps the same list instance that the adapter
                    // holds.
                    recommendUserList.addAll(requestData.getRecommend_user());
                    indexRecommendUserAdapter.notifyDataSetChanged();

                    //绑定推荐俱乐部
                    recommendClubList.clear();
                    recommendClubList.addAll(requestData.getRecommend_club());
                    recommendClubAdapter.notifyDataSetChanged();

                    //绑定轮播图
                    slideBeanList.clear();
                    slideBeanList.addAll(requestData.getSlide());
                    // initBanner runs on every success, so the loader, images and listener are set
                    // again before start.
                    initBanner(); //初始化轮播图
                }
            }
        });
    }

    /**
     * 请求数据列表
     */
    private void requestGetIndexUserList() {
        // Guests get only the first page. When load-more has moved page to 2 without a login, the
        // adapter is marked ended and no request goes out. For example, a guest reaches the end of
        // page 1, page becomes 2, and the end footer shows. page stays 2 until a refresh or a
        // filter result sets it back to 1.
        if (!AppContext.getInstance().isLogin() && page == 2) { //用户没有登录并且用户是第二页加载,就显示结束
            mUserAdapter.loadMoreEnd();
            return;
        }
        // Guests are sent with uid "0", and the current screenParams and page go with every call.
        Api.requestGetIndexDataList(AppContext.getInstance().isLogin() ? AppContext.getInstance().getUid() : "0", screenParams, page, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The spinner is turned off before parsing, so it stops even when the payload
                // check fails.
                mSwipeRefreshLayout.setRefreshing(false);
                String listResult = Utils.checkoutApiReturn(s);
                if (listResult != null) {
                    // The users sit under the "list" key of the payload.
                    List<ListUserBean> listData = JSON.parseArray(JSON.parseObject(listResult).getString("list"), ListUserBean.class);
                    if (page == 1) { //筛选用户加载第一次加载数据就清掉之前的数据
                        mListUser.clear();
                    }
                    // loadMoreComplete resets the footer before the empty-page check may switch it
                    // to loadMoreEnd.
                    mUserAdapter.loadMoreComplete();

                    // An empty page ends loading. For example, page 3 returning [] shows the end
                    // footer and adds nothing.
                    if (listData.size() == 0) { //是否加载到底部了
                        mUserAdapter.loadMoreEnd();
                    }
                    mListUser.addAll(listData);
                    mUserAdapter.notifyDataSetChanged();
                    // Once the first page is in, load-more is suppressed while it doesn't fill
                    // the screen.
                    if (page == 1) {
                        mUserAdapter.disableLoadMoreIfNotFullPage();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a load-more failure is rolled back. If page 3 fails, page returns to 2, so
                // the next load-more asks for 3 again. A failure on page 1 leaves the list as it
                // was.
                if (page > 1) {
                    page--;
                    mUserAdapter.loadMoreFail();
                }
            }
        });
    }

    private void initBanner() {
        /**
         * 初始化轮播图
         */

        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        mBanner.setImages(slideBeanList);

        // Clicks index the slides of requestData, the same response that filled slideBeanList, and
        // open that slide's URL as an H5 page.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                UIHelp.showH5Page(getContext(), requestData.getSlide().get(position).getSlide_url(), "");
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    @Override
    @OnClick({R.id.iv_notify, R.id.tv_area, R.id.iv_screen})
    public void onClick(View v) {
        // Each case that needs a login checks it first and returns right after posting the login
        // event, so nothing else opens.
        switch (v.getId()) {
            case R.id.iv_notify:
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                UIHelp.showActivityListActivity(getContext());
                break;

            case R.id.tv_area:
            case R.id.iv_screen:
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                Intent screenIntent = new Intent(getContext(), ScreenActivity.class);
                // Request code 1 is matched in onActivityResult, together with result code 2, to
                // reload the list.
                startActivityForResult(screenIntent, 1);
                break;

            case R.id.rl_theme_action_area: //热门活动按钮
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                Intent themeIntent = new Intent(getContext(), ThemeActivityAreaActivity.class);
                startActivity(themeIntent);
                break;

            case R.id.rl_left:
                // Taps here do nothing until the header request has succeeded.
                if (requestData != null)
                    UIHelp.showH5Page(getContext(), requestData.getIndex_url_left(), "");
                break;

            case R.id.rl_right:
                if (requestData != null)
                    UIHelp.showH5Page(getContext(), requestData.getIndex_url_right(), "");
                break;

            case R.id.rl_vip_auth_area://点击了vip区域
                clickVipAuthArea();
                break;

            case R.id.rl_club://俱乐部按钮被点击
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                Intent clubIntent = new Intent(getContext(), ThemeActivityAreaActivity.class);
                startActivity(clubIntent);
                break;

            case R.id.ll_hot_occupation_area: //热门职业按钮被点击
                if (!AppContext.getInstance().isLogin()) {
                    doLoginSendEvent();
                    return;
                }
                Intent intent = new Intent(getContext(), HotOccupationAreaActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a MainEvent with action 1 to the default EventBus, and the MainEvent subscriber
     * decides what happens. Every tap that needs a login uses it when none exists.
     */
    private void doLoginSendEvent() {
        Event.MainEvent event = new Event.MainEvent();
        event.action = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * 执行vip权限区的点击事件
     */
    private void clickVipAuthArea() {
        if (!AppContext.getInstance().isLogin()) {
            doLoginSendEvent();
            return;
        }
        // The wait dialog is hidden in both onSuccess and onError.
        showWaitDialog("正在加载...");
        Api.requestCheckVip(AppContext.getInstance().getUid(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String result = Utils.checkoutApiReturn(s);
                if (result != null) {
                    // An is_vip of 1 opens the authenticated-user area. Any other value shows a
                    // dialog whose positive button opens the VIP purchase screen.
                    Integer isVip = JSON.parseObject(result).getInteger("is_vip");
                    if (isVip == 1) {
                            Intent intent = new Intent(getContext(), AuthUserAreaActivity.class);
                            startActivity(intent);
                    } else {
                        new MaterialDialog.Builder(getContext())
                                .content("只有加V会员才能享受此功能")
                                .positiveText("即刻开通")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        UIHelp.showBuyVipActivity(getContext());
                                    }
                                }).show();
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

    /**
     * Swipe refresh reloads only the user list from page 1, and the header data is not requested
     * again.
     */
    @Override
    public void onRefresh() {
        page = 1;
        requestGetIndexUserList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means row events are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受筛选界面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 筛选界面返回,重新执行列表请求
         */
        if (requestCode == 1 && resultCode == 2) {
            // Once the filter screen returns result code 2, the spinner shows and the list reloads
            // from page 1, so the current screenParams take effect.
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            requestGetIndexUserList();
        }
    }

    /**
     * Runs on the main thread because it touches adapters and shows a popup. event.index selects a
     * row in mListUser. Action 2 sends a beckoning and stores the server's beckoning value on that
     * row, action 1 opens a chat with the row's user, and action 3 opens the not-liked label
     * popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Event.IndexEvent event) {
        if (event.action == 2) { //点击心动逻辑
            final ListUserBean user = mListUser.get(event.index);
            // The request targets event.userId, not the id of the row that was looked up.
            Api.requestBeckoning(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), event.userId, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String doBeckoningResult = Utils.checkoutApiReturn(s);
                    if (doBeckoningResult != null) {
                        JSONObject object = JSON.parseObject(doBeckoningResult);
                        // The row's user is taken when the event arrives, so a list refreshed
                        // meanwhile gets no wrong row updated.
                        user.beckoning = object.getString("beckoning");
                        mUserAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (event.action == 1) { //点击发信息逻辑
            ListUserBean user = mListUser.get(event.index);
            Common.showChat(getContext(), user.id);
        } else if (event.action == 3) { //点击不喜欢逻辑
            final ListUserBean user = mListUser.get(event.index);
            showWaitDialog("正在加载信息...");
            // Labels are fetched again each time action 3 fires, and the result replaces
            // mLabelList.
            Api.requestGetNoLikeLabel(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    hideWaitDialog();
                    String labelResult = Utils.checkoutApiReturn(s);
                    if (labelResult != null) {
                        // The popup is the screen width minus 20 px wide and 240 dp high. It is
                        // anchored under event.object, which is cast to View, offset 100 px
                        // horizontally. It is focusable and closes on an outside touch or Back.
                        mLabelList = JSON.parseArray(labelResult, NoLikeLabelBean.class);
                        // 开启一个PopupWindow
                        final PopupWindow popupWindow = new PopupWindow(View.inflate(getContext(), R.layout.pop_no_like, null), (int) TDevice.getScreenWidth() - 20, (int) TDevice.dpToPixel(240f));
                        // 使其聚集
                        popupWindow.setFocusable(true);
                        // 设置允许在外点击消失
                        popupWindow.setOutsideTouchable(true);
                        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        // 把他显示出来
                        popupWindow.showAsDropDown((View) event.object, 100, 0);

                        RecyclerView tagGroup = (RecyclerView) popupWindow.getContentView().findViewById(R.id.my_recycleView);
                        // The labels are laid out in a two-column grid.
                        tagGroup.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        final NoLikeLabelAdapter noLikeLabelAdapter = new NoLikeLabelAdapter(getContext(), mLabelList);
                        tagGroup.setAdapter(noLikeLabelAdapter);
                        noLikeLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A label whose state reads as 1 goes to "0", and any other state
                                // becomes "1".
                                if (StringUtils.toInt(mLabelList.get(position).state) == 1) {
                                    mLabelList.get(position).state = "0";
                                } else {
                                    mLabelList.get(position).state = "1";
                                }
                                noLikeLabelAdapter.notifyDataSetChanged();
                            }
                        });
                        popupWindow.getContentView().findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //请求提交
                                String name = "";
                                // The selected names are joined, each followed by a dash. For
                                // example, labels A and B selected give "A-B-" with count 2.
                                int count = 0;
                                for (NoLikeLabelBean bean : mLabelList) {
                                    if (StringUtils.toInt(bean.state) == 1) {
                                        count++;
                                        name = name + bean.name + "-";
                                    }
                                }
                                // Submitting with nothing selected shows a toast and sends no
                                // request.
                                if (count == 0) {
                                    AppContext.showToast("至少选一项");
                                    return;
                                }
                                showWaitDialog("正在提交信息...");
                                Api.requestNotLikeUserAdd(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), user.id, name, new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        hideWaitDialog();
                                        String notLikeResult = Utils.checkoutApiReturn(s);
                                        if (notLikeResult != null) {
                                            // On success the popup closes and the row is removed
                                            // by object rather than by index. The removal
                                            // therefore still hits the right row if positions have
                                            // shifted. If the list was reloaded meanwhile, the old
                                            // object is absent and nothing is removed.
                                            popupWindow.dismiss();
                                            //用户不喜欢调用
                                            mListUser.remove(user);
                                            mUserAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        // On failure only the wait dialog closes, so the popup
                                        // stays open and the selection can be submitted again.
                                        hideWaitDialog();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // If the labels cannot be fetched, the wait dialog closes and no popup
                    // appears.
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });
        }
    }
}
