/*
 * Lets the user choose search filters and stores each choice in the static screenParams maps of
 * the index fragments, then closes with result code 2. initListData builds the rows from values
 * already stored, so reopening the screen shows earlier choices. Tapping a row opens a picker:
 * height and age use a two-column range picker, income and the VIP-only rows use an option list,
 * and the two address rows use a province and city picker. Each picker callback writes the map
 * entry, rewrites the tapped row's content and refreshes the adapter.
 */
package com.fendenix.mu.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ScreenAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ScreenBean;
import com.fendenix.mu.fragment.IndexFragment;
import com.fendenix.mu.fragment.IndexTabNewFragment;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScreenActivity extends BaseActivity {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.et_input) EditText mEtInput;

    private List<ScreenBean> mScreenList = new ArrayList<>();
    private ScreenAdapter mScreenAdapter;
    /**
     * Position of the row last tapped. Picker callbacks run later and use it to find the row whose
     * content they rewrite, so it must be set before any picker opens.
     */
    private int pos;
    /**
     * Map key that showOptionSelect and the address picker write to. Both pickers share this
     * field, so each click branch assigns it just before opening its picker.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    @OnClick({R.id.btn_reset, R.id.btn_determine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Reset empties the IndexTabNewFragment map, then rebuilds every row from the
                // stored values and refreshes the list. initListData clears mScreenList first, so
                // rows are not duplicated.
                IndexTabNewFragment.screenParams.clear();
                initListData();
                mScreenAdapter.notifyDataSetChanged();
            break;
            case R.id.btn_determine:
                // The search text is stored only when non-empty, so an empty box leaves any
                // earlier search_id entry in place.
                if (mEtInput.getText().toString().length() > 0) {
                    IndexTabNewFragment.screenParams.put("search_id", mEtInput.getText().toString());
                }
                // The caller receives result code 2 after finish closes this screen.
                setResult(2);
                finish();
            break;
        }
    }

    @Override
    public void initView() {
        // The adapter is created over mScreenList before initListData fills it. Later edits to the
        // list are followed by notifyDataSetChanged.
        mScreenAdapter = new ScreenAdapter(mScreenList);
        initListData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mScreenAdapter);
        mScreenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The handler branches on the row's id, not its position. Tapping id 0 matches no
                // case of the switch. Tapping id 4 passes the VIP check, but vipSelect has no case
                // for 4, so nothing opens.
                final int id = mScreenList.get(position).id;
                pos = position;
                // Rows with an id above 3 first ask the server about VIP status. The wait dialog
                // stays open until onSuccess or onError hides it.
                if (id > 3) { // 高级筛选
                    showWaitDialog("正在加载...", false);
                    Api.requestCheckVip(mUserId, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            hideWaitDialog();
                            // When checkoutApiReturn returns null, neither a picker nor a dialog
                            // opens.
                            String res = Utils.checkoutApiReturn(s);
                            if (res != null) {
                                int isVip = JSON.parseObject(res).getInteger("is_vip");
                                // An is_vip of 1 opens the picker for that id. Any other value
                                // shows a dialog whose positive button opens the VIP purchase
                                // screen.
                                if (isVip == 1) {
                                    vipSelect(id);
                                } else {
                                    new MaterialDialog.Builder(ScreenActivity.this)
                                            .content("只有加V会员才能享受此功能")
                                            .positiveText("即刻开通")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    UIHelp.showBuyVipActivity(ScreenActivity.this);
                                                }
                                            })
                                            .show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hideWaitDialog();
                        }
                    });
                } else {
                    // Height offers 140 to 200 and age 18 to 100. The third argument tells select
                    // which map key to write. Income sets key first so that the option callback
                    // stores its index under "income".
                    switch (id) {
                        case 1:
                            select(140, 200, 1); // 身高筛选
                        break;
                        case 2:
                            select(18, 100, 2); // 年龄筛选
                        break;
                        case 3:
                            key = "income";
                            showOptionSelect(Utils.getResourcesStringArray(R.array.array_year_income_sb)); // 年收入筛选
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sets key before opening a picker, because the shared callbacks write to whatever key holds.
     * The address rows pass 1 to get work-prefixed keys and 2 for the plain province and city
     * keys.
     */
    private void vipSelect(int id) {
        switch (id) {
            case 5:
                key = "work_address"; // 工作地址筛选
                changeEditAddressParam(1);
            break;
            case 6:
                key = "address"; // 户籍筛选
                changeEditAddressParam(2);
            break;
            case 7:
                key = "education";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_education_sb)); // 学历
            break;
            case 8:
                key = "work_year_num";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_work_year_num_sb)); // 工作年数
            break;
            case 9:
                key = "marriage_status";
                showOptionSelect(Utils.getResourcesStringArray(R.array.array_marry_status_sb)); // 婚史
            break;
        }
    }

    @Override
    public void initData() {
        setActionBarTitle("筛选");
    }

    /**
     * Rebuilds all ten rows with ids 0 to 9 in order, so a row's position equals its id.
     */
    private void initListData() {
        mScreenList.clear();
        mScreenList.add(new ScreenBean(0, "基本筛选", "", 2));
        // The row text comes from the stored values. Indexed fields such as income are mapped back
        // to labels through the same string array the picker used.
        // A stored "0" (no limit) is shown as 不限, as the picker shows it.
        mScreenList.add(new ScreenBean(1, "身高", (IndexFragment.screenParams.get("height") != null) ? ("0".equals(IndexFragment.screenParams.get("height")) ? "不限" : IndexFragment.screenParams.get("height")) : "请选择", 1));
        mScreenList.add(new ScreenBean(2, "年龄", (IndexFragment.screenParams.get("age") != null) ? ("0".equals(IndexFragment.screenParams.get("age")) ? "不限" : IndexFragment.screenParams.get("age")) : "请选择", 1));
        mScreenList.add(new ScreenBean(3, "年收入", (IndexFragment.screenParams.get("income") != null) ? Utils.getArrayStrSb(IndexFragment.screenParams.get("income"), R.array.array_year_income_sb) : "请选择", 1));
        mScreenList.add(new ScreenBean(4, "高级筛选(仅加V会员可用)", "", 2));
        // Address values are stored as "prefix_province|A;prefix_city|B". Splitting on ";" and
        // then on "|" takes index 1 of each part, so "work_province|A;work_city|B" shows as "A-B".
        // The pipe is escaped because split takes a regex.
        String workAddress = IndexFragment.screenParams.get("work_address");
        if (workAddress != null) {
            String[] workAddressArr = workAddress.split(";");
            String workProvince = workAddressArr[0].split("\\|")[1];
            String workCity = workAddressArr[1].split("\\|")[1];
            mScreenList.add(new ScreenBean(5, "工作生活在", workProvince + "-" + workCity, 1));
        } else {
            mScreenList.add(new ScreenBean(5, "工作生活在", "请选择", 1));
        }

        String homeAddress = IndexFragment.screenParams.get("address");
        // The isEmpty check makes an empty stored home address show the placeholder instead of
        // being parsed.
        if (homeAddress != null && !TextUtils.isEmpty(homeAddress)) {
            String[] homeAddressArr = homeAddress.split(";");
            String homeProvince = homeAddressArr[0].split("\\|")[1];
            String homeCity = homeAddressArr[1].split("\\|")[1];
            mScreenList.add(new ScreenBean(6, "户籍(老家)", homeProvince + "-" + homeCity, 1));
        } else {
            mScreenList.add(new ScreenBean(6, "户籍(老家)", "请选择", 1));
        }

        mScreenList.add(new ScreenBean(7, "学历", (IndexFragment.screenParams.get("education") != null) ? Utils.getArrayStrSb(IndexFragment.screenParams.get("education"), R.array.array_education_sb) : "请选择", 1));
        mScreenList.add(new ScreenBean(8, "工作年数", (IndexFragment.screenParams.get("work_year_num") != null) ? Utils.getArrayStrSb(IndexFragment.screenParams.get("work_year_num"), R.array.array_work_year_num_sb) : "请选择", 1));
        mScreenList.add(new ScreenBean(9, "婚史", (IndexFragment.screenParams.get("marriage_status") != null) ? Utils.getArrayStrSb(IndexFragment.screenParams.get("marriage_status"), R.array.array_marry_status_sb) : "请选择", 1));
    }

    /**
     * A type of 1 builds work_province and work_city parts; any other value builds plain province
     * and city parts. The value uses the format initListData parses back.
     */
    private void changeEditAddressParam(final int type) {
        /* 选择省市 */
        AddressPickTask task = new AddressPickTask(this);
        // The county is hidden and the callback ignores it, so only province and city are stored.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String mParam;
                if (type == 1) {
                    mParam = "work_province|" + province.getAreaName() + ";work_city|" + city.getAreaName();
                } else {
                    mParam = "province|" + province.getAreaName() + ";city|" + city.getAreaName();
                }
                // Uses the pos and key set by the click that opened this picker.
                mScreenList.get(pos).content = province.getAreaName() + "-" + city.getAreaName();
                mScreenAdapter.notifyDataSetChanged();
                IndexFragment.screenParams.put(key, mParam);
            }
        });
        task.execute("北京市", "东城区");
    }

    /**
     * 选择年收入、学历等
     */
    public void showOptionSelect(String[] items) {
        // The callback stores the index it reports, as a string; for example, index 2 is stored as
        // "2" while the row shows the picked label.
        OptionPicker picker = new OptionPicker(this, items);
        // Touching outside the picker does not dismiss it.
        picker.setCanceledOnTouchOutside(false);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                IndexFragment.screenParams.put(key, String.valueOf(index));
                mScreenList.get(pos).content = item;
                mScreenAdapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }

    /**
     * 选择年龄、身高等
     */
    public void select(final int min, final int max, final int action) {
        final ArrayList<String> firstList = new ArrayList<>();


        // The first column runs from min to max, with min itself replaced by the no-limit entry.
        // For select(140, 200, 1) that gives 61 entries: the no-limit entry, then "141" to "200".
        for (int i = min; i <= max ; i++) {
            if (i == min) {
                firstList.add("不限");
            } else {
                firstList.add(String.valueOf(i));
            }
        }


        //自定义数据来源
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                // Only two columns are used, so provideThirdData returns null.
                return true;
            }
            @Override
            public List<String> provideFirstData() {
                return firstList;
            }
            @Override
            public List<String> provideSecondData(int firstIndex) {
                ArrayList<String> secondList = new ArrayList<>();
                // The second column starts at the value picked in the first, so the upper bound
                // cannot fall below the lower one; for example, "150" gives 150 to 200.
                int start = StringUtils.toInt(firstList.get(firstIndex));
                for (int i = start; i <= max; i++) {
                    secondList.add(String.valueOf(i));
                }
                return secondList;
            }
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };

        LinkagePicker picker = new LinkagePicker<String, String, String>(this, provider);
        picker.setCycleDisable(true);

        // The picker starts on the no-limit entry of the first column.
        picker.setSelectedIndex(0, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                String val;
                // The no-limit entry stores "0", whatever the second column shows. Otherwise the
                // range is stored as "low-high", for example "150-170", and initListData shows it
                // as is.
                if (first.equals("不限")) {
                    val = "0";
                } else {
                    val = first + "-" + second;
                }

                // Action 1 writes height and action 2 writes age. Any other action only updates
                // the row text.
                if (action == 1) {
                    IndexFragment.screenParams.put("height", val);
                } else if (action == 2) {
                    IndexFragment.screenParams.put("age", val);
                }
                mScreenList.get(pos).content = (!first.equals("不限")) ? first + "-" + second : first;
                mScreenAdapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }
}
