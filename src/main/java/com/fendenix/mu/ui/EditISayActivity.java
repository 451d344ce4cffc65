/*
 * Lets the user edit a single "say" text and save it to the server. initData fills the box from
 * the "defaultStr" extra. The title bar's save text calls requestEditSelectObject, and an accepted
 * reply closes the screen. Tapping the input area focuses the field and toggles the soft keyboard.
 */
package com.fendenix.mu.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class EditISayActivity extends BaseActivity {
    @BindView(R.id.et_input)
    EditText mEtInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_isay;
    }

    /**
     * A tap anywhere in rl_input_body focuses the field and toggles the keyboard, so the larger
     * area acts as the input target.
     */
    @OnClick({R.id.rl_input_body})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input_body:
                mEtInput.requestFocus();
                ((InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    public void initView() {
        setActionBarTitle("想对你说");
        setActivityMoreText("保存");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditSelectObject();
            }
        });
    }

    private void requestEditSelectObject() {
        String say = mEtInput.getText().toString();
        // Empty text only shows a toast; no request is sent.
        if (say.length() == 0) {
            AppContext.showToast("请填写内容");
        } else {
            showWaitDialog("正在保存...", false);
            // The value is sent as "say|<text>;", so the text "hi" sends "say|hi;". mUserId and
            // mUserToken come from BaseActivity.
            Api.requestEditSelectObjectInfo(mUserId, mUserToken, "say|" + say + ";", new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String res = Utils.checkoutApiReturn(s);
                    // The dialog is hidden whether or not checkoutApiReturn accepts the reply.
                    // Only an accepted reply finishes the activity; a rejected one leaves the text
                    // on screen for another try.
                    hideWaitDialog();
                    if (res != null) {
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // On an error only the dialog closes, and the screen stays open.
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void initData() {
        mEtInput.setText(getIntent().getStringExtra("defaultStr"));
    }
}
