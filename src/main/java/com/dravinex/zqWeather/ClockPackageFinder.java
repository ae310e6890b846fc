/*
 * Finds a clock app among the installed system packages and saves its package name and first
 * activity name in AppConfig. run walks the installed package list once, looking only at system or
 * updated system apps. It stops at the first match: either one specific organizer package, or any
 * name containing "clock" but none of the excluded words. Its only output is the two AppConfig
 * setters at the end.
 */
package com.dravinex.zqWeather;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dravinex.zqUtil.log.LogUtil;

import java.util.List;

final class ClockPackageFinder implements Runnable {

    final App app;

    ClockPackageFinder(App app) {
        super();
        this.app = app;
    }

    @Override
    public final void run() {
        // Index 0 holds the package name and index 1 the activity name; both stay null when
        // nothing matches.
        String clockPackageAndActivityName[] = new String[2];
        try {
            List<PackageInfo> pInfo = App.instance.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pInfo.size(); i++) {
                PackageInfo tempPackageInfo = pInfo.get(i);
                final ApplicationInfo appinfo = tempPackageInfo.applicationInfo;
                // Apps without the system or updated-system flag are skipped, so a user-installed
                // clock is never chosen.
                if ((((appinfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                    String strPckageName = tempPackageInfo.packageName;
                    final String SONY_CLOCK = "com.sonyericsson.organizer";
                    if (strPckageName.equals(SONY_CLOCK)) {
                        // 如果是索爱的，直接返回
                        ActivityInfo[] ais = app.getPackageManager().getPackageInfo(
                                strPckageName, PackageManager.GET_ACTIVITIES).activities;
                        if (ais != null && ais.length > 0) {
                            clockPackageAndActivityName[0] = strPckageName;
                            clockPackageAndActivityName[1] = ais[0].name;
                        }
                        break;
                    }
                    // Names are tested by substring, so a package name containing both "clock" and
                    // "widget" is rejected.
                    if (strPckageName.contains("clock")
                            && !strPckageName.contains("widget")
                            && !strPckageName.contains("home")
                            && !strPckageName.contains("sonyericsson")
                            && !strPckageName.contains("yahoo")) {

                        ActivityInfo[] ais = app.getPackageManager().getPackageInfo(
                                strPckageName, PackageManager.GET_ACTIVITIES).activities;
                        // The first declared activity is taken. A match with no activities still
                        // ends the search, leaving the result null.
                        if (ais != null && ais.length > 0) {
                            clockPackageAndActivityName[0] = strPckageName;
                            clockPackageAndActivityName[1] = ais[0].name;
                        }
                        // 找到的第一个时钟应用即为结果，没有界面时结果为空
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("zqWeather.App", "getClockPkgInfo", e);
            // Any exception clears both parts, so a half-filled pair is never saved.
            clockPackageAndActivityName[0] = null;
            clockPackageAndActivityName[1] = null;
        }
        LogUtil.debug("zqWeather.App", "getClockPkgInfo PackageName:"
                + clockPackageAndActivityName[0] + ",activityName:"
                + clockPackageAndActivityName[1]);
        String clockPkgName = clockPackageAndActivityName[0];
        String clockActivity = clockPackageAndActivityName[1];
        // A package name equal to "default" is treated as no result, and both values are stored as
        // null.
        if (clockPkgName != null && clockPkgName.equals("default")) {
            LogUtil.debug("zqWeather.App",
                    "clear PackageName and activityName");
            clockPkgName = null;
            clockActivity = null;
        }
        AppConfig.getInstance().setClockPackageName(clockPkgName);
        AppConfig.getInstance().setClockActivityName(clockActivity);
    }

}
