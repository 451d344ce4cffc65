/*
 * Runs the property verification screen. On start it fetches the user's existing record. State 0
 * adds a submit action to the action bar, and any other state fills the address, description,
 * count, situation and two photos from the record. The situation dialog, the count dialog and the
 * address picker store the user's choices in houseSituation, houseNumbers, province and city.
 * requestHouseAuth reads those fields together with photo slots 3 and 4 of mAuthSelectPhotoView,
 * validates them and uploads. onDestroy cancels OkGo requests under the tags
 * "requestGetHouseAuthInfo" and "requestHouseAuth".
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.AuthBaseActivity;
import com.fendenix.mu.bean.AuthHouseInfoBean;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.AuthSelectPhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HouseAuthActivity extends AuthBaseActivity {
    @BindView(R.id.tv_house_situation)
    TextView mTvHouseSituation;
    @BindView(R.id.tv_house_num)
    TextView mTvHouseNum;
    @BindView(R.id.et_house_describe)
    EditText mEtDescribe;
    @BindView(R.id.rl_house_num)
    RelativeLayout mRlHouseNum;
    @BindView(R.id.tv_house_address)
    TextView mTvHouseAddress;

    /**
     * 0 means no situation has been chosen yet. Otherwise this is the 1-based position in
     * array_house_status. Values 5, 6 and 7 hide the count row and skip the count check on submit.
     */
    private int houseSituation = 0;
    /**
     * Holds the chosen label text exactly as shown, such as "3" or "10+". It stays null until the
     * count dialog is used.
     */
    private String houseNumbers;
    /**
     * Province and city are set only by onAddressPicker and are sent as they are, including when
     * still null.
     */
    private String province;
    private String city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house;
    }

    @OnClick({R.id.rl_house_address, R.id.tv_house_situation, R.id.tv_house_num})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_house_address://设置房产所在省市
                onAddressPicker();
                break;

            case R.id.tv_house_situation://设置购房情况
                new MaterialDialog.Builder(this).items(R.array.array_house_status)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                mTvHouseSituation.setText(text);
                                // The 0-based index is stored 1-based so that 0 can stay reserved
                                // for "unset". For example, tapping the first item stores 1.
                                houseSituation = which + 1;
                                // Situations 5 to 7 (list positions 4 to 6) need no house count,
                                // so the row is hidden. This set must match the list built in
                                // requestHouseAuth.
                                if (houseSituation != 5 && houseSituation != 6 && houseSituation != 7) {
                                    mRlHouseNum.setVisibility(View.VISIBLE);
                                }else {
                                    mRlHouseNum.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        }).show();

                break;

            case R.id.tv_house_num://1、2、3、4、5、6、7、8、9、10、10+
                // The tapped label is kept verbatim as houseNumbers rather than as an index.
                String[] numbers = {"1","2","3","4","5","6","7","8","9","10","10+"};
                new MaterialDialog.Builder(this).items(numbers)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                mTvHouseNum.setText(text);
                                houseNumbers = text.toString();
                                return false;
                            }
                        }).show();
                break;
        }

    }

    @Override
    public void initView() {
        mAuthSelectPhotoView.setActivity(this);
        mAuthSelectPhotoView.setAuthType(AuthSelectPhotoView.HOUSE_AUTH_TYPE);
        mAuthSelectPhotoView.setSimpleImg(1,R.drawable.mine_asset_house_sample);
    }

    @Override
    public void initData() {
        setActionBarTitle("认证房产信息");
        // requestData does not read its flag, so false and true behave the same here.
        requestData(false);
    }

    /**
     * Only called when the fetched state is 0, so the submit action exists only for records that
     * can still be submitted.
     */
    private void initActionBar(){
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHouseAuth();
            }
        });
    }

    @Override
    public void requestData(boolean isCache) {
        Api.requestGetHouseAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if(res != null){
                    AuthHouseInfoBean authHouseInfo = JSON.parseObject(res,AuthHouseInfoBean.class);
                    // A state of 0 leads to the submit action. Any other value only displays the
                    // stored data, and no submit action is added.
                    int state = StringUtils.toInt(authHouseInfo.house_auth_state);
                    if(state == 0){
                        initActionBar();
                    }else {
                        mTvHouseAddress.setText(authHouseInfo.house_province + "-" + authHouseInfo.house_city);
                        mEtDescribe.setText(authHouseInfo.house_describe);
                        // The count is written only when it parses to a positive number, so 0
                        // leaves the label unchanged.
                        if(StringUtils.toInt(authHouseInfo.house_number) > 0){
                            mTvHouseNum.setText(authHouseInfo.house_number);
                        }
                        // The stored situation is 1-based like houseSituation, so 1 maps to array
                        // index 0. This fills the label only and does not set the houseSituation
                        // field.
                        mTvHouseSituation.setText(getResources().getStringArray(R.array.array_house_status)[StringUtils.toInt(authHouseInfo.house_situation,1) - 1]);
                        //加载图片
                        Utils.loadImageForView(HouseAuthActivity.this,mAuthSelectPhotoView.getImgView(3), AppConfig.MAIN_URL + authHouseInfo.house_pic1,R.drawable.zhuce_btn_renzheng_shangchuan);
                        Utils.loadImageForView(HouseAuthActivity.this,mAuthSelectPhotoView.getImgView(4), AppConfig.MAIN_URL + authHouseInfo.house_pic2,R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    /**
     * Validation runs in order: situation chosen, then a count unless the situation is 5, 6 or 7,
     * then both photos. The first failure shows a toast, and nothing is sent.
     */
    private void requestHouseAuth() {
        List<Integer> situation = new ArrayList<>();
        situation.add(5);situation.add(6);situation.add(7);
        if (houseSituation == 0) {
            AppContext.showToast("购房情况不能为空");
        }else if (!situation.contains(houseSituation) && StringUtils.toInt(houseNumbers) == 0) {
            AppContext.showToast("请选择购房数量");
        }else if(mAuthSelectPhotoView.getPic(3) == null || mAuthSelectPhotoView.getPic(4) == null){
            AppContext.showToast("请选择上传图片");
        }else {
            String houseDescribe = StringUtils.getNewString(mEtDescribe.getText().toString());
            showWaitDialog("正在提交信息...",false);
            Api.requestHouseAuth(mUserId, mUserToken, houseSituation, houseNumbers, new File(mAuthSelectPhotoView.getPic(3).path),  new File(mAuthSelectPhotoView.getPic(4).path),houseDescribe,province,city, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The wait dialog is hidden before the result is checked, so it closes whether
                    // or not the API reports success.
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if(res != null){
                        // The submit action is removed before the screen finishes so it cannot be
                        // tapped again.
                        hideMoreText();
                        AppContext.showToast("提交成功");
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Only the wait dialog is closed on a network error, so the user can tap
                    // submit again.
                    hideWaitDialog();
                }
            });
        }
    }



    /**
     * 选择地点
     */
    public void onAddressPicker() {
        final AddressPickTask task = new AddressPickTask(this);
        // County is hidden, so only province and city names are used from the callback.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                HouseAuthActivity.this.province = province.getAreaName();
                HouseAuthActivity.this.city = city.getAreaName();
                mTvHouseAddress.setText(province.getAreaName() + "-" + city.getAreaName());
            }
        });
        task.execute("北京市", "东城区");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under both tags so their callbacks do not touch views after the
        // activity is gone.
        OkGo.getInstance().cancelTag("requestGetHouseAuthInfo");
        OkGo.getInstance().cancelTag("requestHouseAuth");
    }
}
