/*
 * Displays a read-only profile taken from the launching intent. initData pulls a UserBean
 * parcelable from the "data" extra, and fillUI copies each of its fields into a LineControllerView
 * row. Coded fields are turned into text through Utils.getArrayStr with a string-array resource.
 * Several free-text and numeric fields show a prompt placeholder when they are unset.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.Utils;

public class BaseInfoActivity extends BaseActivity {

    @BindView(R.id.lv_name)
    LineControllerView mLvName;
    @BindView(R.id.lv_birthday)
    LineControllerView mLvBirthday;
    @BindView(R.id.lv_character)
    LineControllerView mLvCharacter;
    @BindView(R.id.lv_height)
    LineControllerView mLvHeight;
    @BindView(R.id.lv_year_income)
    LineControllerView mLvIncome;
    @BindView(R.id.lv_work_address)
    LineControllerView mLvWorkAddress;
    @BindView(R.id.lv_expect_marry_time)
    LineControllerView mLvExpectMarryTime;
    @BindView(R.id.lv_nation)
    LineControllerView mLvNation;
    @BindView(R.id.lv_marriage_status)
    LineControllerView mLvMarriageStatus;
    @BindView(R.id.lv_occupation)
    LineControllerView mLvOccupation;
    @BindView(R.id.lv_faith)
    LineControllerView mLvFaith;
    @BindView(R.id.lv_smoke)
    LineControllerView mLvSmoke;
    @BindView(R.id.lv_family_order)
    LineControllerView mLvFamilyOrder;
    @BindView(R.id.lv_have_childern)
    LineControllerView mLvHaveChildern;
    @BindView(R.id.lv_address)
    LineControllerView mLvAddress;
    @BindView(R.id.lv_drink_wine)
    LineControllerView mLvDrinkWine;
    @BindView(R.id.lv_weight)
    LineControllerView mLvWeight;
    @BindView(R.id.lv_uid)
    LineControllerView mLvUid;
    @BindView(R.id.lv_work_year_num)
    LineControllerView mLvWorkYearNum;


    /**
     * Profile being shown. It is set only in initData and read without null checks in fillUI.
     */
    private UserBean mUserBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // fillUI dereferences the bean at once, so starting this screen without a "data" extra
        // fails here.
        mUserBean = getIntent().getParcelableExtra("data");
        fillUI();
    }

    private void fillUI() {
        setActionBarTitle("的基本资料");
        mLvName.setContent(mUserBean.user_nicename);
        mLvBirthday.setContent(mUserBean.birthday);
        // Coded fields go through Utils.getArrayStr with the string-array resource named for that
        // field, instead of being shown raw.
        mLvWorkYearNum.setContent(Utils.getArrayStr(mUserBean.work_year_num, R.array.array_work_year_num));
        mLvCharacter.setContent(Utils.getArrayStr(mUserBean.character, R.array.array_character));
        // Always shown as province-city. No placeholder applies here, unlike the address row
        // below.
        mLvWorkAddress.setContent(mUserBean.work_province + "-" + mUserBean.work_city);
        mLvIncome.setContent(Utils.getArrayStr(mUserBean.income, R.array.array_year_income));
        mLvExpectMarryTime.setContent(Utils.getArrayStr(mUserBean.expect_marry_time, R.array.array_expect_marry_time));
        mLvMarriageStatus.setContent(Utils.getArrayStr(mUserBean.marriage_status, R.array.array_marry_status));
        mLvFaith.setContent(Utils.getArrayStr(mUserBean.faith, R.array.array_faith));
        mLvSmoke.setContent(Utils.getArrayStr(mUserBean.smoke, R.array.array_smoke));
        mLvHaveChildern.setContent(Utils.getArrayStr(mUserBean.have_childern, R.array.array_have_child));
        // Null or empty text, as TextUtils.isEmpty tests it, shows the fill-in prompt instead of a
        // blank row.
        if (TextUtils.isEmpty(mUserBean.occupation))
            mLvOccupation.setContent("请填写");
        else
            mLvOccupation.setContent(mUserBean.occupation);
        if (TextUtils.isEmpty(mUserBean.family_order))
            mLvFamilyOrder.setContent("请填写");
        else
            mLvFamilyOrder.setContent(mUserBean.family_order);
        // Only province is tested. When it is set, the row shows province and city joined by a
        // dash.
        if (TextUtils.isEmpty(mUserBean.province))
            mLvAddress.setContent("请选择");
        else
            mLvAddress.setContent(mUserBean.province + "-" + mUserBean.city);
        // "0" marks an unset weight or height and shows the select prompt. Both fields must be
        // non-null, because equals is called on them directly.
        if (mUserBean.weight.equals("0"))
            mLvWeight.setContent("请选择");
        else
            mLvWeight.setContent(mUserBean.weight);
        if (mUserBean.height.equals("0"))
            mLvHeight.setContent("请选择");
        else
            mLvHeight.setContent(mUserBean.height);
        // The user id is shown as stored, with no placeholder.
        mLvUid.setContent(mUserBean.id);
        mLvDrinkWine.setContent(Utils.getArrayStr(mUserBean.drink_wine, R.array.array_smoke));
        mLvNation.setContent(Utils.getArrayStr(mUserBean.nation, R.array.array_notion));
    }
}
