/*
 * Tip payment screen. The user types an amount and picks a payment method from a dialog. The
 * server's order data is then passed to the WeChat or Alipay helper. The amount, the user
 * credentials and the "m_id" extra go to Api.requestPayEleven. The payment result comes back as a
 * PayListEvent over EventBus. Action 0 shows a thank-you dialog whose button closes the screen.
 * Registration starts in initData and ends in onDestroy.
 */
package com.fendenix.mu.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.alipay.AliPay;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.utils.WChatPayUtils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayElevenActivity extends BaseActivity {
    @BindView(R.id.et_input)
    EditText mEtInput;
    private String mMatchmakerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_eleven;
    }

    @OnClick(R.id.btn_submit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                final String money = mEtInput.getText().toString();
                // Only emptiness is checked here; the amount string is sent exactly as typed.
                if(TextUtils.isEmpty(money)){
                    AppContext.showToast("请输入打赏金额");
                    break;
                }
                // The selected index from R.array.array_pay is passed on as which, together with
                // the amount captured when the button was pressed.
                new MaterialDialog.Builder(this).title(R.string.select_pay).items(R.array.array_pay).itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        requestPayEleven(which, money);
                    }
                }).show();
                break;
        }
    }

    private void requestPayEleven(int which , String money){
        // list item 0 is Alipay (type 1), anything else WeChat (type 2)
        final int type = which == 0? 1 : 2;
        showWaitDialog("正在加载中...", false);
        Api.requestPayEleven(type, mUserId, mUserToken, money, mMatchmakerId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                // A null result just leaves the screen open, since the wait dialog is already
                // hidden.
                String result = Utils.checkoutApiReturn(s);
                if(result != null){
                    JSONObject jsonObject = JSON.parseObject(result);
                    // WeChat receives the whole reply object. Alipay receives only the trimmed
                    // "order_info_str" field.
                    if(type == 2) {
                        new WChatPayUtils(PayElevenActivity.this).callWxPay(jsonObject);
                    }else if(type == 1){
                        AliPay aliPay = new AliPay(PayElevenActivity.this);
                        String orderInfo = jsonObject.getString("order_info_str");
                        aliPay.payV2_2(orderInfo.trim());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.PayListEvent event){
        // Any action other than 0 is ignored.
        if(event.action == 0){
            AppContext.showToast("支付成功");
            // Because canceledOnTouchOutside is false, only the button can close this dialog and
            // finish the screen.
            new MaterialDialog.Builder(this).content("感谢对平台的支持").negativeText("确定").canceledOnTouchOutside(false).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("支付");
        mMatchmakerId = getIntent().getStringExtra("m_id");
        // The activity stays registered until onDestroy, so a payment result posted while it is
        // stopped behind the payment app is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
