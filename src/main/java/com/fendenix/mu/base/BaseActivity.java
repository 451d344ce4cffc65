package com.fendenix.mu.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppManager;
import com.fendenix.mu.inter.BaseViewInterface;
import com.fendenix.mu.utils.DialogHelp;
import com.fendenix.mu.utils.TDevice;

/**
 * Activity 基类: sets the layout, binds the views, shows the title bar with a back arrow and an
 * optional "more" text on its right, then runs initView() and initData().
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseViewInterface {

    /**
     * The logged-in user's id and token ("" for guests), read when the screen opens and again
     * each time it comes back to the front.
     */
    protected String mUserId;
    protected String mUserToken;

    private ProgressDialog mWaitDialog;

    /**
     * The "more" text on the right of the title bar; hidden until setActivityMoreText.
     */
    private TextView mTvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        readLoginInfo();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initActionBar();
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        readLoginInfo();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void readLoginInfo() {
        mUserId = AppContext.getInstance().getUid();
        mUserToken = AppContext.getInstance().getToken();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (!hasActionBar()) {
            actionBar.hide();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        mTvMore = new TextView(this);
        mTvMore.setTextColor(Color.WHITE);
        mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TDevice.dpToPixel(12);
        mTvMore.setPadding(padding, 0, padding, 0);
        mTvMore.setGravity(Gravity.CENTER);
        mTvMore.setVisibility(View.GONE);
        actionBar.setCustomView(mTvMore, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The layout set as the content view; 0 sets none.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Screens that draw their own title bar return false.
     */
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * Loads the screen's data; isCache tells whether a cached copy may be used.
     */
    public void requestData(boolean isCache) {
    }

    @Override
    public void onClick(View v) {
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        setTitle(title);
    }

    /**
     * Shows text on the right of the title bar.
     */
    public void setActivityMoreText(String text) {
        if (mTvMore != null) {
            mTvMore.setText(text);
            mTvMore.setVisibility(View.VISIBLE);
        }
    }

    public void setActivityMoreOnClick(View.OnClickListener listener) {
        if (mTvMore != null) {
            mTvMore.setOnClickListener(listener);
        }
    }

    public void hideMoreText() {
        if (mTvMore != null) {
            mTvMore.setVisibility(View.GONE);
        }
    }

    public ProgressDialog showWaitDialog() {
        return showWaitDialog("加载中...");
    }

    public ProgressDialog showWaitDialog(String message) {
        return showWaitDialog(message, true);
    }

    public ProgressDialog showWaitDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return mWaitDialog;
        }
        if (mWaitDialog == null) {
            mWaitDialog = DialogHelp.getWaitDialog(this, message);
        } else {
            mWaitDialog.setMessage(message);
        }
        mWaitDialog.setCancelable(cancelable);
        mWaitDialog.setCanceledOnTouchOutside(cancelable);
        mWaitDialog.show();
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            try {
                mWaitDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    public View inflateView(int resId) {
        return getLayoutInflater().inflate(resId, null);
    }
}
