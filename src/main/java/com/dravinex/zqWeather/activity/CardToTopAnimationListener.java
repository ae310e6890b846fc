/*
 * When its animation ends, this snapshots the header's add-city view into a bitmap shown by
 * moveView and hides the real header. The copy is placed level with the search bar, at the
 * header's horizontal position within behindLayout. It is then animated from the header's vertical
 * offset to that spot over a distance-scaled duration, and CardReturnAnimationListener completes
 * the move.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class CardToTopAnimationListener extends AnimationListenerAdapter {
	
    final MainActivity activity;

    CardToTopAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The old drag bitmap is released and cleared from moveView before a new one replaces it.
        activity.recycleDragBitmap();
        activity.moveView.setImageBitmap(null);
        // The drawing cache is enabled only long enough to copy it into dragBitmap.
        activity.headerAddCity.setDrawingCacheEnabled(true);
        activity.dragBitmap = Bitmap.createBitmap(activity.headerAddCity.getDrawingCache());
        activity.headerAddCity.setDrawingCacheEnabled(false);
        activity.moveView.setImageBitmap(activity.dragBitmap);
        int location[] = new int[2];
        activity.headerAddCity.getLocationOnScreen(location);
        int location2[] = new int[2];
        activity.behindLayout.getLocationOnScreen(location2);
        activity.headerAddCity.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int location3[] = new int[2];
        activity.searchLayout.getLocationOnScreen(location3);
        
        // topMargin is the search bar's screen y relative to behindLayout, so the copy sits level
        // with the search bar; leftMargin uses the header's raw screen x.
        layoutparams.topMargin = location3[1] - location2[1];
        layoutparams.leftMargin = location[0];
        
        activity.moveView.setLayoutParams(layoutparams);

        // Same rule as CardShowAnimationListener: |header y − search y| / |locationA y − locationB
        // y| × 300 ms, plus 0.5, then truncated.
        float percent = Math.abs((float) (location[1] - location3[1]) / (float) (MainActivity.locationA[1] - MainActivity.locationB[1]));

        // The copy starts offset by the header's y minus locationB's y and ends at offset 0, its
        // laid-out position.
        TranslateAnimation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, location[1] - MainActivity.locationB[1], Animation.RELATIVE_TO_SELF, 0F);
        translateanimation.setDuration((new Float(percent * 300F + 0.5F)).intValue());
        translateanimation.setAnimationListener(new CardReturnAnimationListener(this));
        activity.moveView.startAnimation(translateanimation);
    }
}
