/*
 * Shows a paged, pull-to-refresh list of users with a banner header, and reacts to actions raised
 * from list rows. Each load goes through requestData, which sends the current page number and the
 * static screenParams to the index API. On page 1 the reply replaces mListUser, and on later pages
 * it is appended; the first good reply also fills the banner slides and adds the header once.
 * Refresh and a filter result both reset page to 1, while load-more raises it and a failed
 * load-more lowers it again. EventBus row events open a chat, send a beckoning request, or show a
 * label popup that removes the user once the server accepts.
 */
package com.fendenix.mu.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.NoLikeLabelAdapter;
import com.fendenix.mu.adapter.UserAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.bean.NoLikeLabelBean;
import com.fendenix.mu.bean.SlideBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.HomePageActivity;
import com.fendenix.mu.ui.ScreenActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.myRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    //数据源
    private List<ListUserBean> mListUser = new ArrayList<>();
    private UserAdapter mUserAdapter;
    /**
     * One-based page number sent with each index request: load-more increments it before the call,
     * and refresh, the filter result and onRefresh set it back to 1.
     */
    private int page = 1;
    private Banner mBanner;
    /**
     * Banner slides, filled only from the first successful response and never cleared, so later
     * refreshes keep the first set.
     */
    private List<SlideBean> mListSlide = new ArrayList<>();
    //筛选参数
    public static Map<String, String> screenParams = new HashMap<>();
    public static int SEX = 1;
    /**
     * Label choices for the dislike popup, replaced each time the popup is loaded; taps toggle
     * each bean's state string in place.
     */
    private List<NoLikeLabelBean> mLabelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Binding must come before initView, because the bound views stay null until then.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mUserAdapter = new UserAdapter(mListUser);
        mRecyclerView.setAdapter(mUserAdapter);
        mUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), HomePageActivity.class);
                intent.putExtra("touid", mListUser.get(position).id);
                startActivity(intent);

            }
        });
        mUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more only moves to the next page once some rows exist; with an empty list
                // the page number stays unchanged.
                if (mListUser.size() != 0) {
                    page++;
                    requestData(false);
                }
            }
        }, mRecyclerView);
        mUserAdapter.disableLoadMoreIfNotFullPage();
        /** 底部的一个空白view，使加载更多的时候不会遮住最后item的底部 **/
        View footerView = new View(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TDevice.dpToPixel(50));
        footerView.setLayoutParams(params);
        mUserAdapter.addFooterView(footerView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        requestData(false);
    }

    @OnClick({R.id.tv_area, R.id.iv_screen, R.id.iv_notify, R.id.tv_apply_top})
    @Override
    public void onClick(View v) {
        // A guest who taps anything other than the notify icon closes the host activity instead of
        // opening a screen.
        if (!AppContext.getInstance().isLogin() && v.getId() != R.id.iv_notify) {
            getActivity().finish();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_notify:
                UIHelp.showActivityListActivity(getContext());
                break;
            case R.id.tv_area:
                UIHelp.showAreaListActivity(getContext());
                break;
            case R.id.iv_screen:
                Intent intent = new Intent(getContext(), ScreenActivity.class);
                // Request code 1 is the one onActivityResult checks when the filter screen
                // returns.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_apply_top:
                UIHelp.showH5Page(getContext(), AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=recommend",
                        "申请置顶");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result code 2 reloads; the list restarts from page 1 with whatever
        // screenParams now holds.
        if (requestCode == 1 && resultCode == 2) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            requestData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(Event.IndexEvent event) {

        // Action 2 sends a beckoning request, 1 opens a chat and 3 opens the dislike popup; any
        // other action is ignored. event.index must be a valid position in mListUser, or get
        // throws.
        if (event.action == 2) {
            // The bean is captured before the call, so the reply updates the same user even if the
            // list has shifted since.
            final ListUserBean user = mListUser.get(event.index);
            Api.requestBeckoning(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                    event.userId, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null) {
                                JSONObject object = JSON.parseObject(res);
                                user.beckoning = object.getString("beckoning");
                                mUserAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else if (event.action == 1) {
            //打招呼
            ListUserBean user = mListUser.get(event.index);
            Common.showChat(getContext(), user.id);
        } else if (event.action == 3) {
            //不喜欢
            final ListUserBean user = mListUser.get(event.index);
            showWaitDialog("正在加载信息...");
            Api.requestGetNoLikeLabel(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        mLabelList = JSON.parseArray(res, NoLikeLabelBean.class);
                        final PopupWindow popupWindow = new PopupWindow(View.inflate(getContext(),
                                R.layout.pop_no_like, null), (int) TDevice.getScreenWidth() - 20,
                                (int) TDevice.dpToPixel(240));
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        // PopupWindow needs a background drawable to handle outside touches and
                        // Back on older Android versions, so setOutsideTouchable depends on this
                        // line.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        // event.object has to be the row's View, since it is the anchor; the popup
                        // drops below it, shifted 100 pixels right.
                        popupWindow.showAsDropDown((View) event.object, 100, 0);
                        RecyclerView tagGroup = popupWindow.getContentView().findViewById(R.id.my_recycleView);
                        tagGroup.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        final NoLikeLabelAdapter noLikeLabelAdapter = new NoLikeLabelAdapter(getContext(), mLabelList);
                        tagGroup.setAdapter(noLikeLabelAdapter);
                        noLikeLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A state of 1 counts as selected; tapping toggles it to "0", and
                                // any other value becomes "1".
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
                                // Selected names are joined with a trailing dash: picking labels A
                                // and C sends "A-C-".
                                String str = "";
                                int len = 0;
                                for (NoLikeLabelBean noLikeLabelBean : mLabelList) {
                                    if (StringUtils.toInt(noLikeLabelBean.state) == 1) {
                                        len++;
                                        str += noLikeLabelBean.name + "-";
                                    }
                                }

                                // At least one label must be selected before anything is sent;
                                // otherwise only a toast appears.
                                if (len == 0) {
                                    AppContext.showToast("至少选一项");
                                } else {
                                    showWaitDialog("正在提交信息...");
                                    Api.requestNotLikeUserAdd(AppContext.getInstance().getUid(),
                                            AppContext.getInstance().getToken(), user.id, str, new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    hideWaitDialog();
                                                    String res = Utils.checkoutApiReturn(s);
                                                    if (res != null) {
                                                        popupWindow.dismiss();
                                                        // The user is removed by object rather than by
                                                        // index, so the right row goes even if the list has
                                                        // changed while the popup was open.
                                                        mListUser.remove(user);
                                                        mUserAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    // On failure only the dialog closes; the popup stays
                                                    // open and the choices are kept, so submit can be
                                                    // tapped again.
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

    @Override
    protected void requestData(boolean refresh) {
        // Guests get one page only: when load-more asks for page 2, the list is marked ended and
        // no request is made.
        if (!AppContext.getInstance().isLogin() && page == 2) {
            mUserAdapter.loadMoreEnd();
        } else {
            Api.requestGetIndexDataList(AppContext.getInstance().isLogin() ?
                    AppContext.getInstance().getUid() : "0", screenParams, page, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        JSONObject data = JSON.parseObject(res);
                        List<ListUserBean> listData = JSON.parseArray(data.getString("list"), ListUserBean.class);

                        // The clear waits for the reply, so old rows stay on screen during a
                        // refresh, and page 1 replaces the list while other pages append.
                        if (page == 1) {
                            mListUser.clear();
                        }
                        mUserAdapter.loadMoreComplete();
                        // An empty page marks the end of loading; otherwise load-more stays on
                        // only if the rows fill the screen.
                        if (listData.size() == 0) {
                            mUserAdapter.loadMoreEnd();
                        } else {
                            mUserAdapter.disableLoadMoreIfNotFullPage();
                        }
                        mListUser.addAll(listData);
                        //推荐位数据只获取一次
                        if (mListSlide.size() == 0) {
                            mListSlide.addAll(JSON.parseArray(data.getString("slide"), SlideBean.class));
                        }

                        // The header and banner are built once, on the first good reply, after the
                        // slides have been filled, so the banner starts with that data.
                        if (mUserAdapter.getHeaderLayoutCount() == 0) {
                            View headView = inflateView(R.layout.view_index_head);
                            mBanner = headView.findViewById(R.id.banner);
                            mUserAdapter.addHeaderView(headView);
                            initBanner();
                        }
                        mUserAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed load-more rolls the page back so the next attempt asks again: if
                    // page 3 fails, page returns to 2 and the next load-more asks for 3. A failed
                    // first page only stops the spinner.
                    if (page > 1) {
                        page--;
                        mUserAdapter.loadMoreFail();
                    }
                }
            });
        }
    }

    /**
     * Call only after mBanner is set and mListSlide is filled; requestData does this once, when it
     * adds the header.
     */
    private void initBanner() {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes mListSlide, the same list the banner was given as
                // images.
                UIHelp.showH5Page(getContext(), mListSlide.get(position).getSlide_url(),
                        mListSlide.get(position).getSlide_name());
            }
        });
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(mListSlide);
        mBanner.isAutoPlay(true);
        mBanner.start();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, and the reply replaces the list.
        page = 1;
        requestData(false);
    }
}
