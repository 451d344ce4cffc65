/*
 * Shows and edits a stored set of selection criteria (age, height, weight, income, addresses,
 * habits and a free-text note), one row per attribute. Each onResume loads the criteria from the
 * server, caches the raw reply and fills every row through fillUI. Tapping a row stores the
 * attribute name in key and opens a range picker, an option list or an address dialog. The choice
 * is sent as a "name|value" string, and each successful edit triggers a fresh load, so the rows
 * are redrawn from the server's reply rather than from the local choice.
 */
package com.fendenix.mu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.SelectObjBean;
import com.fendenix.mu.ui.AddressPickTask;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.SharedPreUtil;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.TLog;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 编辑选择对象属性
 */

public class EditSelectObjectFragment extends BaseFragment {

    @BindView(R.id.lv_address)
    LineControllerView mLvAddress;
    @BindView(R.id.lv_work_address)
    LineControllerView mLvWorkAddress;
    @BindView(R.id.lv_character)
    LineControllerView mLvCharacter;
    @BindView(R.id.lv_have_childern)
    LineControllerView mLvHaveChildern;
    @BindView(R.id.lv_smoke)
    LineControllerView mLvSmoke;
    @BindView(R.id.lv_year_income)
    LineControllerView mLvIncome;
    @BindView(R.id.lv_drink_wine)
    LineControllerView mLvDrinkWine;
    @BindView(R.id.lv_height)
    LineControllerView mLvHeight;
    @BindView(R.id.lv_weight)
    LineControllerView mLvWeight;
    @BindView(R.id.lv_work_year_num)
    LineControllerView mLvWorkYearNum;
    @BindView(R.id.lv_age)
    LineControllerView mLvAge;
    @BindView(R.id.lv_marriage_status)
    LineControllerView mLvMarriageStatus;
    @BindView(R.id.lv_faith)
    LineControllerView mLvFaith;
    @BindView(R.id.tv_say)
    TextView mTvSay;

    /**
     * Kept in a field so the button listeners created inside bindView can dismiss the dialog after
     * handling a tap.
     */
    private BottomDialog mBottomDialog; // 选择地址的底部弹窗

    /**
     * Null until the first load finishes; onClick returns early while it is null, and fillUI reads
     * it without checks.
     */
    private SelectObjBean mSelectObjBean; // 选择对象信息

    /**
     * Set by onClick just before a picker opens and read later by that picker's listener when the
     * user confirms, so it names the attribute of the most recently opened picker.
     */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_edit_select_object, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the rows every time the fragment resumes.
        requestData(false);
    }

    @Override
    protected void requestData(boolean cache) {
        // The cache holds the last raw result written by a network success. It is read only when
        // cache is true.
        String temp = SharedPreUtil.getString(getContext(), "select_obj_temp", "");
        if (cache && !TextUtils.isEmpty(temp)) { // 使用缓存
            // With cache true and a stored value the network is skipped entirely; every call in
            // this file passes false.
            mSelectObjBean = JSON.parseObject(temp, SelectObjBean.class);
            fillUI();
        }else {
            Api.requestGetSelectObjectInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String res = Utils.checkoutApiReturn(s);
                    mSelectObjBean = JSON.parseObject(res, SelectObjBean.class);
                    SharedPreUtil.put(getContext(), "select_obj_temp", res);
                    fillUI();
                }
            });
        }
    }

    /**
     * Writes every row from mSelectObjBean. Enumerated fields become labels through getArrayStrSb
     * with their string array; drink_wine uses the smoke array, the same one onClick offers for
     * that row.
     */
    private void fillUI() {

        mLvIncome.setContent(Utils.getArrayStrSb(mSelectObjBean.income, R.array.array_year_income_sb));
        mLvMarriageStatus.setContent(Utils.getArrayStrSb(mSelectObjBean.marriage_status, R.array.array_marry_status_sb));
        mLvFaith.setContent(Utils.getArrayStrSb(mSelectObjBean.faith, R.array.array_faith_sb));
        mLvHaveChildern.setContent(Utils.getArrayStrSb(mSelectObjBean.have_childern, R.array.array_have_child_sb));
        mLvSmoke.setContent(Utils.getArrayStrSb(mSelectObjBean.smoke, R.array.array_smoke_sb));
        mLvDrinkWine.setContent(Utils.getArrayStrSb(mSelectObjBean.drink_wine, R.array.array_smoke_sb));
        mLvWorkYearNum.setContent(Utils.getArrayStrSb(mSelectObjBean.work_year_num, R.array.array_work_year_num_sb));
        mLvCharacter.setContent(Utils.getArrayStrSb(mSelectObjBean.character, R.array.array_character_sb));

        // An empty province shows 不限, which is what the dialog's first button produces by sending
        // empty names; otherwise province and city are joined with a dash.
        if (TextUtils.isEmpty(mSelectObjBean.province)) mLvAddress.setContent("不限");
        else mLvAddress.setContent(mSelectObjBean.province + "-" + mSelectObjBean.city);

        if (TextUtils.isEmpty(mSelectObjBean.work_province)) mLvWorkAddress.setContent("不限");
        else mLvWorkAddress.setContent(mSelectObjBean.work_province + "-" + mSelectObjBean.work_city);

        // Range fields have three states: empty shows 请选择, "0" shows 不限 (what select sends for its
        // first entry), and anything else is shown as stored, e.g. "25-30". Height and age below
        // follow the same rule.
        if (TextUtils.isEmpty(mSelectObjBean.weight)) {
            mLvWeight.setContent("请选择");
        }else {
            if (mSelectObjBean.weight.equals("0")) mLvWeight.setContent("不限");
            else mLvWeight.setContent(mSelectObjBean.weight);
        }

        if (TextUtils.isEmpty(mSelectObjBean.height)) {
            mLvHeight.setContent("请选择");
        }else {
            if (mSelectObjBean.height.equals("0")) mLvHeight.setContent("不限");
            else mLvHeight.setContent(mSelectObjBean.height);
        }

        if (TextUtils.isEmpty(mSelectObjBean.age)) {
            mLvAge.setContent("请选择");
        }else {
            if (mSelectObjBean.age.equals("0")) mLvAge.setContent("不限");
            else mLvAge.setContent(mSelectObjBean.age);
        }

        mTvSay.setText(mSelectObjBean.say);
    }

    /**
     * Each row maps to one attribute and one chooser: numeric ranges go to select with their
     * bounds, enumerations go to showOptionSelect with isPos true so the index is sent, and the
     * two address rows go to the address dialog with type 1 or 2.
     */
    @Override
    @OnClick({R.id.rl_edit_say,
            R.id.lv_address,
            R.id.lv_character,
            R.id.lv_work_year_num,
            R.id.lv_weight,
            R.id.lv_height,
            R.id.lv_have_childern,
            R.id.lv_year_income,
            R.id.lv_smoke,
            R.id.lv_drink_wine,
            R.id.lv_faith,
            R.id.lv_marriage_status,
            R.id.lv_work_address,
            R.id.lv_age})
    public void onClick(View v) {
        // Ignores taps until the first load has filled mSelectObjBean.
        if (mSelectObjBean == null) return;
        switch (v.getId()) {
            case R.id.rl_edit_say:
                if (mSelectObjBean != null)
                    UIHelp.showEditSayActivity(getContext(), mSelectObjBean.say);
                break;
            case R.id.lv_age:
                key = "age";
                select(18, 100);
                break;
            case R.id.lv_work_year_num:
                key = "work_year_num";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_work_year_num_sb), true);
                break;
            case R.id.lv_height:
                key = "height";
                select(140, 200);
                break;
            case R.id.lv_year_income:
                key = "income";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_year_income_sb), true);
                break;
            case R.id.lv_work_address:
                // Address rows leave key unchanged; requestChangeArea writes its own field names.
                changeEditAddressParam(1);
                break;
            case R.id.lv_address:
                changeEditAddressParam(2);
                break;
            case R.id.lv_marriage_status:
                key = "marriage_status";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_marry_status_sb), true);
                break;
            case R.id.lv_faith:
                key = "faith";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_faith_sb), true);
                break;
            case R.id.lv_drink_wine:
                key = "drink_wine";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_smoke_sb), true);
                break;
            case R.id.lv_smoke:
                key = "smoke";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_smoke_sb), true);
                break;
            case R.id.lv_have_childern:
                key = "have_childern";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_have_child_sb), true);
                break;
            case R.id.lv_weight:
                key = "weight";
                select(30, 200);
                break;
            case R.id.lv_character:
                key = "character";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_character_sb), true);
                break;
        }
    }

    /**
     * 范围选择器
     * @param min 最小值
     * @param max 最大值
     */
    public void select(final int min, final int max) {
        // The first column runs from min to max with min itself replaced by 不限; e.g. select(18,
        // 100) gives 不限, 19, 20, …, 100.
        final ArrayList<String> firstList = new ArrayList<>();

        for(int i=min; i<=max; i++) {
            if (i == min) firstList.add("不限");
            else firstList.add(String.valueOf(i));
        }

        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return firstList;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                ArrayList<String> secondList = new ArrayList<>();
                // The second column starts at the chosen first value and ends at max, so the upper
                // bound can never be below the lower one; e.g. picking 25 with max 100 gives 25 to
                // 100.
                int start = StringUtils.toInt(firstList.get(firstIndex));
                for (int i=start; i<= max; i++) {
                    secondList.add(String.valueOf(i));
                }
                return secondList;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };

        LinkagePicker picker = new LinkagePicker<>(getActivity(), provider);
        picker.setCycleDisable(true);
        // Opens on the first entry of each column, which is 不限 in the first.
        picker.setSelectedIndex(0, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                String s;
                // Choosing 不限 sends "0" and ignores the second column; otherwise the pair is sent
                // as "first-second", e.g. 25 and 30 give "25-30", which fillUI later shows
                // unchanged.
                if (first.equals("不限")) s = "0";
                else s = first + "-" + second;
                changeEditData(key, s);
                TLog.log(first);
            }
        });
        picker.show();
    }

    /**
     * Shows a single-column list and, on confirm, sends either the picked index (isPos true, as
     * every call here passes) or the item text as the value for the current key.
     */
    public void showOptionSelect(String[] items, final boolean isPos) {
        final OptionPicker picker = new OptionPicker(getActivity(), items);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0F);
        picker.setShadowColor(Color.WHITE, 40);
        // Preselects the second entry, index 1.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                changeEditData(key, isPos ? String.valueOf(index) : item);
            }
        });
        picker.show();
    }

    private void changeEditData(String key, String val) {
        // One edit is sent as "key|val", e.g. "age|0" or "income|2".
        String param = key + "|" + val;
        Api.requestEditSelectObjectInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), param, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Reloads from the server rather than updating the row locally, so the screen
                // shows what was actually saved.
                requestData(false);
            }
        });
    }

    /**
     * 修改地址
     * @param type 1 : 工作地址 2：常住地址
     */
    private void changeEditAddressParam(final int type) {
        // Two choices: tv_1 clears the address by sending empty names, and tv_2 opens the province
        // and city picker; each closes the dialog through the mBottomDialog field.
        mBottomDialog = BottomDialog.create(getFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestChangeArea(type, "", "");
                                mBottomDialog.dismiss();
                            }
                        });

                        v.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSelectAreaOption(type);
                                mBottomDialog.dismiss();
                            }
                        });

                    }
                })
                .setLayoutRes(R.layout.view_select_area)
                .setCancelOutside(true);
        mBottomDialog.show();
    }

    /**
     * Runs the address picker without the county column and passes the picked province and city
     * names to requestChangeArea; if the address data fails to load, nothing is sent.
     */
    private void showSelectAreaOption(final int type) {
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {

            }

            @Override
            public void onAddressPicked(Province p, City c, County county) {
                requestChangeArea(type, p.getAreaName(), c.getAreaName());
            }
        });
        task.execute("浙江省", "杭州市");
    }

    /**
     * 修改地址
     * @param type 1 : 工作地址 2：常住地址
     * @param province 省份名称
     * @param city 市名称
     */
    private void requestChangeArea(int type, String province, String city) {
        // Builds two name|value pairs joined by ';'. For example, type 1 with province P and city
        // C gives "work_province|P;work_city|C", and any type other than 1 edits the province and
        // city fields instead.
        String param;
        if (type == 1) {
            param = "work_province|" + province + ";work_city|" + city;
        }else {
            param = "province|" + province + ";city|" + city;
        }
        Api.requestEditSelectObjectInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), param, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // As with single-field edits, success triggers a reload so both address rows are
                // redrawn from the server.
                requestData(false);
            }
        });
    }
}
