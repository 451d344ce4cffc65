/*
 * Shows a paged feed of dynamics under a banner of slides, and fills both from one list request.
 * initView builds the title bar, the banner header, the adapter and the listeners. initData then
 * reads the target uid and requests page 1. Pull-to-refresh resets page to 1 and load-more raises
 * it; requestData's callback replaces the list (page 1) or appends to it, and always replaces the
 * slides. While the fragment is started, it takes DynamicEvent messages from EventBus and acts on
 * the item at the event's index: follow, photo preview or delete.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.DynamicAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.bean.SlideBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.customViews.ActivityTitle;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key for actionType; its value is also sent to the list request as a string.
     */
    public static final String ACTION_TYPE = "ACTION_TYPE";
    /**
     * Uid passed to the list request, read from the "to_uid" argument in initData; "0" when the
     * argument is absent.
     */
    private String mToUid;
    /**
     * 1-based page of the next list request; 1 means the reply replaces the list rather than
     * appending to it.
     */
    private int page = 1;
    private int actionType = 0;

    /**
     * Backs both the banner images and the banner click handler, so a click position indexes this
     * list.
     */
    private List<SlideBean> mSlideBeanList = new ArrayList<>();
    /**
     * Shared with DynamicAdapter, so changes here show only after a notify call on the adapter.
     */
    private List<DynamicBean> mDynamicBeanList = new ArrayList<>();
    private Banner mBanner;

    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_title)
    ActivityTitle mActivityTitle;
    @BindView(R.id.my_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private DynamicAdapter mDynamicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        ButterKnife.bind(this, view);
        // initView must run before initData, because initData uses mSwipeRefreshLayout and the
        // request callback uses the adapter and banner that initView creates.
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // Needs fragment arguments to be set; a null getArguments() would throw here.
        mToUid = getArguments().getString("to_uid", "0");
        // The spinner is shown before the first request, and its reply or failure hides it.
        mSwipeRefreshLayout.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void initView(View view) {
        actionType = getArguments().getInt(ACTION_TYPE);
        // actionType 1 hides the whole title bar, including its publish and back buttons.
        if (actionType == 1) {
            mActivityTitle.setVisibility(View.GONE);
        }

        mActivityTitle.setTitle("动态");
        mActivityTitle.setMoreText("发布");
        mActivityTitle.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelp.showPushDynamicActivity(getContext());
            }
        });
        mActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The banner is inflated with a null parent; its layout's root becomes the list's header
        // below.
        mBanner = (Banner) LayoutInflater.from(getContext()).inflate(R.layout.view_banner, null).findViewById(R.id.banner);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                SlideBean slideBean = mSlideBeanList.get(position);
                // A slide with an empty picture does nothing on click; any other slide opens its
                // url, with its name as the page title.
                if (!TextUtils.isEmpty(slideBean.getSlide_pic())) {
                    UIHelp.showH5Page(getContext(), slideBean.getSlide_url(), slideBean.getSlide_name());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDynamicAdapter = new DynamicAdapter(mDynamicBeanList, getContext());
        mDynamicAdapter.addHeaderView((View) mBanner.getParent());
        mRecyclerView.setAdapter(mDynamicAdapter);

        mDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UIHelp.showDynamicDetailActivity(getContext(), mDynamicBeanList.get(position));
            }
        });
        mDynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request, and the request sends whatever page
                // holds when it runs; a failed load puts it back.
                page++;
                requestData(false);
            }
        }, mRecyclerView);
        // onRefresh, below, resets page before it requests.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void requestData(boolean refresh) {
        // Sends page and actionType as strings, together with the current user's uid from
        // AppContext and mToUid.
        Api.requestGetDynamicList(String.valueOf(page), String.valueOf(actionType), AppContext.getInstance().getUid(), mToUid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Hides the spinner on every success reply, even one that checkoutApiReturn
                // rejects.
                mSwipeRefreshLayout.setRefreshing(false);
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject object = JSON.parseObject(res);
                    List<DynamicBean> list = JSON.parseArray(object.getString("list"), DynamicBean.class);
                    // An empty page marks load-more as ended; any other page marks it complete,
                    // ready for the next pull-up.
                    if (list.size() == 0) {
                        mDynamicAdapter.loadMoreEnd();
                    } else {
                        mDynamicAdapter.loadMoreComplete();
                    }
                    // A first load or a refresh runs with page 1, so the old items are dropped;
                    // pages 2 and up are appended.
                    if (page == 1) {
                        mDynamicBeanList.clear();
                    }
                    mDynamicBeanList.addAll(list);
                    mDynamicAdapter.notifyDataSetChanged();

                    // The slides are replaced and the banner restarted on every accepted reply,
                    // load-more pages included.
                    mSlideBeanList.clear();
                    mSlideBeanList.addAll(JSON.parseArray(object.getString("slide"), SlideBean.class));
                    mBanner.setImages(mSlideBeanList);
                    mBanner.setImageLoader(new BannerGlideImageLoader()).start();


                } else if (page > 1) {
                    // For example, load-more raised page to 3 and the reply was rejected: page
                    // goes back to 2, so the next pull-up asks for 3 again. On page 1 nothing is
                    // rolled back.
                    page--;
                    mDynamicAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSwipeRefreshLayout.setRefreshing(false);
                // Same rollback as in onSuccess, for requests that fail with an error.
                if (page > 1) {
                    page--;
                    mDynamicAdapter.loadMoreFail();
                }
            }
        });

    }

    // action 1: follow/unfollow, 2: preview photos, 3: delete the dynamic
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Event.DynamicEvent event) {
        // event.index indexes mDynamicBeanList, so the list must not have changed since the event
        // was posted.
        if (event.action == 1) {
            // Sends the item and the user's credentials with 1; the reply's "action" field says
            // which way the follow went.
            Api.requestFollowDynamicOrReply(mDynamicBeanList.get(event.index), AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), 1, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        JSONObject object = JSON.parseObject(res);
                        int f_num = StringUtils.toInt(mDynamicBeanList.get(event.index).follow_num);
                        // Action 1 counts up and anything else counts down: follow_num "5" becomes
                        // "6" with action 1, or "4" with action 0. The item's follow field takes
                        // the same action string.
                        if (object.getIntValue("action") == 1) {
                            f_num++;
                        } else {
                            f_num--;
                        }
                        mDynamicBeanList.get(event.index).follow_num = String.valueOf(f_num);
                        mDynamicBeanList.get(event.index).follow = object.getString("action");
                        mDynamicAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (event.action == 2) {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            // The item's photos go to ImagePreviewActivity under "EXTRA_IMAGE_ITEMS".
            intent.putStringArrayListExtra("EXTRA_IMAGE_ITEMS", mDynamicBeanList.get(event.index).photos);
            startActivity(intent);
        } else if (event.action == 3) {
            // The delete request is sent only from the positive button's callback.
            new MaterialDialog.Builder(getContext()).title("提示").content("确定删除此动态？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    showWaitDialog("正在删除...");
                    Api.requestDelDynamic(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), mDynamicBeanList.get(event.index).id, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            hideWaitDialog();
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null) {
                                AppContext.showToast("删除成功");
                                // Removes the item only after the server accepts the delete, using
                                // the index captured when the event arrived.
                                mDynamicBeanList.remove(event.index);
                                mDynamicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so DynamicEvents posted while the fragment
        // is stopped don't reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the reply replace the list instead of appending to it.
        page = 1;
        requestData(false);
    }
}
