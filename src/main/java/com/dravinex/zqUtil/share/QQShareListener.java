/*
 * Logs the outcome of a QQ share and, on completion, passes the stored festival to
 * MainActivity.handleFestival, then makes one further call with the app context and two fixed
 * strings.
 */
package com.dravinex.zqUtil.share;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.dravinex.zqWeather.activity.MainActivity;

final class QQShareListener implements com.tencent.tauth.b {
    final QQHelper owner;
    /**
     * The constructor does not set this, so the creator must assign it before the share completes,
     * otherwise handleFestival is passed null.
     */
    FestivalModel festival;

    QQShareListener(QQHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public final void onCancel() {
        LogUtil.verbose("QQUtil", "QQ Share onCancel");
    }

    @Override
    public final void onComplete(Object obj) {
        LogUtil.info("QQUtil", "QQ Share onComplete:" + obj.toString());
        MainActivity.handleFestival(festival);
        com.umeng.a.a_2.a(App.getContext(), "zq00034", "QQ");
    }

    @Override
    public final void onError(com.tencent.tauth.d error) {
        LogUtil.error("QQUtil", "QQ Share onError:" + error.b);
    }
}
