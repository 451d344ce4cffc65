/*
 * Shows a two-column grid of occupation areas, loaded into list by Api.requestGetGivenIndex and
 * displayed by the adapter. Tapping a cell first checks VIP status through Api.requestCheckVip. A
 * VIP user then opens HotOccupationUserListActivity with that area's id, and any other user gets a
 * dialog offering to buy VIP. The separate recommend view opens the same list screen with the id
 * "-1" and no VIP check.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.HotOccupationAreaAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.OccupationClassBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class HotOccupationAreaActivity extends BaseActivity {

    @BindView(R.id.rv_content_list)
    RecyclerView mRvContentList;

    /**
     * The same instance is passed to the adapter; requestData replaces its contents in place and
     * then notifies the adapter.
     */
    private ArrayList<OccupationClassBean> list = new ArrayList<>();
    private HotOccupationAreaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_occupation_area;
    }

    /**
     * The annotation routes clicks on rl_recommend_occupation to this handler; any other id
     * matches no case and does nothing.
     */
    @OnClick(R.id.rl_recommend_occupation)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recommend_occupation:
                clickRecommendOccupationArea();
                break;
        }
    }

    @Override
    public void initView() {
        mRvContentList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HotOccupationAreaAdapter(this, list);
        mRvContentList.setAdapter(adapter);

        // The listener ignores its own adapter argument and uses position as an index into list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickVipAuthArea(position);
            }
        });
    }

    @Override
    public void initData() {
        setActionBarTitle("热门职业专区");
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetGivenIndex(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // Each reply replaces the whole list, so calling this again does not duplicate
                    // entries.
                    list.clear();
                    list.addAll(JSON.parseArray(res, OccupationClassBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 推荐职业专区
     */
    private void clickRecommendOccupationArea() {
        Intent intent = new Intent(this, HotOccupationUserListActivity.class);
        // "-1" is passed as the occupation id; HotOccupationUserListActivity forwards it unchanged
        // to requestGetGivenAreaUser.
        intent.putExtra(HotOccupationUserListActivity.OCCUPATION_ID, "-1");
        startActivity(intent);
    }

    /**
     * 点击职业专区,仅VIP用户可进入
     */
    private void clickVipAuthArea(final int pos) {
        showWaitDialog("正在加载...", false);
        Api.requestCheckVip(AppContext.getInstance().getUid(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The wait dialog closes as soon as any reply arrives, before the VIP result is
                // checked.
                hideWaitDialog();
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // 判断用户是否是VIP
                    JSONObject object = JSON.parseObject(res);
                    // Only an is_vip value of 1 opens the area list.
                    if (object.getInteger("is_vip") == 1) {
                        // 显示详情
                        Intent intent = new Intent(HotOccupationAreaActivity.this, HotOccupationUserListActivity.class);
                        // list is read when the reply arrives, not when the cell was tapped, so
                        // pos indexes whatever list holds at that moment.
                        intent.putExtra(HotOccupationUserListActivity.OCCUPATION_ID, list.get(pos).getId());
                        startActivity(intent);
                    } else {
                        new MaterialDialog.Builder(HotOccupationAreaActivity.this)
                                .content("只有加V会员才能享受此功能")
                                .positiveText("即刻开通")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        UIHelp.showBuyVipActivity(HotOccupationAreaActivity.this);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }
}
