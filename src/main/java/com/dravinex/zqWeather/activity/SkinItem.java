/*
 * One skin plug-in entry with its id, names and URLs; progress starts at -1, meaning no download
 * is running, and otherwise holds a percent.
 */
package com.dravinex.zqWeather.activity;

public final class SkinItem
{
    public String downloadUrl;
    public int id;
    public String name;
    public String packageName;
    public String previewUrl;
    public int progress;
    final SkinPlugActivity activity;

    public SkinItem(SkinPlugActivity plugactivity)
    {
        super();
        activity = plugactivity;
        progress = -1;
    }
}
