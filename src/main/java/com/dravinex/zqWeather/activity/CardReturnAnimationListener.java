/*
 * Final step of the move started by CardToTopAnimationListener. When the copy reaches its laid-out
 * spot, this clears the animations on the add-city icon and the copy, takes the copy out of layout
 * with GONE, and shows the city picker again.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class CardReturnAnimationListener extends AnimationListenerAdapter {
	
    final CardToTopAnimationListener cardAnimation;

    CardReturnAnimationListener(CardToTopAnimationListener cardtoptopanimationlistener) {
        cardAnimation = cardtoptopanimationlistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        cardAnimation.activity.addCityIcon.clearAnimation();
        cardAnimation.activity.moveView.setVisibility(View.GONE);
        cardAnimation.activity.moveView.clearAnimation();
        cardAnimation.activity.cityPickLayout.setVisibility(View.VISIBLE);
    }
}
