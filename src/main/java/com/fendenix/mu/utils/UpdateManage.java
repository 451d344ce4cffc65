/*
 * Checks the server for a newer app version and offers to download it. Call create first to store
 * the Context, then updateCheck. The check can show a wait dialog, unwraps the reply with
 * Utils.checkoutApiReturn, and shows a MaterialDialog when newv is 1; the install button opens the
 * download URL.
 */
package com.fendenix.mu.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.bean.UpdateBean;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateManage {
	/**
	 * Used both for the dialogs and for starting the view Intent, so it should be an Activity.
	 */
	private Context mContext;

	/**
	 * Only created when isShowPrompt is true. The callbacks touch it under the same flag, so a
	 * silent check never reaches a null dialog.
	 */
	private ProgressDialog mProgressDialog;

	public UpdateManage create(Context context)
	{
		mContext = context;
		return this;
	}
	public void updateCheck(final boolean isShowPrompt)
	{
		if(isShowPrompt) {
			mProgressDialog = DialogHelp.getWaitDialog(mContext, "正在检查更新...");
			mProgressDialog.show();
		}
		Api.requestCheckNew_Android(TDevice.getVersionName(), new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if(isShowPrompt)
					mProgressDialog.hide();
				// A null result means checkoutApiReturn already showed a toast or forced a
				// re-login, so nothing more is done here.
				String res = Utils.checkoutApiReturn(s);
				if(res != null)
				{
					UpdateBean update = JSON.parseObject(res, UpdateBean.class);
					// Only newv equal to 1 offers an update. Any other value shows the up-to-date
					// toast only on a prompted check.
					if(StringUtils.toInt(update.newv) == 1)
					{
						showUpdateDialog(update);
					}else if(isShowPrompt)
					{
						AppContext.showToast("当前已经是最新版本");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				if(isShowPrompt) {
					mProgressDialog.hide();
					AppContext.showToast("网络错误，请稍后重试");
				}
			}
		});
	}

	private void showUpdateDialog(final UpdateBean updateBean)
	{
		new MaterialDialog.Builder(mContext)
				.title("发现新版本")
				.content(updateBean.android_new_change)
				.positiveText("安装")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						downNewApk(updateBean.android_down_url);
					}
				})
				.negativeText("以后再说")
				.show();
	}

	private void downNewApk(String url)
	{
		Uri uri = Uri.parse(url);
		// Hands the download URL to whichever app handles ACTION_VIEW. startActivity throws
		// ActivityNotFoundException if no app can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		mContext.startActivity(intent);
	}

}
