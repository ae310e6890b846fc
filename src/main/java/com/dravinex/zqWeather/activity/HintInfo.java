/*
 * Plain data holder for a hint entry of GuessActivity: an index, title, summary, icon URL and link
 * URL.
 */
package com.dravinex.zqWeather.activity;

final class HintInfo {
    int index;
    String title;
    String summary;
    String iconUrl;
    String url;
    final GuessActivity activity;

    HintInfo(GuessActivity activity) {
        this.activity = activity;
    }
}
