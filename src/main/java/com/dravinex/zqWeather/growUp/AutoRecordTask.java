/*
 * Runnable that, under the SyncLock class lock, uploads user status when a login is active, then
 * saves the upload time on result 1 or logs an analytics event otherwise.
 */
package com.dravinex.zqWeather.growUp;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.SyncLock;
import com.dravinex.zqWeather.WeatherUpdater;
import com.umeng.analytics.MobclickAgent;

final class AutoRecordTask implements Runnable {

	@Override
	public final void run() {
		synchronized (SyncLock.class) {
			UserInfo u = GrowthManager.getInstance().getUserInfo();
			// A login counts only with platform not -1, a non-null account and the login flag set.
			boolean loginUsed = u.platform != -1 
								&& u.account != null 
								&& u.login;
			
			if (loginUsed) {
				int result = UserDataSync.uploadUserStatus();
				LogUtil.verbose("UserReg", "autoRecordUsers result:" + result);
				
				if (result == 1) {
					AppConfig.getInstance().saveUploadFlowerTime();
				}
				
				if (result != 1) {
					MobclickAgent.onEvent(App.getContext(), "zq00027");
				}
				
			}
			
			// Cleared even when no upload ran.
			WeatherUpdater.getInstance().manualUpdate = false;
			
		}
	}
	
}
