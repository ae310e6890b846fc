/*
 * Click listener for the main flower button that acts on the growth manager's state. In state 0 it
 * starts and finishes an achievement stage and passes the tap to MainActivity. In state 1 it
 * harvests, refreshes the views, resets the tap counters, logs an event, cycles the achievement
 * manager and shrinks the petal away. Any other state does nothing.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;

import com.umeng.analytics.MobclickAgent;

final class MainButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainButtonClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
	int growState = activity.growUpManager.getState();
	if (growState == 0) {
	    activity.achievementManager.start();
	    activity.achievementManager.finishStage();
	    MainActivity.onFlowerTapped(activity);
	} else if (growState == 1) {
	    activity.growUpManager.harvest();
	    activity.updateExpView();
	    activity.refreshBehindHeader();
	    MainActivity.resetFlowerTapThreshold(activity);
	    MainActivity.resetFlowerTapCount(activity);
	    MobclickAgent.onEvent(activity.context, "zq00012");
	    activity.achievementManager.restart();
	    activity.achievementManager.pause();
	    activity.achievementManager.resume();
	    activity.achievementManager.clearState();
	    activity.achievementManager.hideView();
	    activity.achievementManager.showView();
	    activity.achievementManager.stop();
	    activity.flowerSaid.clearAnimation();
	    activity.flowerSaid.setVisibility(View.INVISIBLE);
	    // Scales from full size to zero about a pivot at the horizontal centre and bottom edge of
	    // the view (0.5, 1.0 relative to itself).
	    ScaleAnimation anim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1 /*ScaleAnimation.RELATIVE_TO_SELF*/,
		    0.5F, 1 /*ScaleAnimation.RELATIVE_TO_SELF*/, 1.0F);
	    anim.setDuration(300L);
	    anim.setInterpolator(new AnticipateInterpolator());
	    // When the 300 ms shrink ends, ScaleEndAnimationListener shows the petal reward.
	    anim.setAnimationListener(new ScaleEndAnimationListener(this));
	    activity.flowerPetal.setVisibility(View.INVISIBLE);
	    activity.flowerPetal.clearAnimation();
	    activity.flowerPetal.startAnimation(anim);
	}
    }

}
