/*
 * Shows the recommended users for one sex as a plain two-line list. initView reads the sex from
 * the Intent, sets the title and wires the adapter and row clicks. requestData fetches page 1 and
 * replaces the list held in mListUser. mListUser is shared by the network callback, the adapter
 * and the click listener, so a row's position always indexes the same user it shows.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The users recommended to a guest of the given sex ("sex": 1 man, 2 woman): the first page of the
 * guest list, one row per user.
 */
public class TestRecommendActivity extends BaseActivity {

    /**
     * A ListView despite the field's name; it is filled by UserListAdapter and not by a
     * RecyclerView adapter.
     */
    @BindView(R.id.my_recycleView)
    ListView mRecyclerView;

    /**
     * Owned by this screen: the adapter only reads it, and only onSuccess replaces its contents
     * before notifying the adapter.
     */
    private List<ListUserBean> mListUser = new ArrayList<>();
    private UserListAdapter mAdapter;
    private int mSex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_recommend;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Any value other than 2, including a missing extra, is treated as men for the title; the
        // raw value is still sent to the server unchanged.
        mSex = getIntent().getIntExtra("sex", 1);
        setActionBarTitle(mSex == 2 ? "推荐女士" : "推荐男士");
        mAdapter = new UserListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mListUser, which holds because
                // getItemId and getItem map one row to one list entry.
                UIHelp.showHomePagerActivity(TestRecommendActivity.this, mListUser.get(position).id);
            }
        });
    }

    @Override
    public void initData() {
        requestData(false);
    }

    @Override
    public void requestData(boolean refresh) {
        showWaitDialog("正在加载...", true);
        // Asked as a guest (uid "0"), page 1. Api adds IndexFragment.SEX for a guest; the screen
        // param "sex" is put after it under the same name and so carries this screen's sex
        // without changing the guest's own choice.
        Map<String, String> params = new HashMap<>();
        params.put("sex", String.valueOf(mSex));
        Api.requestGetIndexDataList("0", params, 1, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                // A null result leaves the current rows on screen unchanged; only the wait dialog
                // is closed.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject data = JSON.parseObject(res);
                    List<ListUserBean> listData = JSON.parseArray(data.getString("list"), ListUserBean.class);
                    // The list is cleared before the new rows are added, so this is a replace and
                    // not an append. When parsing yields no array, the screen shows an empty list.
                    mListUser.clear();
                    if (listData != null) {
                        mListUser.addAll(listData);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the dialog closes and the previous rows stay.
                hideWaitDialog();
            }
        });
    }

    private class UserListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListUser.size();
        }

        @Override
        public ListUserBean getItem(int position) {
            return mListUser.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView, so both texts are set on every call; otherwise a reused row would
         * keep the previous user's text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ListUserBean user = getItem(position);
            TextView tvName = (TextView) view.findViewById(android.R.id.text1);
            TextView tvInfo = (TextView) view.findViewById(android.R.id.text2);
            // Falls back to the user id when there is no nickname.
            tvName.setText(TextUtils.isEmpty(user.user_nicename) ? user.id : user.user_nicename);
            String info = "";
            // Builds, for example, age "28" and city "上海" into "28岁 · 上海"; with only a city it
            // gives "上海", and with neither it gives "" so that recycled text is cleared.
            if (!TextUtils.isEmpty(user.age)) {
                info += user.age + "岁";
            }
            if (!TextUtils.isEmpty(user.city)) {
                info += (info.length() > 0 ? " · " : "") + user.city;
            }
            tvInfo.setText(info);
            return view;
        }
    }
}
