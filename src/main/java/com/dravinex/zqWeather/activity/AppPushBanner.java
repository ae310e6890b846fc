/*
 * Holds one recommendation banner read from a JSON object; a missing key yields an empty string
 * rather than an exception.
 */
package com.dravinex.zqWeather.activity;

import org.json.JSONObject;

/** 精品推荐广告具体属性 */
public final class AppPushBanner {
    final AppPushActivity activity;
    public String id;
    public String image;
    public String title;
    /**
     * AppPushItemClickListener opens a non-empty url directly, and only an empty one falls through
     * to packageName and downloadUrl.
     */
    public String url;
    public String name;
    public String packageName;
    public String downloadUrl;

    public AppPushBanner(AppPushActivity app, JSONObject defautInfo) {
        this.activity = app;
        this.id = defautInfo.optString("id");
        this.image = defautInfo.optString("image");
        this.title = defautInfo.optString("title");
        this.url = defautInfo.optString("url");
        this.name = defautInfo.optString("name");
        // The JSON keys "package" and "download_url" map to packageName and downloadUrl.
        this.packageName = defautInfo.optString("package");
        this.downloadUrl = defautInfo.optString("download_url");
    }
}
