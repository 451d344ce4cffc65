/*
 * Static helpers shared across the app: phone-number validation, unwrapping the API reply envelope
 * (including a forced re-login), Glide image loading with base-URL prefixing, lookups in resource
 * string arrays by numeric code, and a countdown on a verify-code TextView. The only shared state
 * they use is the app-wide AppContext, AppManager and EMClient singletons.
 */
package com.fendenix.mu.utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppManager;
import com.fendenix.mu.ui.SelectActionActivity;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * 检查电话号码是否正确
	 * @param phoneNumber  手机号码
	 */
	public static boolean checkPhoneNumber(final String phoneNumber)
	{
		// Accepts exactly eleven digits starting with 1. The pattern is compiled on every call.
		Pattern pattern = Pattern.compile("^1[0-9]{10}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return  matcher.matches();
	}

	/**
	 * Returns the "data" field only when "code" is 0. Any other case returns null: code 700 logs
	 * out and restarts the app, other codes show "msg" as a toast, and missing keys or bad JSON
	 * fall into the catch block.
	 */
	public static String checkoutApiReturn(String str)
    {
        String data = null;
        try {
            JSONObject object = new JSONObject(str);
            if(object.getInt("code") == 0)
            {
                data = object.getString("data");
            }
            else if(object.getInt("code") == 700) {
				// 重新登录
				EMClient.getInstance().logout(true);
				AppContext.getInstance().cleanLoginInfo();
				AppManager.getInstance().clearActivitiesAndServices();
				Intent intent = new Intent(AppContext.getInstance(), SelectActionActivity.class);
				// The activity is started from the application context, not an Activity, so
				// FLAG_ACTIVITY_NEW_TASK is required.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EXIT", true);
				AppContext.getInstance().startActivity(intent);
			}
            else
            {
                AppContext.showToast(object.getString("msg"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }
	public static void loadImageForView(Context context, ImageView imageView, String url, int def)
	{
		if(!url.contains("http://") && !url.contains("https://"))
		{
			url = AppConfig.MAIN_URL + url;
		}
		DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context).load(url);
		if(def == 0) {
			drawableRequestBuilder.into(imageView);
		} else {
			drawableRequestBuilder.placeholder(def).into(imageView);
		}
	}
	public static void loadImageForView(Context context, ImageView imageView, File file, int def)
	{
		Glide.with(context).load(file).placeholder(def).into(imageView);
	}
	public static String[] getResourcesStringArray(int resId)
	{
		return  AppContext.getInstance().getResources().getStringArray(resId);
	}
	public static String getArrayStrSb(String value, int resId)
	{
		// The value is a zero-based index: "2" gives strs[2]. An out-of-range index is logged and
		// returns "".
		int pos = StringUtils.toInt(value);
		String[] strs = getResourcesStringArray(resId);
		String result = "";
		try {
			result = strs[pos];
		} catch (Exception e) {
			TLog.error(strs[0] + "数组越界");
		}
		return result;
	}
	public static String getArrayStr(String value, int resId)
	{
		// The value is one-based: "1" gives strs[0]. A value that parses to 0 returns "请选择"
		// without reading the array.
		int pos = StringUtils.toInt(value) - 1;
		String result = "";
		if(pos == -1)
		{
			result = "请选择";
		}else {
			String[] strs = getResourcesStringArray(resId);
			try {
				result = strs[pos];
			} catch (Exception e) {
				TLog.error(strs[0] + "数组越界");
			}
		}
		return result;
	}
	public static void startTimer(WeakReference<TextView> tvVerifyCode, String defaultString, int sec, int interval)
	{
		// Calls get() without a null check, so the view must still be alive when the timer starts.
		// Later callbacks stop if it has been collected.
		tvVerifyCode.get().setEnabled(false);
		// With sec 60 and interval 1, the timer runs 60000 ms and ticks every 990 ms. A tick at
		// 58990 ms shows (58990+15)/1000 = 59s, because the +15 keeps slight lag from dropping a
		// second.
		new CountDownTimer(sec * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(tvVerifyCode.get() == null)
				{
					cancel();
				}else
					tvVerifyCode.get().setText((millisUntilFinished + 15) / 1000 +"s");
			}

			@Override
			public void onFinish() {
				if(tvVerifyCode.get() == null)
				{
					cancel();
				}else {
					tvVerifyCode.get().setEnabled(true);
					tvVerifyCode.get().setText(defaultString);
				}
			}
		}.start();
	}

	public static String getHttpUrl(String url)
	{
		// startsWith("http") treats both http and https URLs as absolute and leaves them
		// unchanged.
		if(url == null || !url.startsWith("http")) {
			return AppConfig.MAIN_URL + url;
		}
		return url;
	}
}
