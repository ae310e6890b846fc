/*
 * Animation listener that, when the petal shrink ends, has MainActivity show the petal reward
 * using the sample image for the current flower type, placed at the petal's top position.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

final class ScaleEndAnimationListener extends AnimationListenerAdapter {
    
    final MainButtonClickListener clickListener;

    ScaleEndAnimationListener(MainButtonClickListener mainbuttonclicklistener) {
	super();
	clickListener = mainbuttonclicklistener;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
	// getFlowerType indexes FlowerSpecies.sampleImages directly, so it must be a valid index into
	// that array.
	MainActivity.showPetalReward(clickListener.activity, 
		FlowerSpecies.sampleImages[clickListener.activity.growUpManager
			.getFlowerType()],
		clickListener.activity.flowerPetal.getTop());
    }
}
