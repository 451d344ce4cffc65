/*
 * Handles vehicle authentication: purchase situation, car count, name, description and two photos
 * taken through the photo view inherited from AuthBaseActivity. On start, requestData loads any
 * earlier submission. State 0 means nothing has been submitted, so only then is the submit button
 * added to the title bar. Otherwise the fields and photos are filled from the stored record.
 * requestCarAuth checks the form, uploads everything in one request and closes the screen on
 * success.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.AuthBaseActivity;
import com.fendenix.mu.bean.AuthCarInfoBean;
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

/**
 * 描述: 车辆认证
 */

public class CarAuthActivity extends AuthBaseActivity {

    @BindView( R.id.tv_car_situation )
    TextView mTvCarSituation;
    @BindView( R.id.rl_car_num )
    RelativeLayout mRlCarNum;
    @BindView( R.id.et_car_name )
    EditText mEtInputCarName;
    @BindView( R.id.tv_car_num )
    TextView mTvCarNum;
    @BindView( R.id.et_car_describe )
    EditText mEtDescribe;

    /**
     * Holds a 1-based position in array_car_status, with 0 meaning nothing chosen yet. It is set
     * only by the situation dialog, not by loaded data.
     */
    private int carSituation = 0;   // 申请车辆情况
    /**
     * Holds the chosen label as text, for example "3" or "10+". It stays null until a count is
     * picked.
     */
    private String carNumbers;  // 申请车辆数量

    @Override
    protected int getLayoutId () {
        return R.layout.activity_car_auth;
    }

    @OnClick({ R.id.tv_car_situation, R.id.tv_car_num})
    @Override
    public void onClick ( View v ) {
        switch (v.getId()) {
            // 选择车辆情况
            case R.id.tv_car_situation:
                new MaterialDialog.Builder(this)
                        .items(R.array.array_car_status)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection ( MaterialDialog dialog, View itemView, int which, CharSequence text ) {
                                mTvCarSituation.setText(text);
                                // which is 0-based, so adding 1 gives the stored value. Picking
                                // the fifth item gives which 4 and carSituation 5.
                                carSituation = which + 1;
                                // 选择第5、6、7项时不显示车辆数量选择
                                if (carSituation == 5 || carSituation == 6 || carSituation == 7) {
                                    mRlCarNum.setVisibility(View.GONE);
                                } else {
                                    mRlCarNum.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                        })
                        .show();
                break;
            // 选择车辆数量
            case R.id.tv_car_num:
                String[] numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "10+"};
                new MaterialDialog.Builder(this)
                        .items(numbers)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection ( MaterialDialog dialog, View itemView, int which, CharSequence text ) {
                                mTvCarNum.setText(text);
                                carNumbers = text.toString();
                                return false;
                            }
                        })
                        .show();
                break;
            default:
        }
    }

    @Override
    public void initView () {
        mAuthSelectPhotoView.setActivity(this);
        mAuthSelectPhotoView.setAuthType(AuthSelectPhotoView.CAR_AUTH_TYPE);
        mAuthSelectPhotoView.setSimpleImg(1, R.drawable.mine_asset_car_sample);
    }

    @Override
    public void initData () {
        setActionBarTitle("认证车辆信息");
        requestData(false);
    }

    // 设置ActionBar
    private void initActionBar () {
        // Called only when the server reports no earlier submission, so the submit button appears
        // only in that case.
        setActivityMoreText("提交");
        setActivityMoreOnClick(new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                requestCarAuth();
            }
        });
    }

    @Override
    public void requestData ( boolean isCache ) {
        Api.requestGetCarAuthInfo(mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess ( String s, Call call, Response response ) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    AuthCarInfoBean authCarInfo = JSON.parseObject(res, AuthCarInfoBean.class);
                    // car_auth_state arrives as a string and is converted with StringUtils.toInt.
                    int state = StringUtils.toInt(authCarInfo.car_auth_state);
                    // 状态是什么都没有提交
                    if (state == 0) {
                        initActionBar();
                    } else {
                        // 获取信息
                        mEtInputCarName.setText(authCarInfo.car_name);
                        mEtDescribe.setText(authCarInfo.car_describe);
                        // The count text is set only when it parses above 0, so an empty or zero
                        // count keeps the layout's default text.
                        if (StringUtils.toInt(authCarInfo.car_number) > 0) {
                            mTvCarNum.setText(authCarInfo.car_number);
                        }
                        // car_situation is stored 1-based. toInt with default 1, minus 1, gives
                        // the array index: "3" gives index 2, and an unparseable value falls back
                        // to index 0.
                        mTvCarSituation.setText(getResources().getStringArray(R.array.array_car_status)[StringUtils.toInt(authCarInfo.car_situation, 1 ) - 1]);
                        // 获取照片
                        Utils.loadImageForView(CarAuthActivity.this, mAuthSelectPhotoView.getImgView(3), AppConfig.MAIN_URL + authCarInfo.car_pic1, R.drawable.zhuce_btn_renzheng_shangchuan);
                        Utils.loadImageForView(CarAuthActivity.this, mAuthSelectPhotoView.getImgView(4), AppConfig.MAIN_URL + authCarInfo.car_pic2, R.drawable.zhuce_btn_renzheng_shangchuan);
                    }
                }
            }
        });
    }

    /**
     * 进行车辆认证
     */
    private void requestCarAuth () {
        // These are the situations that need no car count, matching the ones that hide the count
        // row in onClick.
        List<Integer> situation = new ArrayList<>();
        situation.add(5);
        situation.add(6);
        situation.add(7);
        // Checks run in order: situation, then count unless the situation is 5 to 7, then both
        // photos. The first check that fails shows its toast, and nothing is sent.
        if (carSituation == 0) {
            AppContext.showToast("请选择购车情况");
        } else if (!situation.contains(carSituation) && StringUtils.toInt(carNumbers) == 0) {
            AppContext.showToast("请选择购车数量");
        } else if (mAuthSelectPhotoView.getPic(3) == null || mAuthSelectPhotoView.getPic(4) == null) {
            AppContext.showToast("请选择上传图片");
        } else {
            String carName = StringUtils.getNewString(mEtInputCarName.getText().toString());
            String carDescribe = StringUtils.getNewString(mEtDescribe.getText().toString());
            showWaitDialog("正在提交信息...", false);
            Api.requestCarAuth(mUserId, mUserToken, carSituation, carNumbers, new File(mAuthSelectPhotoView.getPic(3).path), new File(mAuthSelectPhotoView.getPic(4).path), carName, carDescribe, new StringCallback() {
                @Override
                public void onSuccess ( String s, Call call, Response response ) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        // After a successful submit, the title-bar button is hidden and the screen
                        // closes.
                        hideMoreText();
                        AppContext.showToast("提交成功");
                        finish();
                    }
                }

                @Override
                public void onError ( Call call, Response response, Exception e ) {
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Cancels the requests tagged requestGetCarAuthInfo and requestCarAuth, so no callback
        // reaches this activity after it is destroyed.
        OkGo.getInstance().cancelTag("requestGetCarAuthInfo");
        OkGo.getInstance().cancelTag("requestCarAuth");
    }
}
