/*
 * Gathers name, region, birthday, sex and yearly income; onClick opens three pickers
 * (AddressPickTask, DatePicker and OptionPicker), whose results are kept in fields. doSubmit
 * checks these values in a fixed order, sends them with the uid and token from the intent, and, on
 * a reply that checkoutApiReturn lets through, builds the user with getUserBean and hands over to
 * Common.selectAuthType. initData reads the uid and token, and they are used only at submit time.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.model.JsonModel;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Profile completion after sign-up (or a login whose profile is not complete). Opened with the
 * extras "uid" and "token"; nobody is logged in yet.
 */
public class PerfectActivity extends BaseActivity {
    @BindView(R.id.et_perfect_name)
    EditText mEtName;
    @BindView(R.id.tv_perfect_address)
    TextView mTvAddress;
    @BindView(R.id.tv_perfect_birthday)
    TextView mTvBirthday;
    @BindView(R.id.rb_perfect_man)
    RadioButton mRbMan;
    @BindView(R.id.rb_perfect_woman)
    RadioButton mRbWoman;
    @BindView(R.id.tv_perfect_income)
    TextView mTvIncome;

    private String mUid;
    private String mToken;
    /**
     * Empty until a place is picked; doSubmit rejects empty values, and selectAddress reopens the
     * picker at the stored choice.
     */
    private String mProvince = "";
    private String mCity = "";
    /**
     * The picker's year, month and day strings joined with "-"; empty means not chosen.
     */
    private String mBirthday = "";
    // 1-based position in array_year_income, as the profile stores it; 0 = not chosen.
    private int mIncome = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    @OnClick({R.id.tv_perfect_address, R.id.tv_perfect_birthday, R.id.tv_perfect_income, R.id.btn_perfect_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_perfect_address:
                selectAddress();
                break;
            case R.id.tv_perfect_birthday:
                selectBirthday();
                break;
            case R.id.tv_perfect_income:
                selectIncome();
                break;
            case R.id.btn_perfect_submit:
                doSubmit();
                break;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setActionBarTitle("完善资料");
        mUid = getIntent().getStringExtra("uid");
        mToken = getIntent().getStringExtra("token");
    }

    private void selectAddress() {
        AddressPickTask task = new AddressPickTask(this);
        // Only province and city are stored, so the picker shows two columns and the county the
        // callback receives is not needed.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                AppContext.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mProvince = province.getAreaName();
                mCity = city.getAreaName();
                mTvAddress.setText(mProvince + "-" + mCity);
            }
        });
        // The first time, the picker opens on 北京市 and 东城区; later it reopens on the last stored
        // choice.
        if (TextUtils.isEmpty(mProvince)) {
            task.execute("北京市", "东城区");
        } else {
            task.execute(mProvince, mCity);
        }
    }

    private void selectBirthday() {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setRangeStart(1900, 8, 29);
        picker.setRangeEnd(2017, 1, 1);
        picker.setSelectedItem(1980, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mBirthday = year + "-" + month + "-" + day;
                mTvBirthday.setText(mBirthday);
            }
        });
        picker.show();
    }

    private void selectIncome() {
        final String[] items = Utils.getResourcesStringArray(R.array.array_year_income);
        OptionPicker picker = new OptionPicker(this, items);
        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(true);
        // mIncome is 1-based, so a stored 3 reselects index 2; with 0 the picker keeps its default
        // position.
        if (mIncome > 0) {
            picker.setSelectedIndex(mIncome - 1);
        }
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Converted to 1-based: the first item, index 0, is stored as 1, which keeps 0
                // free to mean not chosen.
                mIncome = index + 1;
                mTvIncome.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Every field is required; the first one missing shows a toast and stops.
     */
    private void doSubmit() {
        final String name = mEtName.getText().toString().trim();
        if (name.length() == 0) {
            AppContext.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity)) {
            AppContext.showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(mBirthday)) {
            AppContext.showToast("请选择出生日期");
            return;
        }
        // 1 = man, 2 = woman, as SelectSexActivity uses them.
        int sex = mRbMan.isChecked() ? 1 : (mRbWoman.isChecked() ? 2 : 0);
        // With neither radio button checked, sex is 0 and the submit stops here.
        if (sex == 0) {
            AppContext.showToast("请选择性别");
            return;
        }
        if (mIncome == 0) {
            AppContext.showToast("请选择年收入");
            return;
        }
        // The wait dialog is hidden again in both onSuccess and onError.
        showWaitDialog("正在提交...", false);
        Api.requestPerfectInfo(mUid, mToken, name, mProvince, mCity, mBirthday, sex, mIncome, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                // When this yields null, no login follows and the screen stays open.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // Not logged in yet: choosing the verification type logs in (IM and local)
                    // and opens the chosen screen.
                    Common.selectAuthType(PerfectActivity.this, getUserBean(res, name), true);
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
     * The user to log in: the reply if it holds the user, else the login reply stored under
     * "requestLog" when it is this user's, else one made of the uid and token this screen got.
     */
    private SimpleUserBean getUserBean(String res, String name) {
        SimpleUserBean bean = null;
        try {
            // JSON.parse accepts any JSON value, but only an object is converted; a string, number
            // or array reply leaves bean null.
            Object reply = JSON.parse(res);
            if (reply instanceof JSONObject) {
                bean = ((JSONObject) reply).toJavaObject(SimpleUserBean.class);
            }
        } catch (JSONException e) {
            // the reply is not the user (plain text); fall through
        }
        // A reply user whose id differs from mUid is discarded; for example, with mUid "42" and a
        // reply id of "7", the stored login reply is tried next.
        if (bean == null || !TextUtils.equals(mUid, bean.id)) {
            bean = null;
            // Only the first row stored under this key is checked.
            List<JsonModel> list = DBManager.getInstance(this).queryByKey("requestLog");
            if (list.size() != 0) {
                SimpleUserBean saved = JSON.parseObject(list.get(0).getValue(), SimpleUserBean.class);
                if (saved != null && TextUtils.equals(mUid, saved.id)) {
                    bean = saved;
                }
            }
        }
        if (bean == null) {
            bean = new SimpleUserBean();
            bean.id = mUid;
        }
        // Whichever source the bean came from, an empty token or nickname is filled from this
        // screen's token and the name just entered.
        if (TextUtils.isEmpty(bean.token)) {
            bean.token = mToken;
        }
        if (TextUtils.isEmpty(bean.user_nicename)) {
            bean.user_nicename = name;
        }
        return bean;
    }
}
