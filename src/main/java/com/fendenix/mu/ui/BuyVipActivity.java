/*
 * Builds the VIP purchase screen from a single goods-list request. A header view holds a
 * two-column grid of goods and sits above a vertical list of privilege entries, so the whole
 * screen scrolls as one list. Tapping a goods item opens a pay dialog with that item's price and
 * id plus the user credentials. Tapping a privilege entry opens its detail page, and the free-VIP
 * link opens an H5 share page keyed by user id. requestData splits the response into goods and two
 * privilege groups, and a locally built title row comes before each group.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.GoodsAdapter;
import com.fendenix.mu.adapter.VipPrivilegeDetailAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.GoodsBean;
import com.fendenix.mu.bean.VipPrivilegeDetailBean;
import com.fendenix.mu.utils.PayUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述: 购买会员
 */

public class BuyVipActivity extends BaseActivity {

    // VIP充值Recycle
    RecyclerView mRecyclerView;
    // VIP特权
    @BindView( R.id.my_recycleView2 )
    RecyclerView mRecyclerViewVipDetail;

    private GoodsAdapter mGoodsAdapter;
    private VipPrivilegeDetailAdapter mVipPrivilegeDetailAdapter;

    /**
     * Both lists are shared with their adapters and filled in place by requestData.
     */
    private List<GoodsBean> mGoodsList = new ArrayList<>();
    private List<VipPrivilegeDetailBean> mVipPrivilegeDetailList = new ArrayList<>();

    @Override
    protected int getLayoutId () {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void onClick ( View v ) {
        switch (v.getId()) {
            case R.id.tv_free_vip:
                // The page address is Config.FREE_VIP with the user id appended directly.
                UIHelp.showH5Page(this, Config.FREE_VIP + mUserId, "分享得会员");
                break;
            default:
        }
    }

    @Override
    public void initView () {
        View headView = inflateView(R.layout.view_head_buy_vip);
        // The goods grid lives inside the inflated header, not in the activity layout, so it is
        // looked up on headView here instead of being bound with BindView.
        mRecyclerView = (RecyclerView) headView.findViewById(R.id.myRecyclerView);
        headView.findViewById(R.id.tv_free_vip).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsAdapter = new GoodsAdapter(mGoodsList);
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick ( BaseQuickAdapter adapter, View view, int position ) {
                PayUtils payUtils = new PayUtils(BuyVipActivity.this);
                // A new PayUtils is made on each tap. Price and goods id come from the tapped
                // entry in mGoodsList.
                payUtils.showPayDialog(mGoodsList.get(position).price, mUserId, mUserToken, mGoodsList.get(position).id);
            }
        });
        mRecyclerView.setAdapter(mGoodsAdapter);
        // VIP特权
        mVipPrivilegeDetailAdapter = new VipPrivilegeDetailAdapter(mVipPrivilegeDetailList);
        // The goods grid is placed as the header of the privilege list. This keeps both sections
        // inside mRecyclerViewVipDetail's scroll.
        mVipPrivilegeDetailAdapter.addHeaderView(headView);
        mVipPrivilegeDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick ( BaseQuickAdapter adapter, View view, int position ) {
                UIHelp.showVipPrivilegeDetailActivity(BuyVipActivity.this, mVipPrivilegeDetailList.get(position));
            }
        });
        mRecyclerViewVipDetail.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewVipDetail.setAdapter(mVipPrivilegeDetailAdapter);
    }

    @Override
    public void initData () {
        setActionBarTitle("会员服务");
        requestData(false);
    }

    @Override
    public void requestData ( boolean isCache ) {
        Api.requestGetGoodsList(new StringCallback() {
            @Override
            public void onSuccess ( String s, Call call, Response response ) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // The response is expected to be an object whose goods, type_list1 and
                    // type_list2 keys each hold a JSON array.
                    JSONObject data = JSON.parseObject(res);
                    mGoodsList.addAll(JSON.parseArray(data.getString("goods"), GoodsBean.class));
                    VipPrivilegeDetailBean title1 = new VipPrivilegeDetailBean();
                    // Title rows are created here rather than read from the response. Each carries
                    // only a title and is_title set to 0.
                    title1.is_title = 0;
                    title1.title = "年费会员独享";
                    VipPrivilegeDetailBean title2 = new VipPrivilegeDetailBean();
                    title2.is_title = 0;
                    title2.title = "会员权利";
                    // The final order is title1, the type_list1 entries, title2, then the
                    // type_list2 entries. For example, 3 and 4 entries give 9 rows.
                    mVipPrivilegeDetailList.add(title1);
                    mVipPrivilegeDetailList.addAll(JSON.parseArray(data.getString("type_list1"), VipPrivilegeDetailBean.class));
                    mVipPrivilegeDetailList.add(title2);
                    mVipPrivilegeDetailList.addAll(JSON.parseArray(data.getString("type_list2"), VipPrivilegeDetailBean.class));
                    mGoodsAdapter.notifyDataSetChanged();
                    mVipPrivilegeDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
