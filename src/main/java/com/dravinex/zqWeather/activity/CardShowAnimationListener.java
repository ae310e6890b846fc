/*
 * When its animation ends, this hides the city picker and fades in the city list over 400 ms. It
 * also translates moveView down by the header's screen y minus MainActivity.locationB's y, over a
 * duration that scales with distance. CardFadeEndListener then swaps the copy for the real header.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class CardShowAnimationListener extends AnimationListenerAdapter {
	
    final MainActivity activity;

    CardShowAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.cityPickLayout.setVisibility(View.GONE);
        activity.searchCancel.clearAnimation();
        int location[] = new int[2];
        activity.behindLayout.getLocationOnScreen(location);
        int location2[] = new int[2];
        activity.headerAddCity.getLocationOnScreen(location2);
        int location3[] = new int[2];
        activity.searchLayout.getLocationOnScreen(location3);
        // The header-to-search-bar gap as a fraction of the locationA-to-locationB span, times 300
        // ms. For example, a 150 px gap over a 300 px span gives 0.5 × 300 + 0.5 = 150.5, which
        // intValue truncates to 150 ms.
        float percent = Math.abs((float) (location2[1] - location3[1]) / (float) (MainActivity.locationA[1] - MainActivity.locationB[1]));
        TranslateAnimation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, location2[1] - MainActivity.locationB[1]);
        translateanimation.setDuration((new Float(percent * 300F + 0.5F)).intValue());
        // Fill-after keeps the copy at its end offset until CardFadeEndListener clears the
        // animation.
        translateanimation.setFillAfter(true);
        translateanimation.setAnimationListener(new CardFadeEndListener(this));
        activity.moveView.startAnimation(translateanimation);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(400);
        activity.cityList.setVisibility(View.VISIBLE);
        activity.cityList.startAnimation(fadeIn);
    }
}
