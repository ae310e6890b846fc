/*
 * Holds one recommended app read from a JSON object. Every text field comes from optString, so a
 * missing key yields an empty string rather than an exception.
 */
package com.dravinex.zqWeather.activity;

import org.json.JSONObject;

/** 精品推荐传输数据保留介质 */
public final class AppPushAppItem {
    final AppPushActivity activity;

    public String id;
    public String icon;
    public String name;
    public String describe;
	public String packageName;
	public String downloadUrl;
    public int index;

    public AppPushAppItem(AppPushActivity app, JSONObject defautInfo) {
        this.activity = app;
        // index starts at -1; the constructor never derives a position from the JSON.
        this.index = -1;
        this.id = defautInfo.optString("id");
        this.icon = defautInfo.optString("icon");
        this.name = defautInfo.optString("name");
        this.describe = defautInfo.optString("describe");
        // The JSON keys differ from the field names: "package" fills packageName and
        // "download_url" fills downloadUrl.
        this.packageName = defautInfo.optString("package");
        this.downloadUrl = defautInfo.optString("download_url");
    }
}
