/*
 * Shows the signed-in user's profile as a list of rows, lets the user edit each field, and saves
 * every change to the server. Each time the fragment resumes, the user info is fetched again,
 * cached as raw JSON in shared preferences and rendered by fillUI. Row clicks open a text-edit
 * activity, an option picker, an address picker or a date picker. Each pick becomes a "key|value"
 * string for the edit API, and a successful edit triggers a fresh fetch. The shared field
 * mUserBean gates clicks, and the shared field key carries the chosen field name from onClick to
 * the option picker's callback.
 */
package com.fendenix.mu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.ui.AddressPickTask;
import com.fendenix.mu.ui.FullChangeInfoActivity;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.SharedPreUtil;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class EditUserBaseFragment extends BaseFragment {
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.lv_name)
    LineControllerView mLvName;
    @BindView(R.id.lv_work_address)
    LineControllerView mLvWorkAddress;
    @BindView(R.id.lv_year_income)
    LineControllerView mLvIncome;
    @BindView(R.id.lv_address)
    LineControllerView mLvAddress;
    @BindView(R.id.lv_marriage_status)
    LineControllerView mLvMarriageStatus;
    @BindView(R.id.lv_faith)
    LineControllerView mLvFaith;
    @BindView(R.id.lv_drink_wine)
    LineControllerView mLvDrinkWine;
    @BindView(R.id.lv_smoke)
    LineControllerView mLvSmoke;
    @BindView(R.id.lv_weight)
    LineControllerView mLvWeight;
    @BindView(R.id.lv_work_year_num)
    LineControllerView mLvWorkYearNum;
    @BindView(R.id.lv_have_childern)
    LineControllerView mLvHaveChildern;
    @BindView(R.id.lv_birthday)
    LineControllerView mLvBirthday;
    @BindView(R.id.lv_height)
    LineControllerView mLvHeight;
    @BindView(R.id.lv_expect_marry_time)
    LineControllerView mLvExpectMarryTime;
    @BindView(R.id.lv_occupation)
    LineControllerView mLvOccupation;
    @BindView(R.id.lv_family_order)
    LineControllerView mLvFamilyOrder;
    @BindView(R.id.lv_character)
    LineControllerView mLvCharacter;
    @BindView(R.id.lv_nation)
    LineControllerView mLvNation;
    /**
     * Stays null until the first successful fetch, and onClick ignores taps while it is null, so
     * no editor opens before the rows have data.
     */
    private UserBean mUserBean;

    /**
     * Holds the name of the profile field the option picker is editing. Each onClick case sets it
     * just before calling showOptionSelect, and the picker listener reads it only when an item is
     * picked, so it always names the row tapped last.
     */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user_base, container, false);
        // Binding must follow inflation, because the bound row views are only assigned here and
        // fillUI writes to them.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Always passes false, so every resume goes to the network rather than the cache.
        // Returning from the text-edit or avatar screen therefore shows the values saved there.
        requestData(false);
    }

    @Override
    protected void requestData(boolean cache) {
        // Raw JSON saved by an earlier successful fetch, or "" if there is none.
        String temp = SharedPreUtil.getString(getContext(), "user_info_temp", "");
        // The cached copy is used only when the caller asks for it and something is stored;
        // otherwise the server is queried.
        if (cache && !TextUtils.isEmpty(temp)) {
            mUserBean = JSON.parseObject(temp, UserBean.class);
            fillUI();
        } else {
            Api.requestGetUserInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String res = Utils.checkoutApiReturn(s);
                    // When Utils.checkoutApiReturn yields null, nothing is parsed, cached or
                    // shown, and the rows keep their previous content.
                    if (res != null) {
                        mUserBean = JSON.parseObject(res, UserBean.class);
                        // The unparsed response is stored so a later requestData(true) can rebuild
                        // mUserBean without a network call.
                        SharedPreUtil.put(getContext(), "user_info_temp", res);
                        fillUI();
                    }
                }
            });
        }
    }

    /**
     * Copies every displayed field of mUserBean into its row. Coded fields are passed to
     * Utils.getArrayStr together with the string-array resource that the matching picker offers.
     */
    private void fillUI() {
        mLvName.setContent(mUserBean.user_nicename);
        mLvBirthday.setContent(mUserBean.birthday);
        // The work address is always joined as province-city, with no placeholder case, unlike the
        // residence row below.
        mLvWorkAddress.setContent(mUserBean.work_province + "-" + mUserBean.work_city);
        mLvIncome.setContent(Utils.getArrayStr(mUserBean.income, R.array.array_year_income));
        mLvExpectMarryTime.setContent(Utils.getArrayStr(mUserBean.expect_marry_time, R.array.array_expect_marry_time));
        mLvMarriageStatus.setContent(Utils.getArrayStr(mUserBean.marriage_status, R.array.array_marry_status));
        mLvFaith.setContent(Utils.getArrayStr(mUserBean.faith, R.array.array_faith));
        mLvSmoke.setContent(Utils.getArrayStr(mUserBean.smoke, R.array.array_smoke));
        mLvWorkYearNum.setContent(Utils.getArrayStr(mUserBean.work_year_num, R.array.array_work_year_num));
        mLvHaveChildern.setContent(Utils.getArrayStr(mUserBean.have_childern, R.array.array_have_child));
        mLvCharacter.setContent(Utils.getArrayStr(mUserBean.character, R.array.array_character));

        // Empty free-text fields show a prompt instead of a blank row.
        if (TextUtils.isEmpty(mUserBean.occupation)) mLvOccupation.setContent("请填写");
        else mLvOccupation.setContent(mUserBean.occupation);

        if (TextUtils.isEmpty(mUserBean.family_order)) mLvFamilyOrder.setContent("请填写");
        else mLvFamilyOrder.setContent(mUserBean.family_order);

        if (TextUtils.isEmpty(mUserBean.province)) mLvAddress.setContent("请选择");
        else mLvAddress.setContent(mUserBean.province + "-" + mUserBean.city);

        // A weight or height of "0" is treated as not set and shows the choose prompt; any other
        // string is shown as stored.
        if (mUserBean.weight.equals("0")) mLvWeight.setContent("请选择");
        else mLvWeight.setContent(mUserBean.weight);

        if (mUserBean.height.equals("0")) mLvHeight.setContent("请选择");
        else mLvHeight.setContent(mUserBean.height);

        // Drinking uses the same option array as smoking, matching the list the drink_wine picker
        // offers in onClick.
        mLvDrinkWine.setContent(Utils.getArrayStr(mUserBean.drink_wine, R.array.array_smoke));
        mLvNation.setContent(Utils.getArrayStr(mUserBean.nation, R.array.array_notion));
        Utils.loadImageForView(getContext(), mIvAvatar, mUserBean.avatar, 0);
    }

    @Override
    @OnClick({R.id.lv_name, R.id.lv_birthday, R.id.lv_work_address, R.id.lv_address, R.id.lv_year_income, R.id.lv_weight, R.id.lv_height,
            R.id.lv_marriage_status, R.id.lv_faith, R.id.lv_drink_wine, R.id.lv_smoke, R.id.lv_work_year_num, R.id.lv_have_childern,
            R.id.rl_select_avatar, R.id.lv_expect_marry_time, R.id.lv_occupation, R.id.lv_family_order, R.id.lv_character, R.id.lv_nation})
    public void onClick(View v) {
        // Ignores every click until profile data has loaded, since several editors prefill from
        // mUserBean.
        if (mUserBean == null) return;
        switch (v.getId()) {
            case R.id.rl_select_avatar:
                UIHelp.showSelectAvatarActivity(getContext());
                break;
            case R.id.lv_name:
                // Free-text fields are edited in FullChangeInfoActivity. The extras give the
                // prompt, the length bounds, the server field name and the current value as the
                // default. The result is not read here; it shows up through the fetch in onResume.
                Intent intent = new Intent(getContext(), FullChangeInfoActivity.class);
                intent.putExtra("prompt", "昵称");
                intent.putExtra("max_l", Config.NICKNAME_MAX_LENGTH);
                intent.putExtra("min_l", Config.NICKNAME_MIN_LENGTH);
                intent.putExtra("key", "user_nicename");
                intent.putExtra("title", "修改昵称");
                intent.putExtra("default", mUserBean.user_nicename);
                startActivity(intent);
                break;
            case R.id.lv_birthday:
                onYearMonthDayPicker();
                break;
            case R.id.lv_work_address:
                // 1 edits the work address and 2 the residence; see changeEditAddressParam.
                changeEditAddressParam(1);
                break;
            case R.id.lv_address:
                changeEditAddressParam(2);
                break;
            case R.id.lv_year_income:
                key = "income";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_year_income), true);
                break;
            case R.id.lv_work_year_num:
                key = "work_year_num";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_work_year_num), true);
                break;
            case R.id.lv_weight:
                key = "weight";
                // Builds 60 weights from 30 to 89; for example, i = 35 gives "65".
                String[] weights = new String[60];
                for (int i = 0; i < weights.length; i++) {
                    weights[i] = String.valueOf(i + 30);
                }
                // isPos is false, so the picked text itself is saved, e.g. "weight|65", which is
                // what fillUI later shows directly.
                showOptionSelect(weights, false);
                break;
            case R.id.lv_height:
                key = "height";
                // Builds 60 heights from 140 to 199.
                String[] items = new String[60];
                for (int i = 0; i < items.length; i++) {
                    items[i] = String.valueOf(i + 140);
                }
                showOptionSelect(items, false);
                break;
            case R.id.lv_marriage_status:
                key = "marriage_status";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_marry_status), true);
                break;
            case R.id.lv_faith:
                key = "faith";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_faith), true);
                break;
            case R.id.lv_drink_wine:
                key = "drink_wine";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_smoke), true);
                break;
            case R.id.lv_smoke:
                key = "smoke";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_smoke), true);
                break;
            case R.id.lv_have_childern:
                key = "have_childern";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_have_child), true);
                break;
            case R.id.lv_expect_marry_time:
                key = "expect_marry_time";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_expect_marry_time), true);
                break;
            case R.id.lv_character:
                key = "character";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_character), true);
                break;
            case R.id.lv_nation:
                key = "nation";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_notion), true);
                break;
            case R.id.lv_occupation:
                intent = new Intent(getContext(), FullChangeInfoActivity.class);
                intent.putExtra("prompt", "职业");
                intent.putExtra("max_l", 20);
                intent.putExtra("min_l", 1);
                intent.putExtra("key", "occupation");
                intent.putExtra("title", "设置职业");
                intent.putExtra("default", mUserBean.occupation);
                startActivity(intent);
                break;
            case R.id.lv_family_order:
                intent = new Intent(getContext(), FullChangeInfoActivity.class);
                intent.putExtra("prompt", "家庭排行");
                intent.putExtra("max_l", 20);
                intent.putExtra("min_l", 1);
                intent.putExtra("key", "family_order");
                intent.putExtra("title", "设置家庭排行");
                intent.putExtra("default", mUserBean.family_order);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a one-column picker for the field named by key. When isPos is true, the saved value is
     * the 1-based position: picking the third entry (index 2) sends "3". When isPos is false, the
     * item text is sent.
     */
    public void showOptionSelect(String[] items, final boolean isPos) {
        OptionPicker picker = new OptionPicker(getActivity(), items);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.WHITE, 40);
        // The picker opens on the second entry rather than the stored value, e.g. 31 for weight or
        // 141 for height.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Reads key at pick time, not when the picker was created.
                changeEditData(key, isPos ? String.valueOf(index + 1) : item);
            }
        });
        picker.show();
    }


    private void changeEditData(String key, String val) {
        // Encodes a single field as name|value, e.g. "income|3".
        String param = key + "|" + val;
        Api.requestEditUserInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), param, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The row is not updated locally; the screen is redrawn only from the fresh server
                // copy.
                requestData(false);
            }
        });
    }


    /**
     * type 1 writes the work_province and work_city fields, and any other value writes province
     * and city.
     */
    private void changeEditAddressParam(final int type) {
        AddressPickTask task = new AddressPickTask(getActivity());
        // Only province and city are used, so the county column is hidden and the county argument
        // goes unused.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province p, City c, County county) {
                String param;
                // Saves two fields in one call, with the pairs separated by ";", e.g.
                // "province|P;city|C".
                if (type == 1)
                    param = "work_province" + "|" + p.getAreaName() + ";" + "work_city" + "|" + c.getAreaName();
                else
                    param = "province" + "|" + p.getAreaName() + ";" + "city" + "|" + c.getAreaName();

                Api.requestEditUserInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), param, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        requestData(false);
                    }
                });
            }
        });
        // The two names passed to execute are given to AddressPickTask as the province and
        // district of the starting selection.
        task.execute("北京市", "东城区");
    }


    /**
     * 包含只日期选取
     */
    public void onYearMonthDayPicker() {
        // The year, month and day arrive as strings and are joined with "-" both for the server
        // and for the row.
        DatePicker picker = new DatePicker(getActivity());
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(getContext(), 20));
        // Limits the wheels to the range set here, and the picker opens on the selected date set
        // below.
        picker.setRangeStart(1900, 8, 29);
        picker.setRangeEnd(2017, 1, 1);
        picker.setSelectedItem(1980, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The birthday row is updated at once, without waiting for the edit call; the
                // refetch after a successful save then overwrites it with the server copy.
                changeEditData("birthday", year + "-" + month + "-" + day);
                mLvBirthday.setContent(year + "-" + month + "-" + day);
            }
        });
        // Keeps the picker title showing the full date as the user scrolls. Each callback combines
        // the wheel that just moved with the current selection of the other two wheels.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth()
                        + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear()
                        + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-"
                        + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests that carry the "requestGetUserInfo" tag when the fragment
        // is destroyed. Edit requests are not cancelled here.
        OkGo.getInstance().cancelTag("requestGetUserInfo");
    }
}
