/*
 * Edits one user-profile value on a generic single-field screen. The caller's intent supplies the
 * starting value, the parameter name, the length bounds, a label for the error message and the
 * title. Pressing 提交 checks the input length against the bounds and sends it as "key|value" with
 * the user's id and token. The screen closes once the server accepts the value.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

//修改用户信息
public class FullChangeInfoActivity extends BaseActivity {

    public static final String DEFAULT = "default";
    public static final String SUBMIT_KEY = "key";
    public static final String MAX_LENGTH = "max_l";
    public static final String MIN_LENGTH = "min_l";
    public static final String PROMPT = "prompt";
    public static final String TITLE = "title";

    @BindView(R.id.et_input)
    EditText mEtInput;

    //初始值
    private String mSubmitVal;
    //提交时参数的名字
    private String mSubmitKey;
    //提交信息时的最大长度
    private int mCheckoutMaxL;
    //提交信息时的最小长度
    private int mCheckoutMinL;

    private String mPrompt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_change_info;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        //要修改的数据
        mSubmitVal = getIntent().getStringExtra(DEFAULT);
        mSubmitKey = getIntent().getStringExtra(SUBMIT_KEY);
        // Missing bounds default to 0. With a max of 0, any non-empty input fails the check, so
        // callers need to pass MAX_LENGTH.
        mCheckoutMaxL = getIntent().getIntExtra(MAX_LENGTH, 0);
        mCheckoutMinL = getIntent().getIntExtra(MIN_LENGTH, 0);
        mPrompt = getIntent().getStringExtra(PROMPT);
        setActionBarTitle(getIntent().getStringExtra(TITLE));

        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditUserInfo();
            }
        });

        mEtInput.setText(mSubmitVal);
    }

    private void requestEditUserInfo() {
        mSubmitVal = mEtInput.getText().toString();
        // Both bounds are inclusive: with min 2 and max 10, lengths 2 through 10 pass, while "a"
        // (1 character) or 11 characters show the toast.
        if (mSubmitVal.length() > mCheckoutMaxL || mSubmitVal.length() < mCheckoutMinL) {
            AppContext.showToast(mPrompt + "长度不能小于" + mCheckoutMinL + "大于" + mCheckoutMaxL);
        } else {
            showWaitDialog();
            // Key and value are joined with a bar, so key "name" and value "abc" give "name|abc".
            // The value is sent as typed, and a bar inside it is not escaped.
            String data = mSubmitKey + "|" + mSubmitVal;
            Api.requestEditUserInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), data, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    // The screen closes only once the server has taken the value; otherwise it stays.
                    if (Utils.checkoutApiReturn(s) != null) {
                        FullChangeInfoActivity.this.finish();
                    }
                }
            });
        }
    }

}
