/*
 * Shows the user's blacklist and lets them pick entries to remove, both from the chat SDK
 * blacklist and on the server. In initData, the first press of the title-bar button turns on the
 * adapter's selection mode, and every later press submits the checked users. requestData reloads
 * the list in place, so the adapter, which holds the same list instance, picks up the change on
 * notifyDataSetChanged. Check flags change either through row taps in selection mode or through a
 * BlackListEvent delivered on the main thread.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.BlackListAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.base.BlackBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 我的黑名单
 */

public class BlackListActivity extends BaseActivity {

    @BindView( R.id.my_recycleView )
    RecyclerView mRecyclerView;

    /**
     * The adapter receives this same instance in initView, so it must be changed in place with
     * clear and addAll, never reassigned.
     */
    private List<BlackBean> mBlackList = new ArrayList<>();
    private BlackListAdapter mBlackListAdapter;

    /**
     * 0 means the button still reads "解除". The first press sets it to 1, and nothing in this class
     * sets it back, so every later press goes to requestRelieveBlack.
     */
    private int state = 0; // 0为正常状态

    @Override
    protected int getLayoutId () {
        return R.layout.activity_black_list;
    }

    @Override
    public void onClick ( View v ) {

    }

    @Override
    public void initView () {
        mBlackListAdapter = new BlackListAdapter(mBlackList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBlackListAdapter);
        mBlackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick ( BaseQuickAdapter adapter, View view, int position ) {
                // 当状态为选择时
                if (mBlackListAdapter.getState()) {
                    // Flips check between 1 and 0. Any value other than 1, such as 0, becomes 1.
                    mBlackList.get(position).check = mBlackList.get(position).check == 1 ? 0 : 1;
                    mBlackListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initData () {
        setActionBarTitle("我的黑名单");
        setActivityMoreText("解除");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if (state == 0) {
                    setActivityMoreText("完成");
                    state = 1;
                    mBlackListAdapter.setChangeState(true);
                    mBlackListAdapter.notifyDataSetChanged();
                } else {
                    requestRelieveBlack();
                }
            }
        });
        requestData(false);
    }

    /**
     * 解除黑名单
     */
    private void requestRelieveBlack () {
        // ids joins each checked touid with a trailing ';', e.g. "12;34;". Each checked user is
        // first removed from the chat SDK blacklist; one that the SDK fails to remove stays out of
        // the server request, so both blacklists keep it.
        String ids = "";
        for (BlackBean blackBean : mBlackList) {
            if (blackBean.check == 1) {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(String.valueOf(blackBean.touid));
                    ids = ids + blackBean.touid + ";";
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty ids means nothing was checked or removed from the chat SDK blacklist, so no
        // request is sent.
        if (TextUtils.isEmpty(ids)) {
            AppContext.showToast("请选择要解除黑名单的用户");
        } else {
            showWaitDialog("正在提交数据...", false);
            Api.requestRelieveBlack(mUserId, mUserToken, ids, new StringCallback() {
                @Override
                public void onSuccess ( String s, Call call, Response response ) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    // The list is reloaded only when checkoutApiReturn gives a non-null result.
                    // The reload replaces every bean, so removed users disappear and old check
                    // flags are dropped with them.
                    if (res != null) {
                        requestData(false);
                    }
                }

                @Override
                public void onError ( Call call, Response response, Exception e ) {
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });

        }
    }

    @Override
    public void requestData ( boolean isCache ) {
        Api.requestGetBlackList(mUserId, new StringCallback() {
            @Override
            public void onSuccess ( String s, Call call, Response response ) {
                // A null result from checkoutApiReturn leaves the current list and adapter
                // untouched.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    mBlackList.clear();
                    mBlackList.addAll(JSON.parseArray(res, BlackBean.class));
                    mBlackListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( Event.BlackListEvent event ) {
        // event.pos indexes mBlackList directly, so it must be a valid position in the list
        // currently shown. event.data becomes that row's check value.
        mBlackList.get(event.pos).check = event.data;
        mBlackListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Cancels requests tagged requestGetBlackList, so a late list response is not applied
        // after the activity is gone.
        OkGo.getInstance().cancelTag("requestGetBlackList");
    }

}
