/*
 * Browses the users of one zone one at a time in a ViewPager, with a header above it for the
 * selected user's name, age, marriage time, height, income and city. initData reads the zone id
 * from the intent and asks for page 1; requestData fills mListUserBeenArr, and the pager adapter
 * redraws. Swiping near the end asks for the next page, which is appended. EventBus events,
 * received only between onStart and onStop, open a user's home page, and the chat button opens a
 * chat with the user last shown.
 */
package com.fendenix.mu.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.AreaUserListPageAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 专区 详情
 */
public class AreaUserListActivity extends BaseActivity {

    @BindView(R.id.tv_name_age)
    TextView mTvNameAge;
    @BindView(R.id.tv_marry_time)
    TextView mTvMarryTime;
    @BindView(R.id.tv_detail_info)
    TextView mTvDetailInfo;
    @BindView(R.id.my_viewPage)
    ViewPager mViewPager;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;

    private AreaUserListPageAdapter mAreaUserListPageAdapter;
    /**
     * Backing list of the pager adapter; page 1 replaces its contents and later pages are appended.
     */
    private List<ListUserBean> mListUserBeenArr = new ArrayList<>();
    private String mCid;
    /**
     * The user last shown by fillUserInfo. It stays null until a user is shown, and while it is
     * null the chat button does nothing.
     */
    private ListUserBean mListUserBean = null;
    /**
     * Page number of the next request; it is raised before a load-more call and lowered again if
     * that call fails, so it never drops below 1.
     */
    private int page = 1;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_area_user_list;
    }

    @OnClick({R.id.tv_chat, R.id.iv_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                if (mListUserBean != null) {
                    Common.showChat(this, mListUserBean.id);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mAreaUserListPageAdapter = new AreaUserListPageAdapter(this.mListUserBeenArr);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The next page loads only when more than 20 users are held and the second-to-last
                // one is selected. For example, with 25 users that is index 23, which is shown
                // as any other.
                if (mListUserBeenArr.size() > 20 && position == mListUserBeenArr.size() - 2) {
                    fillUserInfo(mListUserBeenArr.get(position));
                    showWaitDialog("正在加载中...", false);
                    // page is raised before the call so requestData asks for the following page;
                    // onError lowers it again if the call fails.
                    page++;
                    requestData(false);
                } else {
                    fillUserInfo(mListUserBeenArr.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mAreaUserListPageAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.AreaUserListEvent event) {
        switch (event.action) {
            case 1:
                // Action 1 opens the home page of the user at event.index in mListUserBeenArr;
                // every other action is ignored.
                UIHelp.showHomePagerActivity(this, this.mListUserBeenArr.get(event.index).id);
                break;
            default:
        }

    }

    /**
     * Remembers the user for the chat button and fills the header. For a user aged 26, the first
     * line is the nickname, two spaces, then 26岁. Marriage time and income are looked up through
     * Utils with their string-array resources, and height is followed by cm.
     */
    private void fillUserInfo(ListUserBean listUserBean) {
        this.mListUserBean = listUserBean;

        this.mTvNameAge.setText(listUserBean.user_nicename + "  " + listUserBean.age + "岁");
        this.mTvMarryTime.setText(Utils.getArrayStr(listUserBean.expect_marry_time, R.array.array_expect_marry_time));
        this.mTvDetailInfo.setText(listUserBean.height + "cm  年收入:" + Utils.getArrayStrSb(listUserBean.income, R.array
                .array_year_income_sb) + "  " + listUserBean.city);
    }

    @Override
    public void initData() {
        mCid = getIntent().getStringExtra("cid");

        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetUserClassDataList(mUserId, mCid, page, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    // The response is an object whose list field holds this page's users.
                    List<ListUserBean> listUserBeen = JSON.parseArray(jsonObject.getString("list"), ListUserBean.class);

                    // A later page with no users only shows a toast and keeps the list. Page 1
                    // replaces the list and shows its first user, if there is one. A later page
                    // with users is appended. When page 1 has no users the list empties, and the
                    // header keeps its previous user.
                    if (page != 1 && listUserBeen.size() == 0) {
                        AppContext.showToast("没有更多数据了");
                    } else {
                        if (page == 1 && listUserBeen.size() != 0) {
                            fillUserInfo(listUserBeen.get(0));
                        }
                        if (page == 1) {
                            mListUserBeenArr.clear();
                        }
                        mListUserBeenArr.addAll(listUserBeen);
                        mAreaUserListPageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
                // Undoes the increment from onPageSelected so the same page is asked for next
                // time; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, so events posted while it is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
