/*
 * Handles the user-info response for a SinaWeiboShare owner: a failure or a JSONException posts
 * code 3 through postResult, while a parsed response copies three fields into WeiboLoginStore and
 * the com_weibo_sina preferences and posts code 2.
 */
package com.dravinex.zqUtil.share;

import android.content.SharedPreferences;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

import org.json.JSONException;
import org.json.JSONObject;

final class SinaUserInfoCallback implements com.sina.weibo.sdk.net.h {

	@Override
	public final void a(com.sina.weibo.sdk.c.c exception) {
		LogUtil.error("SinaUtil", "getUserInfo onWeiboException", exception);
		SinaWeiboShare.postResult(this.owner, 3);
	}

	@Override
	public final void a(String response) {
		LogUtil.info("SinaUtil", "getUserInfo onComplete:" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String uid = jsonObject.getString("id");
			String accessToken = jsonObject.getString("name");
			// avatar_large is preferred, with profile_image_url used when it is empty; a missing
			// key in any getString throws JSONException and ends in code 3.
			String refreshToken = jsonObject.getString("avatar_large");
			if ((refreshToken == null) || (refreshToken.equals(""))) {
				LogUtil.info("SinaUtil",
						"getUserInfo onComplete get avatar_large failed");
				refreshToken = jsonObject.getString("profile_image_url");
			}
			// With no activity nothing is stored, yet code 2 is still posted below.
			if (this.owner.activity != null) {
				WeiboLoginStore.uid = uid;
				WeiboLoginStore.accessToken = accessToken;
				WeiboLoginStore.refreshToken = refreshToken;
				SharedPreferences sharedPreferences = this.owner.activity
						.getSharedPreferences("com_weibo_sina", 32768);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Preference keys differ from the local names: id goes under name, the name field
				// under nick and the image URL under head.
				editor.putString("name", uid);
				editor.putString("nick", accessToken);
				editor.putString("head", refreshToken);
				editor.commit();
			}
			SinaWeiboShare.postResult(this.owner, 2);
		} catch (JSONException e) {
			e.printStackTrace();
			SinaWeiboShare.postResult(this.owner, 3);
		}
	}

	SinaUserInfoCallback(SinaWeiboShare owner) {
		this.owner = owner;
	}

	final SinaWeiboShare owner;
}
