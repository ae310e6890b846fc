/*
 * Watches the city search field. Each edit filters the city result grid. When the text equals the
 * private_mark string, an info line is shown, built from the version name and code, the channel
 * and model labels, the UMENG_CHANNEL manifest value and the device id; any other text hides that
 * line.
 */
package com.dravinex.zqWeather.activity;

import android.text.Editable;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.TextWatcherAdapter;
import com.dravinex.zqWeather.App;

final class PrivateMarkWatcher extends TextWatcherAdapter {

    final MainActivity activity;

    PrivateMarkWatcher(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        
		String text = editable.toString();
		activity.cityResultGrid.applyFilter(activity.cityAdapter, text);

        if (text.equals(activity.context.getString(R.string.private_mark))) {
            // The literal "null" is shown if the package lookup throws NameNotFoundException.
            String channelId = "null";
            try {
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled.
                android.content.pm.ApplicationInfo applicationinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128);
                channelId = applicationinfo.metaData.getString("UMENG_CHANNEL");
            } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
                namenotfoundexception.printStackTrace();
            }
            activity.appInfo.setVisibility(android.view.View.VISIBLE);            
            // The six values fill the private_info format arguments in this order.
            activity.appInfo.setText(activity.getString(R.string.private_info, new Object[] { 
            				App.versionName, 
            				App.versionCode, 
            				activity.getString(R.string.channel_id),
            				activity.getString(R.string.model_id),
            				channelId, 
            				App.deviceId
            		}));
        } else {
            activity.appInfo.setVisibility(android.view.View.GONE);
        }
    }
}
