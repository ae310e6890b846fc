/*
 * Wraps the WeChat open SDK: the constructor registers the app id read from wx_App_Key. openApp
 * only checks that WeChat is installed, while sendAuth, shareImage and shareWebpage also check the
 * supported API level, and a failed check shows a toast and sends nothing. shareImage sends a JPEG
 * that must already exist in the SD-card folder, adding a shrunken thumbnail for chat sends;
 * shareWebpage sends a festival page and first saves the model to preferences.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.dravinex.zqWeather.dialog.Toasts;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public final class WeChatShare {

	Context context;
	private IWXAPI wxApi;

	/**
	 * Static, so the value set by sendAuth outlives the instance; constructing another WeChatShare
	 * sets it back to null.
	 */
	public static ShareCallback callback = null;

	/**
	 * Returns the type prefix followed by System.currentTimeMillis(), such as img and then the
	 * millisecond count.
	 */
	private static String buildTransaction(final String type) {
		return type + System.currentTimeMillis();
	}

	public WeChatShare(Context context) {
		this.context = context;
		callback = null;
		String wxAppId = context.getString(R.string.wx_App_Key);

		LogUtil.verbose("WXUtil", "weixin appID:" + wxAppId);

		wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
		wxApi.registerApp(wxAppId);
	}

	public final void openApp() {
		if (wxApi.isWXAppInstalled()) {
			wxApi.openWXApp();
		} else {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
		}
	}

	public final void sendAuth(ShareCallback callback) {
		// The callback is stored before the installation check, so it is replaced even when no
		// request is sent.
		WeChatShare.callback = callback;
		if (!wxApi.isWXAppInstalled()) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
			return;
		}
		if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_SupportAPI), Toast.LENGTH_SHORT).show();
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);
		}
	}

	public final void shareImage(boolean isTimeLine) {
		LogUtil.verbose("WXUtil", "onClick share_wx " + isTimeLine);
		// Path is SdCardUtil.pathTemplate with #Package# replaced by the package name, plus
		// zhiqu_share.jpg; nothing in this class writes that file.
		String bitmapPath = SdCardUtil.pathTemplate.replace("#Package#", context.getPackageName()) + File.separator
				+ "zhiqu_share.jpg";
		// Checks run in this order and the first failing one picks the toast: installed, API
		// level, file present, SD card available, then for timeline sends a supported API of at
		// least 553779201.
		if (!wxApi.isWXAppInstalled()) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
			return;
		}
		if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_SupportAPI), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!new File(bitmapPath).exists()) {
			Toasts.makeToast(context, context.getString(R.string.share_no_pic), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!SdCardUtil.isSdCardAvailable()) {
			Toasts.makeToast(context, context.getString(R.string.not_found_sd), Toast.LENGTH_SHORT).show();
			return;
		}
		if (isTimeLine) {
			if (wxApi.getWXAppSupportAPI() < 553779201) {
				Toasts.makeToast(context, context.getString(R.string.weixin_not_SupportFriends), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		final WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(bitmapPath);
		final WXMediaMessage msg = new WXMediaMessage();
		msg.description = "Weathood";
		msg.mediaObject = imgObj;
		// Only chat sends get a thumbnail; timeline sends carry the image path alone.
		if (!isTimeLine) {
			try {
				Bitmap thumbBmp = BitmapFactory.decodeFile(bitmapPath);
				double temp_ThumbWidth = 0;
				double temp_ThumbHeight = 0;
				// getByteCount exists from API 12; older devices instead scale to a 150-pixel
				// height through BitmapScaler, e.g. a 1920-pixel-tall image gets scale 150/1920,
				// about 0.078.
				if (Build.VERSION.SDK_INT >= 12) {
					int byteCount = thumbBmp.getByteCount() / 1024;
					if (byteCount <= 50) {
					} else {
						// shrink the thumbnail to about 50 KB
						double i = (double) byteCount / (double) 50;
						LogUtil.verbose("WXUtil", "imageZoom i:" + i);
						// Dividing each side by the square root of the ratio divides the pixel
						// count, and so the byte count, by the ratio: a 1080x1920 bitmap at 4
						// bytes per pixel is 8100 KB, i = 162, sqrt about 12.73, giving about
						// 84x150, roughly 49 KB.
						temp_ThumbWidth = thumbBmp.getWidth() / Math.sqrt(i);
						temp_ThumbHeight = thumbBmp.getHeight() / Math.sqrt(i);

						float srcWidth = thumbBmp.getWidth();
						float srcHeight = thumbBmp.getHeight();

						Matrix matrix = new Matrix();
						float scaleWidth = ((float) temp_ThumbWidth) / srcWidth;
						float scaleHeight = ((float) temp_ThumbHeight) / srcHeight;
						matrix.postScale(scaleWidth, scaleHeight);

						// createBitmap applies the matrix to produce the scaled copy, and the
						// full-size bitmap is then recycled and replaced.
						Bitmap resizeBmp = Bitmap.createBitmap(thumbBmp, 0, 0, (int) srcWidth, (int) srcHeight, matrix,
								true);
						thumbBmp.recycle();
						thumbBmp = resizeBmp;
					}
				} else {
					int srcBitmapHeight = thumbBmp.getHeight();
					float scale = (float) 150 / srcBitmapHeight;
					thumbBmp = BitmapScaler.scale(thumbBmp, scale);
				}
				msg.setThumbImage(thumbBmp);
			} catch (Exception e) {
				// Any failure here, such as decodeFile returning null for an unreadable file, is
				// logged and the message is sent without a thumbnail.
				LogUtil.error("WXUtil", "setThumbImage", e);
			}
		}
		msg.title = context.getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = buildTransaction("img");
		// Scene is set to 1 only for timeline sends; chat sends keep the request's default scene.
		if (isTimeLine) {
			req.scene = 1;
		}
		wxApi.sendReq(req);
	}

	public final void shareWebpage(boolean isTimeLine, FestivalModel festivalModel, Bitmap icon) {
		if (!wxApi.isWXAppInstalled()) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
			return;
		}
		if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
			Toasts.makeToast(context, context.getString(R.string.weixin_not_SupportAPI), Toast.LENGTH_SHORT).show();
			return;
		}
		if (isTimeLine) {
			if (wxApi.getWXAppSupportAPI() < 553779201) {
				Toasts.makeToast(context, context.getString(R.string.weixin_not_SupportFriends), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = festivalModel.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = festivalModel.getTitle();
		msg.description = festivalModel.getAbstract();
		msg.setThumbImage(icon);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (isTimeLine) {
			req.scene = 1;
		}
		// The festival model is saved as JSON under festival_model in festival_pref before
		// sending; a serialization failure is printed and the request is still sent.
		SharedPreferences sharedPrefs = App.getContext().getSharedPreferences("festival_pref", Context.MODE_PRIVATE);
		try {
			String jsonString = festivalModel.toJsonString();
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("festival_model", jsonString);
			editor.commit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		wxApi.sendReq(req);
	}

}
