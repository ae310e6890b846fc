/*
 * Popup panel inside the map that shows a level title for type 0, or an achievement's state for
 * type 1, read from the tapped LevelNode or AchievementNode. The constructor inflates the layout
 * for its type, fills it, fixes its size in dp and adds it to the parent once. show refills the
 * same views for the new anchor, cancels a pending hide, places the panel over the anchor within
 * the screen, plays the enter animation and schedules HideWindowTask. Callers keep one instance
 * per type and pass that same type to show, as the click listeners do.
 */
package com.dravinex.zqUtil.view.map;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

public final class DetailWindow {
    /**
     * Header icons indexed by achievement index, with 24 entries like AchievementNode's icon
     * table.
     */
    int[] achievementIcons = {R.drawable.achievement_header_0, R.drawable.achievement_header_1, R.drawable.achievement_header_2, R.drawable.achievement_header_3, R.drawable.achievement_header_4, R.drawable.achievement_header_5, R.drawable.achievement_header_6, R.drawable.achievement_header_7, R.drawable.achievement_header_8, R.drawable.achievement_header_9, R.drawable.achievement_header_10, R.drawable.achievement_header_11, R.drawable.achievement_header_12, R.drawable.achievement_header_13, R.drawable.achievement_header_14, R.drawable.achievement_header_15, R.drawable.achievement_header_16, R.drawable.achievement_header_17, R.drawable.achievement_header_18, R.drawable.achievement_header_19, R.drawable.achievement_header_20, R.drawable.achievement_header_21, R.drawable.achievement_header_22, R.drawable.achievement_header_23};
    Context context;
    /**
     * One task object for the window's whole life, so removeCallbacks in show can cancel the copy
     * still pending.
     */
    private Runnable hideTask = new HideWindowTask(this);
    private Handler handler = null;
    /**
     * Pixel size of the panel, kept for centering and clamping in show.
     */
    private int windowHeight = 0;
    RelativeLayout window = null;
    private int windowWidth = 0;
    private Resources resources;

    public DetailWindow(Context context2, ViewGroup parent, View anchor, int type) {
        this.context = context2;
        this.resources = context2.getResources();
        // Type 0 casts the anchor to LevelNode and uses its level as the index into the
        // level_title array.
        if (type == 0) {
            this.window = (RelativeLayout) LayoutInflater.from(context2).inflate(R.layout.detail_window_level, (ViewGroup) null);
            ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.level_name_bg);
            ((TextView) this.window.findViewById(R.id.content)).setTextSize(18.0f);
            ((TextView) this.window.findViewById(R.id.content)).setText(this.resources.getStringArray(R.array.level_title)[((LevelNode) anchor).getLevel()]);
            // 111 by 60 dp in pixels; e.g. density 2 gives 222 by 120.
            this.windowWidth = (int) (App.getDisplayMetrics2().density * 111.0f);
            this.windowHeight = (int) (App.getDisplayMetrics2().density * 60.0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.windowWidth, this.windowHeight);
            // Placeholder margins; show sets the real position before each display.
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            this.window.setLayoutParams(layoutParams);
        } else if (type == 1) {
            this.window = (RelativeLayout) LayoutInflater.from(context2).inflate(R.layout.detail_window_achievement, (ViewGroup) null);
            // A finished achievement shows its own header icon and empty progress text; an
            // unfinished one shows the generic header and a count such as 3/10.
            if (((AchievementNode) anchor).getProgress() == ((AchievementNode) anchor).getTarget()) {
                ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.achievement_bg);
                ((ImageView) this.window.findViewById(R.id.icon)).setImageResource(this.achievementIcons[((AchievementNode) anchor).getIndex()]);
                ((TextView) this.window.findViewById(R.id.progress)).setText("");
            } else {
                ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.achievement_unlock_bg);
                ((ImageView) this.window.findViewById(R.id.icon)).setImageResource(R.drawable.achievement_header_na);
                ((TextView) this.window.findViewById(R.id.progress)).setText(((AchievementNode) anchor).getProgress() + "/" + ((AchievementNode) anchor).getTarget());
            }
            ((TextView) this.window.findViewById(R.id.title)).setText(this.resources.getStringArray(R.array.achievement_title)[((AchievementNode) anchor).getIndex()]);
            ((TextView) this.window.findViewById(R.id.content)).setText(this.resources.getStringArray(R.array.achievement_describe)[((AchievementNode) anchor).getIndex()]);
            // 183 by 96 dp; e.g. 366 by 192 at density 2.
            this.windowWidth = (int) (App.getDisplayMetrics2().density * 183.0f);
            this.windowHeight = (int) (App.getDisplayMetrics2().density * 96.0f);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.windowWidth, this.windowHeight);
            layoutParams2.leftMargin = 0;
            layoutParams2.topMargin = 0;
            this.window.setLayoutParams(layoutParams2);
        }
        // Added once; later displays only move and animate this view and never add it again.
        parent.addView(this.window);
    }

    public final void show(View anchor, int type) {
        // Content is rebuilt on every show because one window serves every node of its type.
        if (type == 0) {
            ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.level_name_bg);
            ((TextView) this.window.findViewById(R.id.content)).setTextSize(18.0f);
            ((TextView) this.window.findViewById(R.id.content)).setText(this.resources.getStringArray(R.array.level_title)[((LevelNode) anchor).getLevel()]);
        } else if (type == 1) {
            if (((AchievementNode) anchor).getProgress() == ((AchievementNode) anchor).getTarget()) {
                ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.achievement_bg);
                ((ImageView) this.window.findViewById(R.id.icon)).setImageResource(this.achievementIcons[((AchievementNode) anchor).getIndex()]);
                ((TextView) this.window.findViewById(R.id.progress)).setText("");
            } else {
                ((ImageView) this.window.findViewById(R.id.bg)).setImageResource(R.drawable.achievement_unlock_bg);
                ((ImageView) this.window.findViewById(R.id.icon)).setImageResource(R.drawable.achievement_header_na);
                ((TextView) this.window.findViewById(R.id.progress)).setText(((AchievementNode) anchor).getProgress() + "/" + ((AchievementNode) anchor).getTarget());
            }
            ((TextView) this.window.findViewById(R.id.title)).setText(this.resources.getStringArray(R.array.achievement_title)[((AchievementNode) anchor).getIndex()]);
            ((TextView) this.window.findViewById(R.id.content)).setText(this.resources.getStringArray(R.array.achievement_describe)[((AchievementNode) anchor).getIndex()]);
        }
        // Drops the hide still pending from an earlier show so it cannot cut the new display
        // short.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideTask);
            this.handler = null;
        }
        // Center above the anchor, kept inside the screen
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.window.getLayoutParams();
        // The panel is centered on the anchor, with its bottom lined up with the anchor's bottom;
        // e.g. anchor left 100, width 40 and panel width 222 give 100 + 20 - 111 = 9.
        layoutParams.leftMargin = (anchor.getLeft() + (anchor.getWidth() / 2)) - (this.windowWidth / 2);
        layoutParams.topMargin = (anchor.getTop() + anchor.getHeight()) - this.windowHeight;
        // Left and top are kept at least 5 px from the parent's edge.
        if (layoutParams.leftMargin < 5) {
            layoutParams.leftMargin = 5;
        }
        if (layoutParams.topMargin < 5) {
            layoutParams.topMargin = 5;
        }
        // The right edge is kept 5 px inside the screen width; e.g. screen 720, panel 366 and
        // margin 400 give 766 > 715, so the margin becomes 349.
        if (layoutParams.leftMargin + this.windowWidth > App.getDisplayMetrics2().widthPixels - 5) {
            layoutParams.leftMargin = (App.getDisplayMetrics2().widthPixels - 5) - this.windowWidth;
        }
        this.window.setLayoutParams(layoutParams);
        this.window.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.detail_window_enter));
        // A new Handler bound to the calling thread's looper carries the hide task; show is
        // reached from click callbacks on the UI thread.
        this.handler = new Handler();
        // Level titles hide after 1.5 s, achievements after 2.5 s.
        this.handler.postDelayed(this.hideTask, type == 0 ? 1500L : 2500L);
    }
}
