package com.fendenix.mu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.fragment.IndexFragment;
import com.fendenix.mu.fragment.IndexTabNewFragment;
import com.fendenix.mu.fragment.MatchmakerFragment;
import com.fendenix.mu.fragment.UserCenterFragment;
import com.fendenix.mu.utils.UIHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: a tab host of the fragments that no other screen hosts. The fragments draw their
 * own titles, so there is no action bar.
 */
public class MainActivity extends BaseActivity {

    private String[] mFragmentTags = new String[] {"index_tab", "index", "dynamic", "matchmaker", "user_center"};
    private String[] mFragmentStr = new String[] {"首页", "推荐", "动态", "红娘", "我的"};
    private Class<?>[] mFragmentClass = new Class<?>[] {IndexTabNewFragment.class, IndexFragment.class,
            DynamicFragment.class, MatchmakerFragment.class, UserCenterFragment.class};

    private TextView[] mTabTitles = new TextView[mFragmentTags.length];

    @BindView(R.id.main_tab_host)
    FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tabs;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mFragmentTags.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mFragmentTags[i]).setIndicator(getTabView(i, mFragmentStr[i]));
            // DynamicFragment reads its arguments without a null check ("to_uid", ACTION_TYPE), so
            // every tab gets a Bundle; the defaults mean all posts, with its title shown.
            mTabHost.addTab(tabSpec, mFragmentClass[i], new Bundle());
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mFragmentTags.length; i++) {
                    mTabTitles[i].setTextColor(getResources().getColor(mFragmentTags[i].equals(tabId) ? R.color.global : R.color.black));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private View getTabView(int i, String title) {
        View view = getLayoutInflater().inflate(R.layout.view_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText(title);
        mTabTitles[i] = tv;
        // The first tab starts selected without a change event, so its colour is set here.
        tv.setTextColor(getResources().getColor(i == 0 ? R.color.global : R.color.black));
        return view;
    }

    /**
     * action 1: a guest tried something that needs a login (posted by IndexTabNewFragment).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.MainEvent event) {
        if (event.action == 1) {
            UIHelp.showLoginActivity(this);
        }
    }
}
