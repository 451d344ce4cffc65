/*
 * Lists the current user's interest labels from requestGetLabels in a RecyclerView. The list is
 * reloaded in every onResume, so changes made elsewhere appear on return. Tapping a row opens the
 * per-interest screen with that label's name and id.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.InterestAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.InterestBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InterestActivity extends BaseActivity {
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    private InterestAdapter mInterestAdapter;
    /**
     * This same list instance is handed to the adapter, so reloads must change it in place rather
     * than replace it.
     */
    private List<InterestBean> mInterestBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interest;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mInterestAdapter = new InterestAdapter(mInterestBeanList);
        mRecyclerView.setAdapter(mInterestAdapter);
        mInterestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both values come from the tapped row of the shared list, so position must match
                // the adapter's data.
                UIHelp.showPersonalInterest(InterestActivity.this,mInterestBeanList.get(position).name,mInterestBeanList.get(position).id);
            }
        });
    }

    @Override
    public void initData() {
        setActionBarTitle("兴趣爱好");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the list each time the screen becomes
        // visible again.
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetLabels(mUserId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if(res != null){
                    // Clearing first keeps repeated resumes from appending duplicate rows.
                    mInterestBeanList.clear();
                    mInterestBeanList.addAll(JSON.parseArray(res,InterestBean.class));
                    mInterestAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
