/*
 * Lets the user apply for matchmaker verification with a baptism month, a province-city pair and a
 * church name. On start it loads any earlier application: a non-zero state fills the three fields
 * from info, and states 1 and 2 relabel and disable the submit button. Month and city are filled
 * only through the two pickers, and the church is typed. Submit requires all three to be non-empty
 * and closes the screen after the server accepts them.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

//申请媒人认证
public class FullEditApplyMatchmakerInfoActivity extends BaseActivity {


    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.et_church)
    EditText mEtChurch;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_edit_apply_matchmaker_info;
    }

    @Override
    @OnClick({R.id.rl_time, R.id.rl_city, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time:
                onYearMonthDayPicker();
                break;
            case R.id.rl_city:
                selectCity();
                break;
            case R.id.btn_submit:
                // The values are read back from the displayed text, so what the pickers wrote (for
                // example "2001-05" and "Province-City") is exactly what gets sent.
                String time = mTvTime.getText().toString();
                String city = mTvCity.getText().toString();
                String church = mEtChurch.getText().toString();

                // Any one empty field blocks the request, and only the toast is shown.
                if (TextUtils.isEmpty(time) || TextUtils.isEmpty(city) || TextUtils.isEmpty(church)) {
                    AppContext.showToast("请填写完整信息");
                } else {
                    showWaitDialog("正在提交...", false);
                    Api.requestApplyMatchmaker(mUserId, mUserToken, time, city, church, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            hideWaitDialog();
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null) {
                                AppContext.showToast("提交成功");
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
                break;
        }
    }



    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("填写私人管家信息");

        Api.requestApplyMatchmakerInfo(mUserId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {

                    JSONObject data = JSON.parseObject(res);
                    // State 0 leaves the fields empty for a first application. Any other state
                    // reads city, be_baptized_time and be_baptized_church from the info object.
                    if (data.getIntValue("state") != 0) {
                        mTvCity.setText(data.getJSONObject("info").getString("city"));
                        mTvTime.setText(data.getJSONObject("info").getString("be_baptized_time"));
                        mEtChurch.setText(data.getJSONObject("info").getString("be_baptized_church"));
                    }

                    // States other than 1 and 2, including 0, leave the submit button enabled with
                    // its layout label, so the user can still submit.
                    switch (data.getIntValue("state")) {
                        case 1:
                            mBtnSubmit.setText("审核中");
                            mBtnSubmit.setEnabled(false);
                            break;
                        case 2:
                            mBtnSubmit.setText("审核通过");
                            mBtnSubmit.setEnabled(false);
                            break;
                    }
                }
            }
        });
    }

    private void selectCity() {
        AddressPickTask task = new AddressPickTask(this);
        // The county column is hidden, so the callback's county is not used and only the province
        // and the city appear in the text.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {

            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The names are joined with a dash, so 广东省 and 广州市 give 广东省-广州市.
                mTvCity.setText(province.getAreaName() + "-" + city.getAreaName());

            }
        });
        // These two strings are the arguments the task is started with.
        task.execute("北京市", "东城区");
    }

    public void onYearMonthDayPicker() {

        // 只选择年月，不显示时间
        DateTimePicker picker = new DateTimePicker(this, 1, DateTimePicker.NONE);
        // Years before 1970 cannot be picked; the range starts at January 1970.
        picker.setDateRangeStart(1970, 1);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String hour, String minute) {
                // hour and minute are ignored, and the text becomes year-month, so 2001 and 05
                // give 2001-05.
                mTvTime.setText(year + "-" + month);

            }
        });
        picker.show();
    }
}
