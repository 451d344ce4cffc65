/*
 * Lists the zones in a vertical RecyclerView, and tapping a zone opens its user list by the zone's
 * id. initData loads the zones from the server and refills mAreaList in place, which is the same
 * list the adapter received in initView, then redraws. The pending request is cancelled when the
 * screen is destroyed.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.AreaListAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.AreaListBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 专区列表
 */
public class AreaListActivity extends BaseActivity {

    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    private AreaListAdapter mAreaAdapter;
    /**
     * Handed to the adapter once; later loads clear and refill it rather than replace it.
     */
    private List<AreaListBean> mAreaList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setActionBarTitle("专区");

        mAreaAdapter = new AreaListAdapter(mAreaList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the id from the list at the tapped position, so the list and the adapter
                // must stay in step.
                UIHelp.showAreaUserListActivity(AreaListActivity.this, mAreaList.get(position).id);
            }
        });
    }

    @Override
    public void initData() {
        Api.requestGetClass(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                // On a null result nothing changes and the earlier zones stay shown.
                if (res != null) {
                    mAreaList.clear();
                    mAreaList.addAll(JSON.parseArray(res, AreaListBean.class));
                    mAreaAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the zone request only if Api tags it with this same string.
        OkGo.getInstance().cancelTag("requestGetClass");
    }
}
