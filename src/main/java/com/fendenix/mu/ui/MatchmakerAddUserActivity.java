/*
 * Posts a typed note together with the images kept by the base preview class, then closes the
 * screen once the server accepts it. initData makes the action bar's extra button call
 * requestAddInfo. That method rejects an empty note with a toast before any request is sent. The
 * wait dialog it opens is hidden in both the success and the error callback.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseImagePreviewActivity;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MatchmakerAddUserActivity extends BaseImagePreviewActivity {
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input)
    EditText mEtInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matchmaker_add_user;
    }

    @OnClick({})
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        setActionBarTitle("发布信息");
        setActivityMoreText("发布");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddInfo();
            }
        });
    }

    private void requestAddInfo(){
        String note = mEtInput.getText().toString();
        if(TextUtils.isEmpty(note)){
            AppContext.showToast("请输入发布内容");
            return;
        }
        showWaitDialog("正在发布信息...", false);
        // The screen finishes only when Utils.checkoutApiReturn yields a non-null result. Any
        // other reply leaves the activity open with the note and images still in place, so the
        // user can try again.
        Api.requestAddUserInfo(mUserId, mUserToken, note, mImageItemList, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                if(Utils.checkoutApiReturn(s) != null){
                    AppContext.showToast("发布成功");
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
            }
        });
    }

    /**
     * Returns 9 as the image limit that the base preview class reads.
     */
    @Override
    protected int getImgMaxCount() {
        return 9;
    }
}
