/*
 * Ends the card slide started by CardShowAnimationListener. When the translation ends, the moving
 * copy is hidden and the real header is shown in its place. clearAnimation then drops the
 * fill-after offset the translation left on the copy.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class CardFadeEndListener extends AnimationListenerAdapter {
	
    final CardShowAnimationListener cardAnimation;

    CardFadeEndListener(CardShowAnimationListener cardshowanimationlistener) {
        cardAnimation = cardshowanimationlistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        cardAnimation.activity.moveView.setVisibility(View.INVISIBLE);
        cardAnimation.activity.headerAddCity.setVisibility(View.VISIBLE);
        cardAnimation.activity.moveView.clearAnimation();
    }
}
