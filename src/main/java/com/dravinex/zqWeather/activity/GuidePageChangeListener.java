/*
 * Animates the four guide icons and keeps the page dot and enter button in step with the pager.
 * While page i scrolls, its icon moves left at twice the pixel offset, and the next page's icon
 * slides in from pageWidth, clamped at 0. Selecting a page swaps the dot image, and only the
 * fourth page shows the enter button, with a fade-in.
 */
package com.dravinex.zqWeather.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // i is the current page and i2 the pixel offset. For example, with pageWidth 720 and
        // offset 200, the outgoing icon sits at -400 and the incoming one at 320; from offset 360
        // on, the incoming icon stays at 0.
        switch (i) {
            case 0:
                activity.icon1View.setX(-i2 * 2);
                activity.icon2View.setX((activity.pageWidth - i2 * 2) >= 0 ? (activity.pageWidth - i2 * 2) : 0);
                break;
            case 1:
                activity.icon2View.setX(-i2 * 2);
                activity.icon3View.setX((activity.pageWidth - i2 * 2) >= 0 ? (activity.pageWidth - i2 * 2) : 0);
                break;
            case 2:
                activity.icon3View.setX(-i2 * 2);
                activity.icon4View.setX((activity.pageWidth - i2 * 2) >= 0 ? (activity.pageWidth - i2 * 2) : 0);
                break;
            // The last page has no following icon, so only its own icon moves.
            case 3:
                activity.icon4View.setX(-i2 * 2);
                break;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // spotDrawables is indexed by page, so it needs one entry for each of the four pages.
        activity.spotImage.setImageResource(activity.spotDrawables[i]);
        if (i == 3) {
            activity.enterButton.setVisibility(View.VISIBLE);
            // The button fades from fully transparent to opaque over 800 ms, speeding up as it
            // goes.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(800);
            activity.enterButton.startAnimation(animation);
        } else {
            activity.enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
