/*
 * Posts a new dynamic made of the text in mEtInput and up to three images collected in the
 * inherited mImageItemList. The action bar's more button sends it. Empty text is refused with a
 * toast before any request. A wait dialog covers the request and is hidden on success and on
 * error; only an accepted reply finishes the activity.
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PushDynamicActivity extends BaseImagePreviewActivity {


    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    @BindView(R.id.et_input)
    EditText mEtInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_dynamic;
    }

    @Override
    @OnClick({R.id.rl_input_body, R.id.tv_topic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input_body:
                // Tapping anywhere in the input area raises the keyboard for mEtInput, not just
                // tapping the field itself.
                KeyboardUtils.showSoftInput(mEtInput);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        setActionBarTitle("发布动态");
        // The more button on the action bar is the only trigger for requestAddDynamic.
        setActivityMoreText("发布");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddDynamic();
            }
        });

    }

    /**
     * 请求添加动态
     */
    private void requestAddDynamic() {
        String body = mEtInput.getText().toString();
        // Only zero-length text is refused; a body of just spaces passes this check and is sent.
        if (TextUtils.isEmpty(body)) {
            AppContext.showToast("请输入发布内容");
        } else {
            showWaitDialog("正在发布动态...", false);
            Api.requestAddDynamic(mUserId, mUserToken, body, mImageItemList, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The dialog is hidden before the reply is checked, so it closes even when
                    // Utils.checkoutApiReturn rejects the reply. The screen then stays open with
                    // its input intact.
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        AppContext.showToast("发布成功");
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Without this override, a network failure would leave the non-cancelable wait
                    // dialog on screen.
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    protected int getImgMaxCount() {
        // Overrides the image limit of BaseImagePreviewActivity, allowing up to 3 images per post.
        return 3;
    }
}
