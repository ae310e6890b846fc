/*
 * Receives the profile response for QQHelper.getUserInfo. On success it stores the open id,
 * nickname and avatar URL through QqLoginStore, then starts a UserInfoTask for a second profile
 * request, whose completion closes the waiting dialog. On cancel or error it closes the dialog
 * itself and shows a failure toast.
 */
package com.dravinex.zqUtil.share;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.growUp.QqLoginStore;

import org.json.JSONObject;

final class UserInfoListener implements com.tencent.tauth.b {
	final QQHelper owner;

	UserInfoListener(final QQHelper owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		this.owner.loadingDialog.dismiss();
		LogUtil.verbose("QQUtil", "QQ getUserInfo onCancel");
		Toasts.makeToastRes(this.owner.activity, R.string.binding_failure).show();
	}

	@Override
	public final void onComplete(final Object o) {
		LogUtil.info("QQUtil", "QQ getUserInfo onComplete:" + o.toString());
		try {
			// If the nickname or figureurl_qq_2 key is missing, the code logs the error, shows the
			// failure toast and returns without starting the task.
			final JSONObject jsonObject = new JSONObject(o.toString());
			final String openId = QQHelper.tencentClient.c();
			final String string = jsonObject.getString("nickname");
			final String string2 = jsonObject.getString("figureurl_qq_2");
			QqLoginStore.save(this.owner.activity, openId, string, string2);
		} catch (Exception ex) {
			LogUtil.error("QQUtil", "onResult", ex);
			Toasts.makeToastRes(this.owner.activity, R.string.binding_failure).show();
			return;
		}
		new UserInfoTask(this.owner).execute(new String[] { "https://graph.qq.com/user/get_info?access_token="
				+ QQHelper.tencentClient.b() + "&oauth_consumer_key="
				+ this.owner.activity.getString(R.string.qqzone_appID) + "&openid="
				+ QQHelper.tencentClient.c() });
	}

	@Override
	public final void onError(final com.tencent.tauth.d error) {
		this.owner.loadingDialog.dismiss();
		LogUtil.error("QQUtil", "QQ getUserInfo onError:" + error.b);
		Toasts.makeToastRes(this.owner.activity, R.string.binding_failure).show();
	}
}
