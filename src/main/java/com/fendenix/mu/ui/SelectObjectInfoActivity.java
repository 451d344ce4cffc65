/*
 * Shows a read-only summary of someone's partner-selection preferences, taken from the
 * SelectObjBean passed in the intent extra "data". initData reads the bean and calls fillUI, which
 * copies each field into its row. Coded fields are turned into text by Utils.getArrayStrSb against
 * a string-array resource. The two locations are shown as "province-city". Weight, height and age
 * show a prompt when empty. The fields marked @BindView are filled by
 * SelectObjectInfoActivity_ViewBinding.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.SelectObjBean;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.Utils;

public class SelectObjectInfoActivity extends BaseActivity {

    @BindView(R.id.lv_drink_wine)
    LineControllerView mLvDrinkWine;
    @BindView(R.id.lv_smoke)
    LineControllerView mLvSmoke;
    @BindView(R.id.lv_character)
    LineControllerView mLvCharacter;
    @BindView(R.id.lv_work_year_num)
    LineControllerView mLvWorkYearNum;
    @BindView(R.id.lv_address)
    LineControllerView mLvAddress;
    @BindView(R.id.lv_work_address)
    LineControllerView mLvWorkAddress;
    @BindView(R.id.lv_weight)
    LineControllerView mLvWeight;
    @BindView(R.id.lv_height)
    LineControllerView mLvHeight;
    @BindView(R.id.lv_age)
    LineControllerView mLvAge;
    @BindView(R.id.tv_say)
    TextView mTvSay;
    @BindView(R.id.lv_year_income)
    LineControllerView mLvIncome;
    @BindView(R.id.lv_marriage_status)
    LineControllerView mLvMarriageStatus;
    @BindView(R.id.lv_faith)
    LineControllerView mLvFaith;
    @BindView(R.id.lv_have_childern)
    LineControllerView mLvHaveChildern;

    /**
     * Set only in initData. fillUI reads it without a null check, so the starting intent must
     * carry a SelectObjBean under "data".
     */
    private SelectObjBean mSelectObjBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_object_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The key "data" must match the one used by whoever starts this activity with the bean.
        mSelectObjBean = getIntent().getParcelableExtra("data");
        fillUI();
    }

    private void fillUI() {
        setActionBarTitle("择偶标准");
        // Each coded field is paired with its own string-array resource, which Utils.getArrayStrSb
        // uses to produce the displayed text.
        mLvIncome.setContent(Utils.getArrayStrSb(mSelectObjBean.income, R.array.array_year_income_sb));
        mLvMarriageStatus.setContent(Utils.getArrayStrSb(mSelectObjBean.marriage_status, R.array.array_marry_status_sb));
        mLvFaith.setContent(Utils.getArrayStrSb(mSelectObjBean.faith, R.array.array_faith_sb));
        mLvHaveChildern.setContent(Utils.getArrayStrSb(mSelectObjBean.have_childern, R.array.array_have_child_sb));

        mLvSmoke.setContent(Utils.getArrayStrSb(mSelectObjBean.smoke, R.array.array_smoke_sb));
        mLvDrinkWine.setContent(Utils.getArrayStrSb(mSelectObjBean.drink_wine, R.array.array_smoke_sb));
        mLvCharacter.setContent(Utils.getArrayStrSb(mSelectObjBean.character, R.array.array_character_sb));
        mLvWorkYearNum.setContent(Utils.getArrayStrSb(mSelectObjBean.work_year_num, R.array.array_work_year_num_sb));

        // Only province is tested, and city is appended as it is. For example, province "P" with
        // city "C" shows "P-C", while an empty province shows the prompt whatever city holds.
        if (TextUtils.isEmpty(mSelectObjBean.province)) {
            mLvAddress.setContent("请选择");
        } else {
            mLvAddress.setContent(mSelectObjBean.province + "-" + mSelectObjBean.city);
        }

        if (TextUtils.isEmpty(mSelectObjBean.work_province)) {
            mLvWorkAddress.setContent("请选择");
        } else {
            mLvWorkAddress.setContent(mSelectObjBean.work_province + "-" + mSelectObjBean.work_city);
        }

        // "0" means no restriction
        if (TextUtils.isEmpty(mSelectObjBean.weight)) {
            mLvWeight.setContent("请选择");
        } else {
            if (mSelectObjBean.weight.equals("0")) {
                mLvWeight.setContent("不限");
            } else {
                mLvWeight.setContent(mSelectObjBean.weight);
            }
        }

        // Same three-way rule as weight: empty or null shows the prompt, "0" shows "不限", and any
        // other string is shown verbatim.
        if (TextUtils.isEmpty(mSelectObjBean.height)) {
            mLvHeight.setContent("请选择");
        } else {
            if (mSelectObjBean.height.equals("0")) {
                mLvHeight.setContent("不限");
            } else {
                mLvHeight.setContent(mSelectObjBean.height);
            }
        }

        if (TextUtils.isEmpty(mSelectObjBean.age)) {
            mLvAge.setContent("请选择");
        } else {
            if (mSelectObjBean.age.equals("0")) {
                mLvAge.setContent("不限");
            } else {
                mLvAge.setContent(mSelectObjBean.age);
            }
        }

        // The free-text statement is shown as stored, with no empty-value prompt, unlike the rows
        // above.
        mTvSay.setText(mSelectObjBean.say);

    }

    @Override
    public void onClick(View v) {

    }
}
