/*
 * Runs a swipeable introduction built from one inflated page per text drawable, shown in a
 * ViewPager whose adapter and page listener receive this activity. Icons are placed side by side
 * at multiples of pageWidth. On devices with an on-screen navigation bar, the spot indicator and
 * the last page's enter button get bottom padding equal to the bar height. Pressing back goes
 * straight to MainActivity, and every pause records 6 under "guideVersion" in the "MyPref"
 * preferences.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private int currentPage = 0;
	/**
	 * Twice the screen width in pixels, set in onCreate before any icon is positioned.
	 */
	int pageWidth;
	private ViewPager viewPager; // android-support-v4中的滑动组件
	ArrayList<View> guideViews;
	ImageView spotImage;
	ImageView icon1View;
	ImageView icon3View;
	ImageView icon2View;
	ImageView icon4View;
	ImageView enterButton;
	private RelativeLayout itemLayout;
	int[] spotDrawables = {R.drawable.guide_spot1, R.drawable.guide_spot2, R.drawable.guide_spot3, R.drawable.guide_spot4};
	/**
	 * Its length fixes how many pages onCreate builds, so four entries give four pages.
	 */
	private int[] textDrawables = new int[]{
	        R.drawable.guide_text1,
	        R.drawable.guide_text2,
	        R.drawable.guide_text3,
	        R.drawable.guide_text4,

	};

	/**
	 * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
	 * system property override it: "1" forces false, "0" forces true, and any other value keeps
	 * the flag. SystemProperties is reached by reflection, and if that fails the trace is printed
	 * and the flag value stands.
	 */
	private static boolean hasNavigationBar(Context context){
	    Resources rs = context.getResources();
	    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    boolean hasNav = false;
	    if(id > 0){
	        hasNav = rs.getBoolean(id);
	    }
	    try{
	        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
	        Method m = systemPropertiesClass.getMethod("get", String.class);
	        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
	        if("1".equals(navBarOverride)){
	            hasNav = false;
	        }else if("0".equals(navBarOverride)){
	            hasNav = true;
	        }
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	    return hasNav;
	}

	/**
	 * Yields 0 when the navigation_bar_height dimension is absent or no bar is reported, so
	 * callers can use the result as padding directly.
	 */
	private static int getNavigationBarHeight(Context context) {
	    Resources resources = context.getResources();
	    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
	    int height = 0;
	    if(id > 0 && hasNavigationBar(context)){
	        height = resources.getDimensionPixelSize(id);
	    }
	    return height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pageWidth = getResources().getDisplayMetrics().widthPixels*2;
		spotImage = (ImageView)findViewById(R.id.spot);
		if ( hasNavigationBar(this)){
		    spotImage.setPadding(0, 0, 0, getNavigationBarHeight(this));
		}
		icon1View = (ImageView)findViewById(R.id.icon1);
		// With a 1080-pixel screen, pageWidth is 2160, so the four icons land at x = 0, 2160, 4320
		// and 6480.
		icon1View.setX(pageWidth*0);
        icon2View = (ImageView)findViewById(R.id.icon2);
        icon2View.setX(pageWidth*1);
        icon3View = (ImageView)findViewById(R.id.icon3);
        icon3View.setX(pageWidth*2);
        icon4View = (ImageView)findViewById(R.id.icon4);
        icon4View.setX(pageWidth*3);
		guideViews = new ArrayList<View>();
		enterButton = (ImageView)findViewById(R.id.guide_enter);

		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0; i < textDrawables.length; i++){
		    // Each pass inflates a fresh layout into itemLayout, so after the loop the field holds
		    // the last page.
		    itemLayout = (RelativeLayout)inflater.inflate(R.layout.guide_item, null);
            ImageView imageView4 = (ImageView)itemLayout.findViewById(R.id.text);
            imageView4.setImageResource(textDrawables[i]);
		    // Only the final page supplies the enter button. It replaces the one found in the
		    // activity layout, so the click listener set at the end of onCreate goes to the last
		    // page's button; with no text drawables, the activity layout's button keeps the
		    // listener.
		    if(i == textDrawables.length-1){
                enterButton = (ImageView)itemLayout.findViewById(R.id.guide_enter);
                if (hasNavigationBar(this)){
                    enterButton.setPadding(0, 0, 0, getNavigationBarHeight(this));
                }
            }
            guideViews.add(itemLayout);
		}

		viewPager = (ViewPager) findViewById(R.id.view_pages);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// Selects page currentPage, which starts at 0.
		viewPager.setCurrentItem(currentPage, true);
		enterButton.setOnClickListener(new StartMainClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// 4 is the back key code, so back leaves the guide for MainActivity with a fade instead of
		// only closing it.
		if (keyCode == 4) {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		} else {
		    handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause()
    {
		// Written on every pause, including the one after finish() from the back key; commit
		// writes synchronously before the base class runs.
		SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
		editor.putInt("guideVersion", 6);
		editor.commit();
		super.onPause();
    }
}
