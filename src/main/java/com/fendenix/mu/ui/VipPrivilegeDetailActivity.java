/*
 * Shows one VIP privilege's picture, title and longer explanation, taken from the
 * VipPrivilegeDetailBean passed as the Parcelable extra "data"; the screen has no clickable views.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.VipPrivilegeDetailBean;
import com.fendenix.mu.utils.Utils;

public class VipPrivilegeDetailActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_body)
    TextView mTvBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_privilege_detail;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("会员特权说明");
        // The caller must put the bean under "data". The picture loads with 0 as the fallback, and
        // the text fields are set straight from the bean.
        VipPrivilegeDetailBean vipPrivilegeDetailBean = getIntent().getParcelableExtra("data");
        Utils.loadImageForView(this,mIvPic,vipPrivilegeDetailBean.pic,0);
        mTvTitle.setText(vipPrivilegeDetailBean.title);
        mTvBody.setText(vipPrivilegeDetailBean.more_explain);
    }
}
