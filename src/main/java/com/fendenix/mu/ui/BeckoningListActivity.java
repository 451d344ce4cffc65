/*
 * Hosts two tabs in a FragmentTabHost, each an instance of BeckoningListFragment that differs only
 * by an "index" argument of 0 or 1. Tab titles come from custom indicator views. The tab-change
 * listener recolours those titles so the selected tab uses the global colour and the other uses
 * black.
 */
package com.fendenix.mu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.fragment.BeckoningListFragment;
import com.fendenix.mu.utils.TLog;

public class BeckoningListActivity extends BaseActivity {

    /**
     * Tags and titles are parallel arrays indexed by tab position. The change listener compares
     * against the first tag's text, so that text and the check must stay in step.
     */
    private String[] mFragmentTags = new String[] {"xindong", "xinyi"};
    private String[] mFragmentStr = new String[] {"最近对我心动的人", "我的心动记录"};
    @BindView(R.id.my_fragmentTabHost)
    FragmentTabHost mTabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beckoning_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setActionBarTitle("心动");
        // setup must run before any addTab. android.R.id.tabcontent is the container the fragments
        // are placed into.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mFragmentTags.length; i++) {
            // Tab按钮添加文字
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mFragmentTags[i]).setIndicator(getView(i, mFragmentStr[i]));
            // 添加Fragment
            Bundle bundle=new Bundle();
            // The two fragments differ only by this index argument, 0 for the first tab and 1 for
            // the second.
            bundle.putInt("index",i);
            mTabHost.addTab(tabSpec, BeckoningListFragment.class, bundle);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white); // 设置Tab按钮的背景
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                TLog.log(tabId);
                // Any tag other than xindong is treated as the second tab, so a third tab would
                // need its own branch.
                if (tabId.equals("xindong")){
                    ((TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.global));
                    ((TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
                }else {
                    ((TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
                    ((TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.global));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private View getView(int i, String title) {
        View view = getLayoutInflater().inflate(R.layout.view_tab, null);
        TextView tv = view.findViewById(R.id.tv_title);
        tv.setText(title);
        // Only the first indicator starts highlighted, because the first added tab is shown
        // initially. Later changes go through the tab-change listener.
        if (i == 0){
            tv.setTextColor(getResources().getColor(R.color.global));
        }
        return view;
    }
}
