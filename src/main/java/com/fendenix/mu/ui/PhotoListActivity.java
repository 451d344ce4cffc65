/*
 * Shows photos in a three-column grid, filled once from the server in initData. The request uses
 * the signed-in user's id (mUserId), and the reply is appended to the list the PhotoAdapter wraps.
 * Tapping any cell opens PhotoDetailActivity for the UserBean passed in the "user_info" extra.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.PhotoAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.PhotoBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PhotoListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerViewPhoto;

    /**
     * The adapter is built over this same list instance, so results are appended in place and the
     * adapter is then notified.
     */
    private List<PhotoBean> mListPhoto = new ArrayList<>();
    private PhotoAdapter mPhotoAdapter;
    private int p = 1;
    private UserBean mUserBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // The 3 passed to GridLayoutManager is the span count, which sets three photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mPhotoAdapter = new PhotoAdapter(mListPhoto, false, false);
        mRecyclerViewPhoto.setAdapter(mPhotoAdapter);
        mRecyclerViewPhoto.setLayoutManager(layoutManager);

        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not passed on, so the detail screen always opens on its
                // first page.
                UIHelp.showPhotoDetailActivity(mUserBean, PhotoListActivity.this);

            }
        });
    }

    @Override
    public void initData() {
        setActionBarTitle("自我展示");
        mUserBean = getIntent().getParcelableExtra("user_info");

        requestData(false);
    }

    @Override
    public void requestData(final boolean isCache) {
        // isCache is not read; every call fetches from the server and appends to whatever is
        // already listed.
        Api.requestGetPhoto(mUserId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                String res = Utils.checkoutApiReturn(s);

                if (res != null) {

                    List<PhotoBean> photoList = JSON.parseArray(res, PhotoBean.class);

                    mListPhoto.addAll(photoList);
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
