/*
 * Sends Umeng analytics events: the weather source goes under event zq00013 and the share channel
 * under event zq00018.
 */
package com.dravinex.zqWeather;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class StatsReporter {

    public static void reportCityRegion (Context context){
        // Source 0 is reported as China, and any other value as Accu.
        if(AppConfig.getInstance().getWeatherSource() == 0){
            MobclickAgent.onEvent(context, "zq00013", "China");
        }else{
            MobclickAgent.onEvent(context, "zq00013", "Accu");
        }
    }

    public static void reportShareChannel(Context context, int type){
        // Only types 0, 1 and 2 are recorded, and any other type sends nothing.
        if (type == 0){
            MobclickAgent.onEvent(context, "zq00018", "zq");
        }else if (type == 1){
            MobclickAgent.onEvent(context, "zq00018", "qq");
        }else if (type == 2){
            MobclickAgent.onEvent(context, "zq00018", "sina");
        }
    }

}
