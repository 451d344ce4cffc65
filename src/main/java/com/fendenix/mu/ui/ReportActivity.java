/*
 * Files a report against the user whose id arrives in the intent extra "userId". The type comes
 * from an OptionPicker over the R.array.array_report_type strings, the reason from the text box,
 * and pictures from the image list inherited from BaseImagePreviewActivity. The action bar's
 * "more" text acts as the submit button and runs requestReport, which checks type, reason and
 * pictures in that order before uploading.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseImagePreviewActivity;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 举报
 */

public class ReportActivity extends BaseImagePreviewActivity {
    @BindView(R.id.lv_select_report_type)
    LineControllerView mLvReportType;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;


    /**
     * Null until an option is picked; requestReport refuses to submit while it is null.
     */
    private String selectType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    @OnClick(R.id.lv_select_report_type)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_select_report_type:
                OptionPicker picker = new OptionPicker(this, getResources().getStringArray(R.array.array_report_type));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        // The option text itself, not its position, is stored and later sent as
                        // the report type.
                        selectType = option;
                        mLvReportType.setContent(selectType);
                    }
                });
                picker.show();
                break;
        }
    }

    @Override
    public void initView() {
        // Keeps the parent's view setup for the inherited image list.
        super.initView();
    }

    @Override
    public void initData() {
        setActionBarTitle("举报");

        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReport();
            }
        });
    }

    private void requestReport() {
        if (selectType == null) {
            AppContext.showToast("请选择举报类型");
            return;
        }

        String reason = mEtInput.getText().toString();
        if (reason.length() == 0) {
            AppContext.showToast("请填写举报内容");
            return;
        }

        // The inherited image list must hold at least one picture besides the add tile.
        if (mImageItemList.size() == (hasAddBtn() ? 1 : 0)) {
            // For example, when hasAddBtn() is true a list of size 1 holds only the tile, so this
            // message shows.
            AppContext.showToast("请上传举报图片");
            return;
        }

        showWaitDialog("正在提交...", false);

        // The reported user's id is read from the "userId" extra at submit time, and the whole
        // inherited image list is handed to the request.
        Api.requestReport(mUserId, mUserToken, getIntent().getStringExtra("userId"), selectType, reason, mImageItemList, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String json = Utils.checkoutApiReturn(s);
                // The dialog is hidden whether or not the reply passes checkoutApiReturn; only a
                // passing reply closes the screen.
                hideWaitDialog();
                if (json != null) {
                    AppContext.showToast("举报成功");

                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
                // Besides hiding the dialog, a failed request shows a retry message and keeps the
                // entered data.
                AppContext.showToast("网络错误，请稍后重试");
            }
        });
    }
}
