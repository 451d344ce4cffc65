/*
 * Shows one post with its replies and lets the user reply to it or toggle a follow on it. The post
 * arrives as a parcelable under the intent key data. initView inflates the post header and puts it
 * above the reply list. initData fills that header from the post and starts the reply fetch.
 * requestData replaces the reply list with the server's copy. A single onClick serves the reply
 * button, the avatar and the follow icon, and each of these starts its own request.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.DynamicImgAdapter;
import com.fendenix.mu.adapter.DynamicReplyAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.bean.DynamicReplyBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DynamicDetailActivity extends BaseActivity {

    private DynamicBean mDynamicBean;
    @BindView(R.id.et_reply_body)
    EditText mEtBody;
    @BindView(R.id.btn_reply_add)
    Button mBtnAdd;
    @BindView(R.id.my_recycleView)
    RecyclerView mRvReplyList;
    /**
     * These header views, like mPhotos and mIvAvatar further down, are found in the item_dynamic
     * view inflated in initView, not through view binding.
     */
    private TextView mTvName;
    private TextView mTvAge;
    private TextView mTvBody;
    private TextView mTvTime;
    private ImageView mIvFollow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    /**
     * Backing list handed to the reply adapter; requestData refills it in place and then notifies
     * that adapter.
     */
    private List<DynamicReplyBean> mDynamicReplyBeanList = new ArrayList<>();
    private DynamicReplyAdapter mDynamicReplyAdapter;

    /**
     * Reply-button clicks arrive through the view binding; avatar and follow clicks come from the
     * listeners set in initView.
     */
    @OnClick(R.id.btn_reply_add)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_reply_add:

                String body = mEtBody.getText().toString();
                // Empty text stops here with a toast, so no wait dialog or request is started.
                if (TextUtils.isEmpty(body)) {
                    AppContext.showToast("内容不能为空");
                    return;
                }

                showWaitDialog("正在发送...", false);
                Api.requestAddReply(mUserId, mUserToken, body, mDynamicBean.id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        hideWaitDialog();

                        String data = Utils.checkoutApiReturn(s);
                        // The input is cleared on any successful HTTP response, even when the API
                        // result is rejected; the toast and the reload happen only for a non-null
                        // result.
                        mEtBody.setText("");
                        if (data != null) {
                            AppContext.showToast("评论成功");
                            requestData(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideWaitDialog();
                    }
                });
                break;
            case R.id.item_iv_avatar:
                UIHelp.showHomePagerActivity(this, mDynamicBean.uid);
                break;
            case R.id.item_iv_follow:

                Api.requestFollowDynamicOrReply(mDynamicBean, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), 1, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String data = Utils.checkoutApiReturn(s);
                        if (data != null) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            // The server returns the new state in action, and the bean keeps that
                            // string. For example, action 1 turns the icon blue and any other
                            // value, such as 0, turns it gray.
                            mDynamicBean.follow = jsonObject.getString("action");
                            if (StringUtils.toInt(mDynamicBean.follow) == 1) {
                                mIvFollow.setImageResource(R.drawable.ic_feed_like_blue);
                            } else {
                                mIvFollow.setImageResource(R.drawable.ic_feed_like_gray);
                            }
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void initView() {
        setActionBarTitle("动态详情");

        // The header layout is inflated separately because it joins the screen only when it is
        // added to the reply adapter below.
        View view = inflateView(R.layout.item_dynamic);
        mTvName = (TextView) view.findViewById(R.id.item_tv_name);
        mTvAge = (TextView) view.findViewById(R.id.item_tv_age);
        mTvBody = (TextView) view.findViewById(R.id.item_tv_body);
        mTvTime = (TextView) view.findViewById(R.id.item_tv_time);
        mPhotos = (RecyclerView) view.findViewById(R.id.my_recycleView2);
        mIvAvatar = (ImageView) view.findViewById(R.id.item_iv_avatar);
        mIvFollow = (ImageView) view.findViewById(R.id.item_iv_follow);

        mIvAvatar.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);

        // 评论列表
        mRvReplyList.setLayoutManager(new LinearLayoutManager(this));
        mDynamicReplyAdapter = new DynamicReplyAdapter(mDynamicReplyBeanList);
        // As the adapter's header, the post scrolls together with its replies.
        mDynamicReplyAdapter.addHeaderView(view);
        mRvReplyList.setAdapter(mDynamicReplyAdapter);
    }

    private RecyclerView mPhotos;
    ImageView mIvAvatar;

    @Override
    public void initData() {

        // Must be set before requestData, which reads its id.
        mDynamicBean = getIntent().getParcelableExtra("data");

        requestData(false);

        mTvName.setText(mDynamicBean.user_nicename);
        // For example, age 25, province P and city C give 25岁  P-C.
        mTvAge.setText(mDynamicBean.age + "岁  " + mDynamicBean.province + "-" + mDynamicBean.city);
        mTvBody.setText(mDynamicBean.body);
        mTvTime.setText(mDynamicBean.addtime);

        if (StringUtils.toInt(mDynamicBean.follow) == 1) {
            mIvFollow.setImageResource(R.drawable.ic_feed_like_blue);
        } else {
            mIvFollow.setImageResource(R.drawable.ic_feed_like_gray);
        }

        // Photos are shown in a three-column grid.
        mPhotos.setLayoutManager(new GridLayoutManager(AppContext.getInstance(), 3));
        mPhotos.setAdapter(new DynamicImgAdapter(mDynamicBean.photos));

        // The avatar path is appended directly to AppConfig.MAIN_URL, and 0 is passed as the
        // placeholder.
        Utils.loadImageForView(AppContext.getInstance(), mIvAvatar, AppConfig.MAIN_URL + mDynamicBean.avatar, 0);
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetDynamicReply(mDynamicBean.id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                String data = Utils.checkoutApiReturn(s);
                if (data != null) {
                    // Clearing first makes each successful load a full replacement rather than an
                    // append.
                    mDynamicReplyBeanList.clear();
                    mDynamicReplyBeanList.addAll(JSON.parseArray(data, DynamicReplyBean.class));
                    mDynamicReplyAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
