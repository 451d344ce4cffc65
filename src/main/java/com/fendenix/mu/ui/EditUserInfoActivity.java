/*
 * Hosts two profile-editing tabs in a ViewPager: "基本资料" with EditUserBaseFragment and "择偶标准" with
 * EditSelectObjectFragment, each created with an empty Bundle. The PagerSlidingTabStrip is tied to
 * the pager and styled so the selected tab stands out by its text color. The activity uses no
 * action bar and relies on its own iv_back view to finish.
 */
package com.fendenix.mu.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ViewPageFragmentAdapter;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.fragment.EditSelectObjectFragment;
import com.fendenix.mu.fragment.EditUserBaseFragment;
import com.fendenix.mu.widget.PagerSlidingTabStrip;

public class EditUserInfoActivity extends BaseActivity {
    @BindView(R.id.my_tabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.my_viewPage)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edite_user_info;
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void initView() {
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mViewPager);
        viewPageFragmentAdapter.addTab("基本资料", "jbzl", EditUserBaseFragment.class, new Bundle());
        // Tabs appear in the order they are added, so the base-info fragment is the first page.
        viewPageFragmentAdapter.addTab("择偶标准", "zobz", EditSelectObjectFragment.class, new Bundle());
        mViewPager.setAdapter(viewPageFragmentAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.black));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.black));
        // Unselected tabs use colorGray3 text and the selected tab uses R.color.global.
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.colorGray3));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.global));
        mPagerSlidingTabStrip.setIndicatorHeight(0);
        mPagerSlidingTabStrip.setZoomMax(0.0F);
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.white);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean hasActionBar() {
        // Returns false, so no action bar is used; iv_back, handled in onClick, is the way back.
        return false;
    }
}
