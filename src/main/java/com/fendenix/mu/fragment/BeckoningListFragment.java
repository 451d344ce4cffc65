/*
 * Shows one of two lists of BeckoningBean rows, picked by the "index" argument: 0 loads
 * requestGetBeckoningFromMeList, and any other value loads requestGetBeckoningList. onCreateView
 * binds the views, builds the adapter in initView and then runs initData, which reads the index,
 * hooks row clicks and makes the first request. While started, the fragment listens on EventBus;
 * with index 1, a BeckoningListEvent becomes a server call that drops the tapped row.
 */
package com.fendenix.mu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.BeckoningListAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.BeckoningBean;
import com.fendenix.mu.event.Event;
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

public class BeckoningListFragment extends BaseFragment {


    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    /**
     * The adapter holds this same list instance, so callbacks clear and refill it rather than
     * replacing it.
     */
    private List<BeckoningBean> mBeckoningList = new ArrayList<>();
    private BeckoningListAdapter mBeckoningListAdapter;
    /**
     * Set from the arguments in initData; a value of 1 also turns on event handling and switches
     * the clicked id to touid.
     */
    private int mIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beckoning_list, container, false);
        ButterKnife.bind(this, view);
        // initView must come first, because initData attaches the click listener to the adapter
        // created there.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        mBeckoningListAdapter = new BeckoningListAdapter(mBeckoningList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mBeckoningListAdapter);
    }


    @Override
    public void initData() {

        // getArguments() must be non-null; a missing "index" key reads as 0 and loads the first
        // list.
        mIndex = getArguments().getInt("index");

        mBeckoningListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String id;
                // Index 1 rows open the profile for touid and other rows open uid; for example,
                // tapping row 2 with index 0 opens mBeckoningList.get(2).uid.
                if (mIndex == 1) {
                    id = mBeckoningList.get(position).touid;
                } else {
                    id = mBeckoningList.get(position).uid;
                }
                UIHelp.showHomePagerActivity(getContext(), id);
            }
        });
        // requestData ignores its refresh flag; every call reloads the whole list.
        requestData(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Event.BeckoningListEvent event) {
        if (mIndex == 1) {
            // The row is captured before the request and later removed with List.remove(Object),
            // not by pos. event.pos must be a valid index, or get throws.
            final BeckoningBean row = mBeckoningList.get(event.pos);
            // event.data is sent as its decimal string; for example, 5 goes out as "5".
            Api.requestBeckoning(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                    String.valueOf(event.data),
                    new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null) {
                                // The row that was tapped is removed, and only after the server
                                // accepts the request.
                                mBeckoningList.remove(row);
                                mBeckoningListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Override
    protected void requestData(boolean refresh) {

        // Both branches replace the list only when checkoutApiReturn gives non-null; otherwise the
        // rows on screen stay as they were.
        if (mIndex == 0) {
            Api.requestGetBeckoningFromMeList(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                    new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);

                            if (res != null) {
                                mBeckoningList.clear();
                                // parseArray maps each JSON element to a BeckoningBean; the clear
                                // above keeps rows from an earlier load from doubling up.
                                mBeckoningList.addAll(JSON.parseArray(res, BeckoningBean.class));
                                mBeckoningListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            Api.requestGetBeckoningList(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                    new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            String res = Utils.checkoutApiReturn(s);

                            if (res != null) {
                                mBeckoningList.clear();
                                mBeckoningList.addAll(JSON.parseArray(res, BeckoningBean.class));
                                mBeckoningListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls balanced, so events
        // arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
