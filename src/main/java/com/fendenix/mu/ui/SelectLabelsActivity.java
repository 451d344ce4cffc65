/*
 * Lets the user tick labels within one category, add custom labels and submit the ticked set.
 * initData reads the category name, sets up the submit action and calls requestData. requestData
 * reads the category id from the intent and appends the server's labels to the list. Tapping a row
 * toggles is_check, and the add dialog appends new unticked labels. Submit sends every ticked
 * label as "name-type;" entries and closes the screen once the reply passes checkoutApiReturn.
 */
package com.fendenix.mu.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.SelectLabelsAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.InterestLabelBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectLabelsActivity extends BaseActivity {

    @BindView(R.id.my_recycleView)
    RecyclerView mRecyclerView;

    /**
     * Holds both the server's labels and locally added ones. It is passed to the adapter, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<InterestLabelBean> mInterestLabelBeanList = new ArrayList<>();
    private SelectLabelsAdapter mSelectLabelsAdapter;
    /**
     * Category id, set in requestData from the intent. Submit sends it, and initData calls
     * requestData at its end, so the id is read before the submit button can be used.
     */
    private String mCid;
    private String mName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_interest;
    }

    @Override
    @OnClick({R.id.rl_add_label})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_label:
                new MaterialDialog.Builder(this)
                        .title(mName)
                        .content("输入您的标签，创建多个标签请用分号“;”隔开")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("输入您的标签，创建多个标签请用分号“;”隔开", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Each part of the input split on ";" becomes one label, so "a;b"
                                // gives two labels. split drops trailing empty parts, so "a;"
                                // gives one. New labels get type "1" and is_check "0", so they are
                                // submitted only once tapped.
                                String[] labelNames = input.toString().split(";");
                                for (String labelName : labelNames) {
                                    InterestLabelBean label = new InterestLabelBean();
                                    label.name = labelName;
                                    label.type = "1";
                                    label.is_check = "0";
                                    mInterestLabelBeanList.add(label);
                                }
                                mSelectLabelsAdapter.notifyDataSetChanged();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void initView() {
        mSelectLabelsAdapter = new SelectLabelsAdapter(mInterestLabelBeanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSelectLabelsAdapter);
        mSelectLabelsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A label whose is_check reads as 1 becomes "0"; any other value becomes "1".
                if (StringUtils.toInt(mInterestLabelBeanList.get(position).is_check) == 1) {
                    mInterestLabelBeanList.get(position).is_check = "0";
                } else {
                    mInterestLabelBeanList.get(position).is_check = "1";
                }
                mSelectLabelsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        mName = getIntent().getStringExtra("name");
        setActionBarTitle(mName);

        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the upload string from ticked labels in list order; for example, ticked
                // "a" and "b" of type "1" give "a-1;b-1;". If none is ticked, the empty string is
                // still sent.
                String labels = "";
                for (InterestLabelBean interestLabelBean : mInterestLabelBeanList) {
                    if (interestLabelBean.is_check.equals("1")) {
                        labels += interestLabelBean.name + "-" + interestLabelBean.type + ";";
                    }
                }
                showWaitDialog("正在提交...", false);
                Api.requestAddCustomLabel(mUserId, mUserToken, mCid, labels, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        hideWaitDialog();
                        String res = Utils.checkoutApiReturn(s);
                        // The screen closes only when checkoutApiReturn returns non-null;
                        // otherwise it stays open with the selection unchanged.
                        if (res != null) {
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
        });

        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        mCid = getIntent().getStringExtra("cid");
        Api.requestGetClassLabel(mUserId, mCid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // Server labels are appended to whatever the list already holds, including
                    // labels added before the reply arrives.
                    mInterestLabelBeanList.addAll(JSON.parseArray(res, InterestLabelBean.class));
                    mSelectLabelsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
