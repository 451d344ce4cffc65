/*
 * Edits one user detail field. Its title, hint, starting value, length limits and submit key all
 * arrive as intent extras under the constants below. initData reads them, and the title bar's
 * submit text calls requestEditUserInfo, which checks the length and posts the key/value pair. An
 * accepted reply sets REFRESH_DATA_RESULT and finishes, so the caller can reload. onDestroy
 * cancels OkGo requests tagged "requestEditUserDetailInfo".
 */
package com.fendenix.mu.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.fragment.UserCenterFragment;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class EditUserDetailInfoActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String PROMPT = "prompt";
    public static final String SUBMIT_KEY = "key";
    public static final String DEFAULT = "default";
    public static final String MIN_LENGTH = "min_l";
    public static final String MAX_LENGTH = "max_l";
    /**
     * Inclusive length limits read from MAX_LENGTH and MIN_LENGTH; both default to 0 when the
     * extra is missing.
     */
    private int mCheckoutMaxL;
    private int mCheckoutMinL;
    /**
     * Field name from the SUBMIT_KEY extra, sent unchanged alongside the text.
     */
    private String mSubmitKey;
    /**
     * Starts as the DEFAULT extra and later holds the text last submitted.
     */
    private String mSubmitVal;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_length)
    TextView mTvLength;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_detail_info;
    }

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
        mEtInput.requestFocus();
    }

    @Override
    public void initData() {
        setActivityMoreText("提交");
        setActionBarTitle(getIntent().getStringExtra(TITLE));
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditUserInfo();
            }
        });
        mCheckoutMaxL = getIntent().getIntExtra(MAX_LENGTH, 0);
        mCheckoutMinL = getIntent().getIntExtra(MIN_LENGTH, 0);
        mSubmitKey = getIntent().getStringExtra(SUBMIT_KEY);
        mSubmitVal = getIntent().getStringExtra(DEFAULT);
        mEtInput.setHint(getIntent().getStringExtra(PROMPT));
        // A null or empty default leaves the field blank, so the PROMPT hint shows.
        if (!TextUtils.isEmpty(mSubmitVal)) {
            mEtInput.setText(mSubmitVal);
        }
    }

    private void requestEditUserInfo() {
        mSubmitVal = mEtInput.getText().toString();
        // Text passes when min <= length <= max. With min 2 and max 10, "a" (length 1) and any
        // 11-character text get the toast, while "ab" is sent. Without the extras both limits are
        // 0, so only empty text passes.
        if (mSubmitVal.length() > mCheckoutMaxL || mSubmitVal.length() < mCheckoutMinL) {
            AppContext.showToast("内容长度不能小于" + mCheckoutMinL + "大于" + mCheckoutMaxL);
        } else {
            showWaitDialog("正在提交数据...", false);
            // Uses the uid and token held by AppContext.
            Api.requestEditUserDetailInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), mSubmitKey, mSubmitVal, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    // setResult and finish() run only when checkoutApiReturn accepts the reply;
                    // a rejected edit stays on screen with its toast.
                    if (Utils.checkoutApiReturn(s) != null) {
                        setResult(UserCenterFragment.REFRESH_DATA_RESULT);
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // On an error only the dialog closes; the text stays for another try.
                    hideWaitDialog();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo request still tagged "requestEditUserDetailInfo" when the screen is
        // destroyed.
        OkGo.getInstance().cancelTag("requestEditUserDetailInfo");
    }
}
