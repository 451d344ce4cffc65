/*
 * Shows a paged list of push-info entries in a RecyclerView, with pull-to-refresh and load-more,
 * all backed by one list that is handed to the adapter. initData builds the adapter over that list
 * and requests page 1. A swipe refresh resets page to 1, and load-more increments page before
 * calling requestData. The success callback clears the list only while the refresh spinner is
 * showing, so a refresh replaces the rows and a load-more appends to them. EventBus events carry
 * an action code and a list index and are received only between onStart and onStop.
 */
package com.fendenix.mu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.fendenix.mu.adapter.MatchmakerAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.MatchmakerPushInfoBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.ImagePreviewActivity;
import com.fendenix.mu.ui.customViews.ActivityTitle;
import com.fendenix.mu.utils.UIHelp;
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

public class MatchmakerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.my_recycleView)
	RecyclerView mRecyclerView;
	@BindView(R.id.activity_title)
	ActivityTitle mActivityTitle;
	@BindView(R.id.my_swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Passed to the adapter's constructor; the code below changes this list and then calls
	 * notifyDataSetChanged so the rows follow.
	 */
	private List<MatchmakerPushInfoBean> mMatchmakerPushInfoBeen;
	private MatchmakerAdapter mMatchmakerAdapter;
	/**
	 * One-based page number sent with every list request; load-more raises it before requesting,
	 * and a failed load-more lowers it again.
	 */
	private int page;

	public MatchmakerFragment() {
		mMatchmakerPushInfoBeen = new ArrayList<>();
		page = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_matchmaker, container, false);
		// Binding has to happen before initView and initData, because both use the bound views.
		ButterKnife.bind(this, view);
		initView(view);
		initData();

		return view;
	}

	@Override
	public void initData() {
		mMatchmakerAdapter = new MatchmakerAdapter(mMatchmakerPushInfoBeen, getContext());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		mMatchmakerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page size is 20. A list shorter than that means the only page is already
				// loaded, so no request is made. With 20 items, page goes from 1 to 2.
				if(mMatchmakerPushInfoBeen.size() >= 20) {
					page++;
					requestData(false);
				} else {
					mMatchmakerAdapter.loadMoreEnd();
				}
			}
		}, mRecyclerView);

		mRecyclerView.setAdapter(mMatchmakerAdapter);
		// With the spinner already showing, the first reply is handled like a refresh, so the list
		// is cleared before it is filled.
		mSwipeRefreshLayout.setRefreshing(true);
		requestData(false);
	}

	@Override
	public void initView(View view) {
		mActivityTitle.setTitle("私人管家");
		mActivityTitle.setMoreText("发布");
		mActivityTitle.setMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIsMatchmaker();
			}
		});
		mActivityTitle.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	private void checkIsMatchmaker() {
		showWaitDialog("正在加载...");

		// The publish screen opens only when Utils.checkoutApiReturn gives a non-null result; on
		// any other reply only the wait dialog is hidden.
		Api.requestCheckIsMatchmaker(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				hideWaitDialog();
				String res = Utils.checkoutApiReturn(s);
				if(res != null) {
					UIHelp.showMatchmakerAddUserActivity(getContext());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideWaitDialog();
			}
		});
	}

	@Override
	protected void requestData(boolean refresh) {
		// Always asks for the page stored in the field, so callers choose between reset and next
		// page by setting page before the call.
		Api.requestGetMatchmakerPushInfoList(page, AppContext.getInstance().getUid(), "", new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				String res = Utils.checkoutApiReturn(s);
				if(res != null) {
					JSONObject jsonObject = JSON.parseObject(res);
					List<MatchmakerPushInfoBean> list = JSON.parseArray(jsonObject.getString("list"), MatchmakerPushInfoBean.class);
					// A page of fewer than 20 entries is treated as the last one: 7 results end
					// load-more, while exactly 20 keep it enabled.
					if(list.size() < 20) {
						mMatchmakerAdapter.loadMoreEnd();
					} else {
						mMatchmakerAdapter.loadMoreComplete();
					}

					// The spinner shows only for the initial load and for pull-to-refresh, so in
					// those cases the old rows are replaced instead of extended.
					if(mSwipeRefreshLayout.isRefreshing()) {
						mMatchmakerPushInfoBeen.clear();
					}

					mMatchmakerPushInfoBeen.addAll(list);
					mMatchmakerAdapter.notifyDataSetChanged();
				}
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				mSwipeRefreshLayout.setRefreshing(false);
				// Only load-more raises page above 1, so a failure steps it back (for example 3 to
				// 2) and the retry asks for the same page again.
				if(page > 1) {
					page--;
					mMatchmakerAdapter.loadMoreFail();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Page 1 together with the active spinner makes the next successful reply replace the
		// whole list.
		page = 1;
		requestData(false);
	}

	/**
	 * EventBus接收事件
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MatchmakerEvent event) {
		// The index is a position in mMatchmakerPushInfoBeen: action 2 previews that entry's
		// photos, 3 deletes it after a confirmation dialog, and 4 opens its user list.
		if(event.action == 1) {
		} else if(event.action == 2) {
			Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
			intent.putStringArrayListExtra("EXTRA_IMAGE_ITEMS", mMatchmakerPushInfoBeen.get(event.index).photos);
			startActivity(intent);
		} else if(event.action == 3) {
			// The entry is captured here, so the later removal targets this object even if
			// positions shift before the dialog is confirmed.
			final MatchmakerPushInfoBean info = mMatchmakerPushInfoBeen.get(event.index);
			new MaterialDialog.Builder(getContext())
					.title("提示")
					.content("确定删除此信息？")
					.positiveText("确定")
					.negativeText("取消")
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							showWaitDialog("正在删除...");
							Api.requestDelMatchmakerInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), info.id,
									new StringCallback() {
										@Override
										public void onSuccess(String s, Call call, Response response) {
											hideWaitDialog();
											String res = Utils.checkoutApiReturn(s);
											if(res != null) {
												AppContext.showToast("删除成功");
												// The row that was tapped goes, and only after the
												// server confirms.
												mMatchmakerPushInfoBeen.remove(info);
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
					})
					.show();
		} else if(event.action == 4) {
			// 查看用户列表
			UIHelp.showMatchmakerUsersListActivity(getContext(), mMatchmakerPushInfoBeen.get(event.index).uid);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop limits event delivery to the time the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
