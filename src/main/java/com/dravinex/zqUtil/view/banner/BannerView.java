/*
 * Advances the pager one page, with animation, every 4000 ms from attach until detach, going back
 * to the first page after the last. The same Runnable reposts itself on each run, so the chain
 * stops only through removeCallbacks.
 */
package com.dravinex.zqUtil.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Pager of banners that moves to the next banner every few seconds while attached, wrapping at the end. */
public class BannerView extends ViewPager {
    private static final long INTERVAL = 4000;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With no adapter, or a single page, the timer keeps ticking but no page changes.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a second attach from starting a second chain of posts.
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
