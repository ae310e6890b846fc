/*
 * Supplies the recommendation pager with one page per entry in the activity's banners list. Each
 * page inflates bannerview_item and passes the banner's image address and the image view to f_2.
 * It tags the view with its position for AppPushItemClickListener.
 */
package com.dravinex.zqWeather.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.a.b.f_2;
import com.cdhnuhvtb.btnbWeatherq.R;

/** 精品推荐广告PagerAdapter */
final class AppPushPagerAdapter extends PagerAdapter {
    final AppPushActivity activity;

    AppPushPagerAdapter(AppPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        // The page count follows banners.size(), so the list must be filled before the pager reads
        // it.
        return this.activity.banners.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(
                R.layout.bannerview_item, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.bi_imageView);
        f_2.a().a(((AppPushBanner)this.activity.banners.get(position)).image, imageView);
        // The position tag is the only link from a tapped view back to its banner.
        imageView.setTag(position);
        imageView.setOnClickListener(new AppPushItemClickListener(this));
        // The inflated view is itself the page key: isViewFromObject compares by identity and
        // destroyItem removes that same view.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
