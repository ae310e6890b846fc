/*
 * Drives the main weather screen: a pager of per-city cards sits above a sliding menu that holds
 * the city list, the city search grid, the user header and the weather-source switch. onCreate
 * loads the settings, the city list and the growth state, then builds one card per city through
 * initViews and createCardView and wires every listener. onResume registers the update receiver
 * and repaints all cards through refreshAllCards; refreshCard fans out to the per-section refresh
 * helpers. The fields are shared state: cityDataList and cityPageViews are kept index-aligned,
 * currentCityIndex selects the active card, and the flags isDetailShown, ignoreTouch and
 * isGuideVisible gate touch and key handling. Static helpers take the activity as an argument and
 * drive the detail view, the flower, the guides and the dialogs through its package-private
 * fields.
 */
package com.dravinex.zqWeather.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.b.f_2;
import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.Almanac;
import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.BitmapCache;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqUtil.share.ConstellationData;
import com.dravinex.zqUtil.share.LunarCalendar;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.share.WeatherSuggestCache;
import com.dravinex.zqUtil.view.CityCursorAdapter;
import com.dravinex.zqUtil.view.CityListAdapter;
import com.dravinex.zqUtil.view.CityPickGridView;
import com.dravinex.zqUtil.view.ExpView;
import com.dravinex.zqUtil.view.FontText;
import com.dravinex.zqUtil.view.MainParentLayout;
import com.dravinex.zqUtil.view.MainPullToRefresh;
import com.dravinex.zqUtil.view.MainScrollView;
import com.dravinex.zqUtil.view.TrendView;
import com.dravinex.zqUtil.view.dslv.DragSortListView;
import com.dravinex.zqUtil.view.map.Map;
import com.dravinex.zqUtil.view.slidingmenu.SlidingMenu;
import com.dravinex.zqWeather.AdInfo;
import com.dravinex.zqWeather.AdManager;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.Festival.FlowerAwardStore;
import com.dravinex.zqWeather.Festival.Festivalhandler;
import com.dravinex.zqWeather.HourlyTipManager;
import com.dravinex.zqWeather.NM;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.animation.BackgroundAnimator;
import com.dravinex.zqWeather.dialog.AqiDialog;
import com.dravinex.zqWeather.dialog.FestivalDialog;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WarningDialog;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.service.UpdateService;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.ExchangeViewManager;
import com.umeng.fb.c_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

// 主界面
public class MainActivity extends ShareBaseActivity {
	
	Handler tipHandler = new TipHandler(this);
	
	/**
	 * One inflated card per city, in the same order as cityDataList; every refresh helper indexes
	 * both lists with the same index, so adding, moving or removing a city has to change both
	 * lists to keep them aligned.
	 */
	ArrayList<View> cityPageViews;
	
	/**
	 * Set to true in onResume and to false in onPause; it is static, so it can be read without an
	 * instance of the activity.
	 */
	public static boolean isForeground = false;
	/**
	 * Set by showDetail, cleared by hideDetail and addCity; refreshPullState, showGestureGuide and
	 * the back-key handling all read it to decide between detail and summary behaviour.
	 */
	boolean isDetailShown;
	boolean inCityEditMode;
	
	/**
	 * Holds the balloon and box views; hidden in onCreate, slid in by showActivities, and hidden
	 * again when request codes 0 or 2 come back in onActivityResult.
	 */
	RelativeLayout activitiesLayout;
	
	BackgroundAnimator weatherAnimator;
	/**
	 * Both faders are created in initViews, wrapping animationLayout and blurLayout respectively,
	 * so they stay null until initViews has run.
	 */
	AlphaCompatAnimation animationFader;
	AlphaCompatAnimation blurFader;

	/**
	 * 86,400,000 ms; onCreate multiplies it by three (259,200,000 ms) to decide when the next
	 * update check is due.
	 */
	private static final long millisPerDay = 24 * 60 * 60 * 1000;
	/**
	 * 是否单击事件忽略标记：在动画执行过程中，为true,忽略单击事件
	 */
	boolean ignoreTouch = false;
	/**
	 * These two flags are set only through markLaunchingDetail and markPullingDown; nothing in
	 * this class clears them.
	 */
	boolean isLaunchingDetail = false;
	boolean isPullingDown = false;
	boolean isGuideShown = false;

	/**
	 * Created in onCreate on the UI thread; updateFlowerView, refreshCityName and postRefresh post
	 * to it, so they must not run before onCreate.
	 */
	Handler handler;
	
	/**
	 * While true, dispatchTouchEvent swallows every touch and the back key is consumed, so nothing
	 * beneath the guide reacts.
	 */
	public boolean isGuideVisible = false;
	/**
	 * Non-null while the gesture guide is attached; the next touch or back press then calls
	 * hideGuide instead of reaching the screen.
	 */
	public View guideView = null;

	/**
	 * Today's weather type, stored by refreshWeatherBackground for the current city.
	 */
	private int weatherType = 0;
	
	private static final String LOG_TAG = "MainActivity";

	static int[] locationA = new int[2];
	static int[] locationB = new int[2];
	
	static void animateFlower(MainActivity activity) {
		// Passing true adds the 800 ms fade-in and the frame animation on top of the state-based
		// image update.
		activity.updateFlowerView(true);
	}
	
	static void openCityPicker(MainActivity activity) {
		// Rotates the add-city icon from 0 to 45 degrees about its centre in 200 ms and, through
		// fillAfter, keeps the end angle; what happens after the rotation is left to the listener
		// attached to it.
		RotateAnimation rotate = new RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		rotate.setFillAfter(true);
		rotate.setAnimationListener(new CardToTopAnimationListener(activity));
		activity.addCityIcon.startAnimation(rotate);
		AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
		hide.setDuration(400);
		// The list is set GONE before its 400 ms fade starts, so once the animation ends it no
		// longer takes space or touches.
		activity.cityList.setVisibility(View.GONE);
		activity.cityList.startAnimation(hide);
	}
	
	static boolean markPullingDown(MainActivity activity) {
		// Sets the flag and always returns true, so a caller can set it and return that result in
		// one expression.
		activity.isPullingDown = true;
		return true;
	}
	
	static boolean markLaunchingDetail(MainActivity activity) {
		// Same pattern as markPullingDown: sets the flag and always returns true.
		activity.isLaunchingDetail = true;
		return true;
	}
	
	// 按比例混合两种颜色
	static int blendColor(int fromColor, int toColor, float ratio) {
		// Linear blend per RGB channel with alpha forced to 255; ratio 0 yields fromColor and 1
		// yields toColor. Example: red 200 blending to 100 at ratio 0.25 gives 200*0.75+100*0.25 =
		// 175. The int cast truncates, so 175.9 becomes 175.
		int red = Color.red(fromColor);
		int green = Color.green(fromColor);
		int blue = Color.blue(fromColor);
		return Color.argb(255, (int) (red * (1.0f - ratio) + Color.red(toColor) * ratio),
				(int) (green * (1.0f - ratio) + Color.green(toColor) * ratio),
				(int) (blue * (1.0f - ratio) + Color.blue(toColor) * ratio));
	}
	
	public static void handleFestival(Festivalhandler.FestivalModel festivalModel){
		// The toast runnable goes through the main looper, so it reaches the UI thread whichever
		// thread calls this method.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new ShareSuccessToastRunnable());
		
		GrowthManager growUpManager = GrowthManager.getInstance();
		int rewardCount = 0;
		// On the first claim of the day: a null model earns 15 tokens, and a festival not yet
		// stored earns 15 + award*5; the dialog time is saved in either case. Later the same day,
		// only a new festival pays, and only award*5. Example: award 2 gives 25 on the first claim
		// of the day and 10 afterwards. A repeated festival earns nothing but still marks the day
		// as used.
		if (!DateUtils.isToday(AppConfig.getInstance().getDialogTime())) {
			if (festivalModel == null){
				rewardCount = 15;
				growUpManager.addToken(rewardCount);	//分享的	酬劳
			} else if (!FlowerAwardStore.containsAward(festivalModel.getTitle())){
				FlowerAwardStore.addAward(festivalModel.getTitle());
				rewardCount = 15 + festivalModel.getAward() * 5;
				growUpManager.addToken(rewardCount);
			}
			AppConfig.getInstance().saveDialogTime();
		} else if (festivalModel != null && !FlowerAwardStore.containsAward(festivalModel.getTitle())){
			FlowerAwardStore.addAward(festivalModel.getTitle());
			rewardCount = festivalModel.getAward() * 5;
			growUpManager.addToken(rewardCount);
		}
	}
	
	static void showAqiDialog(MainActivity activity) {
		// Does nothing when the current city has no AQI text; otherwise shows a cancelable dialog.
		if (activity.cityDataList.get(activity.currentCityIndex).weathers.AQIData != null) {
			AqiDialog dialog = new AqiDialog(activity.context);
			dialog.setShareListener(new ClearSelectionListener(activity));
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	static void showFestivalDialog(MainActivity activity, int index) {
		// index selects one of the three slots from getTodayFestivals; slot 2 is looked up as a
		// solar term, the others as festivals. info[1] becomes the body and info[2] the suffix of
		// the drawable name, for example "festival_" plus info[2]. A null lookup shows no dialog.
		String[] todayCards = Almanac.getTodayFestivals(activity.context);
		String[] info;
		if (index == 2) {
			info = Almanac.getSolarTermInfo(activity.context, todayCards[index]);
		} else {
			info = Almanac.getFestivalInfo(activity.context, todayCards[index]);
		}
		if (info != null) {
			FestivalDialog dialog = new FestivalDialog(activity.context);
			dialog.setIcon(activity.getResourceId((index == 2 ? "solarterms_" : "festival_") + info[2], "drawable"));
			dialog.setHeadline(todayCards[index]);
			dialog.setContent(info[1]);
			dialog.show();
		}
	}
	
	static void showPetalReward(MainActivity activity, int iconId, int top) {
		// Always shows a reward of exactly 1.
		activity.showFlowerReward(iconId, 1, top);
	}
	
	// 显示活动气球
	static void showActivities(MainActivity activity, int type, Festivalhandler.FestivalModel festivalModel) {
		// Both views get a click listener for the given type. Type 1 prefers the festival's cached
		// bitmap, scaled by density/2, so a 200 px wide image at density 3.0 is drawn 300 px wide;
		// without a bitmap it falls back to a built-in balloon and clears the box. Type 2 uses
		// fixed drawables, and any other type only replaces the listeners.
		ImageView balloonView = (ImageView) activity.activitiesLayout.findViewById(R.id.activities_balloon);
		ImageView boxView = (ImageView) activity.activitiesLayout.findViewById(R.id.activities_box);
		balloonView.setOnClickListener(new ActivitiesClickListener(activity, type));
		boxView.setOnClickListener(new ActivitiesClickListener(activity, type));
		if (type == 1) {
			Bitmap balloonBitmap = null;
			if (festivalModel != null) {
				String imageUrl = festivalModel.getIndexImg();
				balloonBitmap = BitmapCache.getInstance().getBitmap(imageUrl);
			}
			if (balloonBitmap != null) {
				balloonView.setImageBitmap(Bitmap.createScaledBitmap(balloonBitmap,
						(int) (balloonBitmap.getWidth() * activity.dm.density / 2.0f),
						(int) (balloonBitmap.getHeight() * activity.dm.density / 2.0f), true));
			} else {
				balloonView.setImageResource(R.drawable.activities_balloon2);
			}
			boxView.setBackgroundResource(0);
		} else if (type == 2) {
			balloonView.setImageResource(R.drawable.activities_balloon1);
			boxView.setBackgroundResource(R.drawable.activities_box1);
		}
		// The slide-in only plays when the layout was not already visible, so repeated calls do
		// not restart it; it starts one full parent height below, waits 1 s and then rises over
		// 1.8 s.
		if (activity.activitiesLayout.getVisibility() != View.VISIBLE) {
			activity.activitiesLayout.setVisibility(View.VISIBLE);
			TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			trans.setFillBefore(true);
			trans.setStartOffset(1000);
			trans.setDuration(1800);
			activity.activitiesLayout.startAnimation(trans);
		}
	}
	
	/**
	 * Picks the petal image by growth state, indexing the species image arrays with the flower
	 * type: -1 hides it, 0 resets the idle counter and posts flowerIdleRunnable after 3 s, and 1
	 * uses the second image set; any other state leaves the view as it is. The clearAnimation at
	 * the top stops an earlier fade or shake before the new state is shown.
	 */
	private void updateFlowerView(boolean animate) {
		flowerPetal.clearAnimation();
		switch (growUpManager.getState()) {
		case -1:
			flowerPetal.setVisibility(View.GONE);
			break;
		case 0:
			flowerIdleCount = 0;
			handler.postDelayed(flowerIdleRunnable, 3000);
			flowerPetal.setVisibility(View.VISIBLE);
			flowerPetal.setImageResource(FlowerSpecies.stateZeroImages[growUpManager.getFlowerType()]);
			break;
		case 1:
			flowerPetal.setVisibility(View.VISIBLE);
			flowerPetal.setImageResource(FlowerSpecies.stateOneImages[growUpManager.getFlowerType()]);
			break;
		default:
			break;
		}
		if (animate) {
			AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(800);
			show.setFillBefore(true);
			flowerPetal.startAnimation(show);
			// The frame animation has to be started explicitly after it is set as background;
			// setting it alone would show only its first frame.
			AnimationDrawable changeDrawable = (AnimationDrawable) getResources()
					.getDrawable(R.drawable.ani_flower_change_list);
			findViewById(R.id.flower_change).setBackgroundDrawable(changeDrawable);
			changeDrawable.start();
		}
	}
	
	static void closeCityPicker(MainActivity activity) {
		// The old drag bitmap is recycled before a new one is captured from the header's drawing
		// cache, which is enabled only for the capture. The picker is then hidden and the header
		// and list are shown again, with pending animations cleared so they cannot override these
		// visibilities.
		activity.recycleDragBitmap();
		activity.moveView.setImageBitmap(null);
		activity.headerAddCity.setDrawingCacheEnabled(true);
		activity.dragBitmap = Bitmap.createBitmap(activity.headerAddCity.getDrawingCache());
		activity.headerAddCity.setDrawingCacheEnabled(false);
		activity.moveView.setImageBitmap(activity.dragBitmap);
		activity.cityPickLayout.setVisibility(View.GONE);
		activity.moveView.setVisibility(View.INVISIBLE);
		activity.headerAddCity.setVisibility(View.VISIBLE);
		activity.cityList.setVisibility(View.VISIBLE);
		activity.searchCancel.clearAnimation();
		activity.moveView.clearAnimation();
	}
	
	static void cancelSearch(MainActivity activity) {
		// Captures the header the same way as closeCityPicker, then rotates the cancel button back
		// by 45 degrees in 200 ms; the rest of the transition runs from the attached listener.
		activity.recycleDragBitmap();
		activity.moveView.setImageBitmap(null);
		activity.headerAddCity.setDrawingCacheEnabled(true);
		activity.dragBitmap = Bitmap.createBitmap(activity.headerAddCity.getDrawingCache());
		activity.headerAddCity.setDrawingCacheEnabled(false);
		activity.moveView.setImageBitmap(activity.dragBitmap);
		RotateAnimation rotate = new RotateAnimation(0.0f, -45.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		rotate.setAnimationListener(new CardShowAnimationListener(activity));
		activity.searchCancel.startAnimation(rotate);
	}
	
	static void hideBehindGuide(MainActivity activity) {
		// The flag is set even when no guide view exists, and the 300 ms fade starts only when one
		// is attached.
		activity.isBehindGuideShown = true;
		AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
		hide.setDuration(300);
		hide.setAnimationListener(new GuideHideAnimationListener(activity));
		if (activity.behindGuideView != null) {
			activity.behindGuideView.startAnimation(hide);
		}
	}
	
	// 雷雨天气的闪电
	static void showThunder(MainActivity activity) {
		// A random layer of the current weather animation is chosen and its id is overwritten with
		// its list index. The flash is placed by padding: x falls within the layer's width, y lies
		// 0 to 99 px below its bottom. Random.nextInt needs a positive bound, so the layer list
		// must be non-empty and the chosen layer wider than zero.
		ArrayList layerViews = activity.weatherAnimator.getAnimViews();
		int layerIndex = activity.random.nextInt(layerViews.size());
		View layerView = (View) layerViews.get(layerIndex);
		layerView.setId(layerIndex);
		int left = layerView.getLeft() + activity.random.nextInt(layerView.getRight() - layerView.getLeft());
		int top = layerView.getBottom() + activity.random.nextInt(100);
		activity.thunderView = new ImageView(activity);
		activity.thunderView.setPadding(left, top, 0, 0);
		RelativeLayout.LayoutParams thunderParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		activity.thunderView.setImageResource(R.drawable.thunder);
		activity.thunderView.setLayoutParams(thunderParams);
		AlphaAnimation flash = new AlphaAnimation(1.0f, 0.0f);
		flash.setInterpolator(new LinearInterpolator());
		flash.setDuration(250);
		// The 250 ms fade repeats 0 or 1 extra times, so a flash lasts 250 or 500 ms.
		flash.setRepeatCount(activity.random.nextInt(2));
		flash.setAnimationListener(new TipHideAnimationListener(activity));
		activity.thunderView.setAnimation(flash);
		flash.start();
		activity.weatherAnimator.layout.addView(activity.thunderView);
	}
	
	static void refreshPullState(MainActivity activity) {
		// The header height comes from the current card and is applied to every card, so all cards
		// share one offset. Cities that are still updating keep their header, fully shown in
		// detail mode or pulled up by its own height otherwise; every other card hides it. The
		// loop indexes cityDataList with the card index, so the two lists must be the same length.
		int textBottomHeight = ((MainPullToRefresh) activity.cityPageViews.get(activity.currentCityIndex)
				.findViewById(R.id.pull_refresh)).getHeaderHeight();
		for (int i = 0; i < activity.cityPageViews.size(); i++) {
			View card = activity.cityPageViews.get(i);
			MainPullToRefresh refreshView = (MainPullToRefresh) card.findViewById(R.id.pull_refresh);
			if (WeatherUpdater.getInstance().isCityUpdating(activity.cityDataList.get(i).cityId)) {
				if (activity.isDetailShown) {
					refreshView.setHeaderOffset(0);
				} else {
					refreshView.setHeaderOffset(-textBottomHeight);
				}
			} else {
				refreshView.hideHeader();
			}
		}
	}
	
	private int getIdOf(String name) {
		// Looks up an id by its name, for example "item_forecast3", so the numbered slots in the
		// layouts can be reached in loops.
		return getResourceId(name, "id");
	}
	
	private int getResourceId(String name, String type) {
		// Resolves a resource by name and type within this package; getIdentifier returns 0 when
		// no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	final void updateExpView(){
		// The experience animation runs only below level 30, on the menu view of each card.
		if (growUpManager.getLevel() < 30){
			for (View view : cityPageViews) {
				ExpView menuExp = (ExpView) view.findViewById(R.id.menu);
				menuExp.start();
			}
		}
	}
	
	final void refreshRefreshState(){
		// Puts every card into the updating look: header pulled up by the current card's header
		// height, a changed refresh label, the three detail links and the AQI badge hidden, and
		// both temperature views made unclickable. The loop runs over cityDataList but reads
		// cityPageViews, so the two must stay the same length.
		int textBottomHeight = ((MainPullToRefresh) cityPageViews.get(currentCityIndex).findViewById(R.id.pull_refresh)).getHeaderHeight();
		for (int i = 0; i < cityDataList.size(); i++) {
			// 隐藏 hint, time 等
			MainPullToRefresh refreshView = ((MainPullToRefresh) cityPageViews.get(i).findViewById(R.id.pull_refresh));
			refreshView.setHeaderOffset(-textBottomHeight);
			refreshView.setRefreshLabel(getString(R.string.main_refresh_change_label));
			cityPageViews.get(i).findViewById(R.id.scrollview).findViewById(R.id.forecast_weathercn).setVisibility(View.INVISIBLE);
			cityPageViews.get(i).findViewById(R.id.scrollview).findViewById(R.id.six_weathercn).setVisibility(View.INVISIBLE);
			cityPageViews.get(i).findViewById(R.id.scrollview).findViewById(R.id.living_weathercn).setVisibility(View.INVISIBLE);
			cityPageViews.get(i).findViewById(R.id.temp_value).setClickable(false);
			cityPageViews.get(i).findViewById(R.id.temp_value2).setClickable(false);
			cityPageViews.get(i).findViewById(R.id.aqi).setVisibility(View.GONE);

		}
	}
	
	private void refreshAllCards() {
		// Refreshes every card, each through refreshCard.
		for (int i = 0; i < cityPageViews.size(); i++) {
			refreshCard(i);
		}
	}
	
	final void refreshCurrentCard() {
		// Only the shared background and the bottom forecast strip depend on the current city; the
		// per-card views are refreshed by refreshCard.
		refreshWeatherBackground(currentCityIndex);
		refreshForecast(currentCityIndex);
	}
	
	/**
	 * 刷新对应item的天气相关块
	 */
	final void refreshCard(int index) {
		// Each section below reads the card and the city data again by the same index, so the
		// sections can be reordered without depending on each other. Clicks on the two temperature
		// views are re-bound on every refresh.
		refreshCityName(index);
		// 主界面四要素显示
		View card = cityPageViews.get(index);
		FontText tempTextView = (FontText) card.findViewById(R.id.temp_value);
		FontText tempTextView2 = (FontText) card.findViewById(R.id.temp_value2);
		FontText tempMaxView = (FontText) card.findViewById(R.id.temp_max2);
		FontText tempMinView = (FontText) card.findViewById(R.id.temp_min2);
		View degreeIcon = card.findViewById(R.id.temp_degree);
		View degreeIcon2 = card.findViewById(R.id.temp_degree2);
		
		tempTextView.setOnClickListener(new OpenWeatherIndexListener(this));
		tempTextView2.setOnClickListener(new OpenWeatherIndexFallbackListener(this));
		
		WeatherData weatherData = cityDataList.get(index);
		int temp = weatherData.getCurTemp();
		// A current temperature of 9999 is treated like missing data: all six temperature views
		// are hidden instead of showing that number.
		if (!weatherData.hasData || temp == 9999) {
			tempTextView.setVisibility(View.INVISIBLE);
			tempTextView2.setVisibility(View.INVISIBLE);
			degreeIcon.setVisibility(View.INVISIBLE);
			degreeIcon2.setVisibility(View.INVISIBLE);
			tempMaxView.setVisibility(View.INVISIBLE);
			tempMinView.setVisibility(View.INVISIBLE);
		} else {
			// The maximum and minimum come from today's entry, chosen by getTodayIndex rather than
			// index 0.
			WeatherData.Weather weather0 = weatherData.getWeather(weatherData.getTodayIndex());
			int max = weather0.getMaxTemperature();
			int min = weather0.getMinTemperature();
			
			tempTextView.setVisibility(View.VISIBLE);
			tempTextView2.setVisibility(View.VISIBLE);
			degreeIcon.setVisibility(View.VISIBLE);
			degreeIcon2.setVisibility(View.VISIBLE);
			tempMaxView.setVisibility(View.VISIBLE);
			tempMinView.setVisibility(View.VISIBLE);
			
			tempTextView.setText(String.valueOf(temp));
			tempTextView2.setText(String.valueOf(temp));
			tempMaxView.setText(String.valueOf(max));
			tempMinView.setText(String.valueOf(min));
		}
				
		TextView feelTempTv = (TextView) card.findViewById(R.id.feel_temp);
		String tigan = weatherData.getFeelTemp();
		// The feels-like line is hidden when no value is known, so no empty placeholder text is
		// shown.
		if (tigan == null) {
			feelTempTv.setVisibility(View.INVISIBLE);
		} else {
			feelTempTv.setVisibility(View.VISIBLE);
			feelTempTv.setText(getString(R.string.main_tigan_info, tigan));
		}
		
		// 日期、天气与风向
		card = cityPageViews.get(index);
		TextView dateTextView = (TextView) card.findViewById(R.id.date_lunar);
		TextView weatherTextView = (TextView) card.findViewById(R.id.range_weather);
		TextView windTextView = (TextView) card.findViewById(R.id.wind);

		WeatherData weatherData0 = cityDataList.get(index);
		if (weatherData0.hasData) {
			// Month, day and lunar date come from the device clock, not from the weather data;
			// Calendar.MONTH is zero-based, hence the +1.
			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			String lunarDate = LunarCalendar.getLunarDateString(context, calendar);
			dateTextView.setText(getString(R.string.main_date, month, day, lunarDate));
			
			WeatherData.Weather weather0 = weatherData0.getWeather(weatherData0.getTodayIndex());
			int max = weather0.getMaxTemperature();
			int min = weather0.getMinTemperature();
			// The current-weather text is preferred, with today's daily description as the
			// fallback; the wind line follows the same pattern.
			String weatherDesc = weatherData0.weathers.weatherNow == null ? weather0.describe : weatherData0.weathers.weatherNow;
			weatherTextView.setText(getString(R.string.main_weather, min, max, weatherDesc));
			
			if (null != weatherData0.weathers && null != weatherData0.weathers.winNow) {
				windTextView.setText(weatherData0.weathers.winNow);
			} else {
				windTextView.setText(weather0.getWindDescription());
			}
			// Widgets are updated every time a card with data is refreshed, so they follow the
			// app's view of the data.
			WidgetViewBuilder.updateAllWidgets();
		} else {
			// Without data the three lines are emptied, so text from an earlier city or refresh
			// cannot remain.
			dateTextView.setText("");
			weatherTextView.setText("");
			windTextView.setText("");
		}
		
		// 成语与建议
		refreshIdioms(index);
		// 空气质量
		refreshAqi(index);

		// 显示warning
		card = cityPageViews.get(index);
		
		View warning = card.findViewById(R.id.warning);
		TextView warningType = (TextView) card.findViewById(R.id.warning_type);
		WeatherData weatherData2 = cityDataList.get(index);
		// The warning badge is hidden when there is no warning text or when it equals the
		// no-warning default string. Otherwise the 1-based warning type selects a label, type 3
		// reading element 2 of warning_type, and a type of zero or below shows the badge without a
		// label.
		if (null == weatherData2 || null == weatherData2.weathers
				|| null == weatherData2.weathers.yujing
				|| weatherData2.weathers.yujing.equals(getString(R.string.no_warning_default))) {
			warning.setVisibility(View.GONE);
		} else {
			warning.setVisibility(View.VISIBLE);
			int type = weatherData2.getWarningType();
			if (type <= 0) {
				warningType.setVisibility(View.GONE);
			} else {
				warningType.setVisibility(View.VISIBLE);
				String[] warningTypeArray = App.getContext().getResources().getStringArray(R.array.warning_type);
				warningType.setText(warningTypeArray[type - 1]);
			}
		}
		
		// Almanac
		card = cityPageViews.get(index);
		// Slots 0, 1 and 2 of getTodayFestivals fill the lunar festival, solar festival and
		// solar-term views, the same order showFestivalDialog relies on; a null slot hides its
		// view.
		int components[] = {R.id.festival_lunar, R.id.festival_solar, R.id.solar_terms};
		String todayCards[] = Almanac.getTodayFestivals(context);
		for (int i = 0; i < components.length; i++) {
			if (todayCards[i] != null) {
				card.findViewById(components[i]).setVisibility(View.VISIBLE);
				((TextView)card.findViewById(components[i])).setText((todayCards[i]));
			} else {
				card.findViewById(components[i]).setVisibility(View.GONE);
			}
		}
		
        // 7日预报
		card = cityPageViews.get(index);
		View forecast = card.findViewById(R.id.detail_forecast);
		View forecastHasData = card.findViewById(R.id.detail_forecast_has_data);
		View forecastNoData = card.findViewById(R.id.detail_forecast_no_data);
		weatherData0 = cityDataList.get(index);
		if (weatherData0.hasData) {
			forecastHasData.setVisibility(View.VISIBLE);
			forecastNoData.setVisibility(View.INVISIBLE);
			
			// 5天预报
			int todayIndex = weatherData0.getTodayIndex();
			// Days 1 to 5 of the data fill the five middle and bottom slots. The day equal to
			// getTodayIndex shows the trend_week_1 string; the rest show a weekday name, where
			// DAY_OF_WEEK minus 1 gives 0 for Sunday through 6 for Saturday as an index into
			// weeks.
			for (int dayIndex = 1; dayIndex <= 5; dayIndex++) {
				WeatherData.Weather weather0 = weatherData0.getWeather(dayIndex);
				//得到中间部分的ID
				int idOfMiddleLayout = getIdOf("item_forecast" + dayIndex);
				//			得到下部分的ID
				int idOfBottomLayout= getIdOf("item_forecast_bottom"+dayIndex);
				//				得到中间部分的布局，主要用于设置星期几和日期和天气 描述和天气图标
				View middleLayout = forecast.findViewById(idOfMiddleLayout);
//				得到下部分的布局 主要用于设置夜间天气
				View bottomLayout  = forecast.findViewById(idOfBottomLayout);
				
				Calendar date = weather0.date;
				int month = date.get(Calendar.MONTH) + 1;
				int day = date.get(Calendar.DATE);
				int week = date.get(Calendar.DAY_OF_WEEK) - 1;
				if (todayIndex == dayIndex) {
					TextView textView = (TextView) middleLayout. findViewById(R.id.week);
					textView.setText(R.string.trend_week_1);
				} else {
					TextView textView = (TextView) middleLayout.findViewById(R.id.week);
					textView.setText(getResources().getStringArray(R.array.weeks)[week]);
				}
//				设置天气和日期
				((TextView)middleLayout. findViewById(R.id.date)).setText(month + "/" + day);
//				设置 天气图标
				((ImageView)middleLayout. findViewById(R.id.icon)).setImageResource(weather0.getDayIcon());
//				设置 天气描述
				((TextView)middleLayout.findViewById(R.id.describe)).setText(weather0.getDayFormatDescribe());
				
//				下面设置 城市天气的描述内容
				((ImageView)bottomLayout. findViewById(R.id.icon_bottom)).setImageResource(weather0.getNightIcon());
				((TextView)bottomLayout.findViewById(R.id.describe_bottom)).setText(weather0.getNightFormatDescribe());

			}
			 // 设置随时间变化的 趋势 图
			float todayAndTomorrow[] =  new float[14];
			// The trend takes 14 values: maxima of days 0 to 6 in slots 0 to 6 and minima in slots
			// 7 to 13, so day 2's maximum sits at 2 and its minimum at 9.
			for (int i = 0; i < 7; i++) {
				WeatherData.Weather weather0 = weatherData0.getWeather(i);
				todayAndTomorrow[i] = weather0.getMaxTemperature();
				todayAndTomorrow[7 + i] = weather0.getMinTemperature();
			}
			TrendView trendView = (TrendView) forecast.findViewById(R.id.detail_treed);
			trendView.setData(todayAndTomorrow);
		} else {
			forecastHasData.setVisibility(View.INVISIBLE);
			forecastNoData.setVisibility(View.VISIBLE);
			TrendView trendView = (TrendView) forecast.findViewById(R.id.detail_treed);
			trendView.clear();
		}

		// 6小时预报
		refreshSixHours(index);
		
		// 生活指数
		refreshLiving(index);
		
		// 星座运势
		refreshConstellation(index);
		
		//  显示ad
		ImageView adView = (ImageView) cityPageViews.get(index).findViewById(R.id.detail_ad);
		// The banner fills the screen width with a fixed 688:210 ratio, so a 1080 px wide screen
		// gives a height of 1080*210/688 = 329 px after integer division.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) adView .getLayoutParams();
		adParams.width = dm.widthPixels;
		adParams.height = (dm.widthPixels * 210) / 688;
		AdInfo ad = AdManager.getInstance().getAd("D");
		// Each ad is shown only when it exists, has not passed its end time and its next show time
		// has passed; it becomes clickable only when getIsClick equals "1". The image URL, the
		// view and a listener are then handed to f_2.
		if (null != ad && ad.isBeforeEndTime()) {
			if (System.currentTimeMillis() > ad.getNextShowTime()) {
				if (ad.getIsClick().equals("1")) {
					adView.setOnClickListener(new AdClickListener(this, ad));
				}
				f_2.a().a(ad.getImageUrl(), adView,
						new AdImageLoadListener(this, ad));
			}
		}
		// ctrip
		ImageView ctripView = (ImageView) cityPageViews.get(index).findViewById(R.id.ctrip_ad);
		AdInfo ctripAd = AdManager.getInstance().getAd("I");
		if (null != ctripAd && ctripAd.isBeforeEndTime()) {
			if (System.currentTimeMillis() > ctripAd.getNextShowTime()) {
				if (ctripAd.getIsClick().equals("1")) {
					ctripView.setOnClickListener(new CityAdClickListener(this, index, ctripAd));
				}
				f_2.a().a(ctripAd.getImageUrl(), ctripView,
						new AdViewLoadListener(this, ctripAd));
			}
		}
		
		// 显示app推荐ad
		View cardView = cityPageViews.get(index);
		ImageView appAd = (ImageView) cardView.findViewById(R.id.app_ad);
		ImageView appAdPoint = (ImageView) cardView.findViewById(R.id.app_ad_point);
		AdInfo adInfo = AdManager.getInstance().getAd("F");
		if (null != adInfo && adInfo.isBeforeEndTime()) {
			if (System.currentTimeMillis() > adInfo.getNextShowTime()) {
				// The app ad additionally needs either the shared remind time to have passed or
				// the ad not yet downloaded.
				if (System.currentTimeMillis() >= AdInfo.getNextRemindTime()
						|| !adInfo.isDownloaded()) {
					if (adInfo.getIsClick().equals("1")) {
						appAd.setOnClickListener(new AppPushClickListener(
								this, adInfo, appAdPoint));
					}
					f_2.a().a(adInfo.getImageUrl(), appAd,
							new AdShowListener(this, adInfo, appAdPoint));
				}
			}
		}
	}
	
	// 切换天气源
	static void switchWeatherSource(MainActivity activity, int source) {
		// Choosing the source already in use does nothing. Otherwise the chosen source is drawn at
		// full alpha with an endless 400 ms reversing blink, and the other is dimmed to alpha
		// 0x55.
		if (activity.userSettings.getWeatherSource() != source) {
			activity.userSettings.setWeatherSource(source);
			AlphaAnimation blink = new AlphaAnimation(0.3f, 1.0f);
			blink.setDuration(400);
			blink.setRepeatCount(Animation.INFINITE);
			blink.setRepeatMode(Animation.REVERSE);
			if (activity.userSettings.getWeatherSource() == 0) {
				activity.srcChinaIcon.getDrawable().setAlpha(0xff);
				activity.srcAccuIcon.getDrawable().setAlpha(0x55);
				activity.srcAccuText.setTextColor(0x5512abad);
				activity.srcChinaText.setTextColor(0xff12abad);
				activity.srcChinaIcon.startAnimation(blink);
				activity.srcAccuIcon.clearAnimation();
			} else {
				activity.srcAccuIcon.getDrawable().setAlpha(0xff);
				activity.srcChinaIcon.getDrawable().setAlpha(0x55);
				activity.srcChinaText.setTextColor(0x5512abad);
				activity.srcAccuText.setTextColor(0xff12abad);
				activity.srcAccuIcon.startAnimation(blink);
				activity.srcChinaIcon.clearAnimation();
			}
			// Every city's data is marked empty with update date 0 and saved, so nothing from the
			// old source is shown. Without a network only a toast is shown and the blink stops;
			// with one a full update starts and the cards switch to their updating look. This
			// block is skipped when there is no current weather or no city.
			if (activity.userSettings.getCurrentWeather() != null && activity.cityDataList != null
					&& activity.cityDataList.size() > 0) {
				for (int i = 0; i < activity.cityDataList.size(); i++) {
					WeatherData weatherData = activity.cityDataList.get(i);
					weatherData.hasData = false;
					weatherData.updateDate = 0L;
					WidgetViewBuilder.updateAllWidgets();
					WeatherDb.saveWeather(activity.context, weatherData);
				}
				if (!NetworkUtils.isNetworkConnected()) {
					Toasts.makeToastRes(activity.context, R.string.no_network).show();
					activity.srcChinaIcon.clearAnimation();
					activity.srcAccuIcon.clearAnimation();
				} else {
					WeatherUpdater.getInstance().startUpdate();
					activity.refreshRefreshState();
				}
			}
			// The background and the menu list are refreshed in every case, after the data has
			// been cleared.
			activity.refreshWeatherBackground(activity.currentCityIndex);
			activity.cityListAdapter.setItems(activity.cityDataList);
		}
	}
	
	final void refreshCityName(int index) {
		// An auto-located city shows its resolved name, or "locating" while an update runs, or
		// "locate failed". On failure, with the menu closed and at most one city, a fallback
		// runnable is posted after 1 s. Only auto-located cities show the location marker.
		View card = cityPageViews.get(index);
		TextView cityNameView = (TextView) card.findViewById(R.id.city);
		View locationView = card.findViewById(R.id.location);
		WeatherData weatherData = cityDataList.get(index);
		if (weatherData.isAutoLocate()) {
			if (weatherData.relCity != null) {
				cityNameView.setText(weatherData.getRelCity());
			} else if (WeatherUpdater.getInstance().isUpdating()) {
				cityNameView.setText(R.string.main_city_locating);
			} else {
				if (!slidingMenu.isMenuShowing() && cityDataList.size() <= 1) {
					handler.postDelayed(new LocationFallbackRunnable(this), 1000);
				}
				cityNameView.setText(R.string.main_city_locate_failed);
			}
			locationView.setVisibility(View.VISIBLE);
		} else {
			cityNameView.setText(weatherData.getRelCity());
			locationView.setVisibility(View.GONE);
		}
	}
	
	// 展开详情页
	static void showDetail(MainActivity activity) {
		// Entering detail mode turns off interception by the parent layout so the scroll view
		// receives vertical drags. The other cards are switched to their scroll views first, so
		// paging sideways while in detail mode shows detail pages too.
		activity.isDetailShown = true;
		((MainParentLayout) activity.aboveLayout).setInterceptEnabled(false);
		for (int i = 0; i < activity.cityPageViews.size(); i++) {
			if (i != activity.currentCityIndex) {
				activity.cityPageViews.get(i).findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
				activity.cityPageViews.get(i).findViewById(R.id.info).setVisibility(View.INVISIBLE);
				((MainPullToRefresh) activity.cityPageViews.get(i).findViewById(R.id.pull_refresh)).prepareDetail();
			}
		}
		View card = activity.cityPageViews.get(activity.currentCityIndex);
		((MainPullToRefresh) card.findViewById(R.id.pull_refresh)).enterDetail();
		MainScrollView scrollView = (MainScrollView) card.findViewById(R.id.scrollview);
		scrollView.setAnimating(true);
		// The scroll view slides up from the gap between its height and the forecast strip's
		// height to 0 in 400 ms, so its content appears to rise from where the strip was.
		int distance = scrollView.getHeight() - activity.forecastLayout.getHeight();
		TranslateAnimation scrollUp = new TranslateAnimation(0.0f, 0.0f, distance, 0.0f);
		scrollUp.setDuration(400);
		scrollUp.setAnimationListener(new TrendChartAnimationListener(activity, scrollView));
		scrollView.startAnimation(scrollUp);
		TranslateAnimation moveUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		moveUp.setDuration(400);
		TranslateAnimation moveDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		moveDown.setDuration(400);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(400);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(400);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		AnimationSet upSet = new AnimationSet(true);
		upSet.addAnimation(moveUp);
		upSet.addAnimation(fadeOut);
		AnimationSet downSet = new AnimationSet(true);
		downSet.addAnimation(moveDown);
		downSet.addAnimation(fadeOut);
		// Each view is given its final visibility before its animation starts, so it stays in that
		// state when the animation ends. The info block moves up one own height and fades out, the
		// forecast strip and the flower move down and fade out, and the three overlay layers fade
		// in.
		card.findViewById(R.id.info).setVisibility(View.INVISIBLE);
		card.findViewById(R.id.info).startAnimation(upSet);
		activity.forecastLayout.setVisibility(View.INVISIBLE);
		activity.forecastLayout.startAnimation(downSet);
		activity.flowerLayout.setVisibility(View.INVISIBLE);
		activity.flowerLayout.startAnimation(downSet);
		activity.blurLayout.setVisibility(View.VISIBLE);
		activity.blurLayout.startAnimation(fadeIn);
		activity.bgColorLayout.setVisibility(View.VISIBLE);
		activity.bgColorLayout.startAnimation(fadeIn);
		activity.alphaLayout.setVisibility(View.VISIBLE);
		activity.alphaLayout.startAnimation(fadeIn);
	}
	
	final void refreshIdioms(int index) {
		// Both texts are touched only when the city has data; without data they keep whatever was
		// shown before.
		View card = cityPageViews.get(index);
		TextView idiomsView = (TextView) card.findViewById(R.id.idioms);
		TextView suggestView = (TextView) card.findViewById(R.id.suggest);
		WeatherData weatherData = this.cityDataList.get(index);
		if (weatherData.hasData) {
			String suggest = WeatherSuggestCache.getInstance().getSuggest(weatherData.relCity);
			if (suggest != null) {
				suggestView.setVisibility(View.VISIBLE);
				// Suggestions shorter than 12 characters are drawn at 14 dip, longer ones at 10
				// dip, so long text still fits.
				if (suggest.length() < 12) {
					suggestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				} else {
					suggestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				}
				suggestView.setText(suggest);
			} else {
				suggestView.setVisibility(View.GONE);
			}
			ArrayList liteWeather = weatherData.getLiteWeather();
			// The tag records which item is showing, starting at 0, for the listener that cycles
			// through the list.
			idiomsView.setTag(Integer.valueOf(0));
			idiomsView.setText((CharSequence) liteWeather.get(0));
			idiomsView.clearAnimation();
			// 多条时循环淡入淡出切换
			if (liteWeather.size() > 1) {
				// CycleInterpolator(0.5) makes the alpha run 12*sin(pi*t) over 6 s, rising from 0
				// and back to 0. Alpha above 1 draws fully opaque, so each item fades in within
				// about the first 160 ms (12*sin(pi*t) reaches 1 at t of about 0.027) and fades
				// out in the last 160 ms.
				AlphaAnimation cycle = new AlphaAnimation(0.0f, 12.0f);
				cycle.setInterpolator(new CycleInterpolator(0.5f));
				cycle.setDuration(6000);
				cycle.setRepeatCount(Animation.INFINITE);
				cycle.setAnimationListener(new TextCyclingAnimationListener(this, idiomsView, liteWeather));
				idiomsView.startAnimation(cycle);
			}
		}
	}
	
	final void refreshAqi(int index) {
		// A level of -1 hides the badge; any other level selects the drawable "above_aqi_" plus
		// the level, for example above_aqi_3.
		View card = cityPageViews.get(index);
		View aqiView = card.findViewById(R.id.aqi);
		TextView aqiValue = (TextView) card.findViewById(R.id.aqi_value);
		WeatherData weatherData = cityDataList.get(index);
		int level = weatherData.getAQIDataShortLevel();
		if (level != -1) {
			aqiView.setVisibility(View.VISIBLE);
			aqiView.setBackgroundResource(getResourceId("above_aqi_" + level, "drawable"));
			aqiValue.setText(weatherData.weathers.AQIData);
		} else {
			aqiView.setVisibility(View.GONE);
		}
	}
	
	// 点击花朵
	static void onFlowerTapped(MainActivity activity) {
		// The flower speaks only when the tap count equals the threshold, then the threshold grows
		// by 9 to 14. Both start at 0, so the first tap speaks and the next speech comes 9 to 14
		// taps later. The stage runs 1, 2, 3 and then returns to 0 when isFlowerLocked is set,
		// otherwise to 1; stage 0 shows the ad bubble, the others a random saying from the
		// "flower_said_" array of the current flower type.
		if (activity.flowerTapCount == activity.flowerTapThreshold) {
			activity.flowerTapThreshold += activity.random.nextInt(6) + 9;
			activity.flowerStage = activity.flowerStage < 3 ? activity.flowerStage + 1 : activity.isFlowerLocked ? 0 : 1;
			if (activity.flowerStage == 0) {
				activity.flowerSaidAd.setVisibility(View.VISIBLE);
				activity.flowerSaidNormal.setVisibility(View.GONE);
			} else {
				activity.flowerSaidNormal.setVisibility(View.VISIBLE);
				activity.flowerSaidAd.setVisibility(View.GONE);
				int arrayId = activity.getResourceId("flower_said_" + activity.growUpManager.getFlowerType(), "array");
				String[] saids = activity.getResources().getStringArray(arrayId);
				String said = saids[activity.random.nextInt(saids.length)];
				activity.flowerSaidNormal.setText(said);
			}
			ScaleAnimation scale = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0.0f);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scale);
			set.addAnimation(trans);
			set.setDuration(150);
			set.setInterpolator(new OvershootInterpolator());
			set.setAnimationListener(new FadeOutAnimationListener(activity));
			activity.flowerSaid.setVisibility(View.VISIBLE);
			activity.flowerSaid.clearAnimation();
			activity.flowerSaid.startAnimation(set);
			// The shake stretches the petal to 1.2 wide and 0.8 high about its bottom centre,
			// twice in 400 ms when it speaks and once in 300 ms otherwise.
			ScaleAnimation shake = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			shake.setDuration(400);
			shake.setInterpolator(new CycleInterpolator(2.0f));
			activity.flowerPetal.clearAnimation();
			activity.flowerPetal.startAnimation(shake);
		} else {
			ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(150);
			scale.setInterpolator(new OvershootInterpolator());
			scale.setAnimationListener(new FadeOutHintAnimationListener(activity));
			activity.flowerSaid.setVisibility(View.VISIBLE);
			activity.flowerSaid.clearAnimation();
			activity.flowerSaid.startAnimation(scale);
			ScaleAnimation shake = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			shake.setDuration(300);
			shake.setInterpolator(new CycleInterpolator(1.0f));
			activity.flowerPetal.clearAnimation();
			activity.flowerPetal.startAnimation(shake);
		}
		// The count rises after the check, so equality with the new threshold is tested on a later
		// tap.
		activity.flowerTapCount++;
	}
	
	private void refreshSixHours(int index) {
		
		View card = cityPageViews.get(index);
		View sixHours = card.findViewById(R.id.detail_six);
		View sixHoursHasData = card.findViewById(R.id.detail_six_has_data);
		View sixHoursNoData = card.findViewById(R.id.detail_six_no_data);
		WeatherData weatherData = cityDataList.get(index);
		if (weatherData.hasData && weatherData.getSixWeathers() != null && weatherData.getSixWeathers().length > 0) {
			sixHoursHasData.setVisibility(View.VISIBLE);
			sixHoursNoData.setVisibility(View.INVISIBLE);
			for (int sixIndex = 0; sixIndex < weatherData.getSixWeathers().length; sixIndex++) {
				View itemView = sixHours.findViewById(getIdOf("item_six" + (sixIndex + 1)));
				((TextView) itemView.findViewById(R.id.time)).setText(weatherData.getSixWeathers()[sixIndex].getTimespan());
				((TextView) itemView.findViewById(R.id.range)).setText(weatherData.getSixWeathers()[sixIndex].getMinTemperature()
						+ getString(R.string.degree_unit)
						+ "/" 
						+ weatherData.getSixWeathers()[sixIndex].getMaxTemperature() 
						+ getString(R.string.degree_unit));
				((ImageView) itemView.findViewById(R.id.icon)).setImageResource(weatherData.getSixWeathers()[sixIndex].getWeatherIcon());
				
			}
		} else {
			sixHoursHasData.setVisibility(View.INVISIBLE);
			sixHoursNoData.setVisibility(View.VISIBLE);
		}
	}
	
	static int resetFlowerTapCount(MainActivity activity) {
		// Resets the count and always returns 0.
		activity.flowerTapCount = 0;
		return 0;
	}
	
	final void refreshLiving(int index) {
		
		View card = cityPageViews.get(index);
		View living = card.findViewById(R.id.detail_living);
		View livingHasData = card.findViewById(R.id.detail_living_has_data);
		View livingNoData = card.findViewById(R.id.detail_living_no_data);
		WeatherData weatherData = cityDataList.get(index);
		if (weatherData.hasLiving && weatherData.living != null) {
			livingHasData.setVisibility(View.VISIBLE);
			livingNoData.setVisibility(View.INVISIBLE);
			// 生活指数
			String[] livingText = getResources().getStringArray(R.array.living);
			for (int livingIndex = 0; livingIndex < 9; livingIndex++) {
				View itemView = living.findViewById(getIdOf("item_living" + (livingIndex + 1)));
				((ImageView) itemView.findViewById(R.id.icon)).setImageResource(getResourceId("main_living_item" + (livingIndex + 1), "drawable"));
				((TextView) itemView.findViewById(R.id.label)).setText(livingText[livingIndex]);
				
				Class clazz = weatherData.living.getClass();
				try {
					String level = (String) clazz.getField(livingKeys[livingIndex]).get(weatherData.living);
					if(level != null && !level.contains("9999") && !level.contains(getString(R.string.living_zanwu))){
						String content = weatherData.living.getLivingSummary(level);
						((TextView) itemView.findViewById(R.id.level)).setText(content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
		} else {
			livingHasData.setVisibility(View.INVISIBLE);
			livingNoData.setVisibility(View.VISIBLE);
		}
		
	}
	
	static int resetFlowerTapThreshold(MainActivity activity) {
		// Resets the threshold to 0 and always returns 0, so the next tap makes the flower speak
		// again when the count is also reset.
		activity.flowerTapThreshold = 0;
		return 0;
	}
	
	/**
	 * Needs cityDataList, context, userSettings and aboveLayout to be set already, which is why
	 * onCreate calls it only after loading them. It builds one card per city, binds them to the
	 * pager at currentCityIndex and creates the background animator and the two faders.
	 */
	private void initViews() {
		blurLayout = findViewById(R.id.blur_layout);
		bgColorLayout = findViewById(R.id.bg_color_layout);
		alphaLayout = findViewById(R.id.alpha_layout);
		
		// 主界面
		cityPager = (ViewPager) findViewById(R.id.viewpager_layout);
		cityPager.setOnPageChangeListener(new PageChangeListener(this));
		cityPageViews = new ArrayList();
		// 添加静态视图
		for (int i = 0; i < cityDataList.size(); i++) {
			View card = createCardView();
			cityPageViews.add(card);
		}
		
		cityPagerAdapter = new CityPagerAdapter(this, cityPageViews);
		cityPager.setAdapter(cityPagerAdapter);
		cityPager.setCurrentItem(currentCityIndex, true);
		
		animationLayout = (RelativeLayout) this.findViewById(R.id.animation_layout);
		activitiesLayout = (RelativeLayout) this.findViewById(R.id.activities_layout);
		
		weatherLayout = (FrameLayout) findViewById(R.id.weather_layout);
		
		animationFader = new AlphaCompatAnimation(this, animationLayout);
		blurFader = new AlphaCompatAnimation(this, blurLayout);
		
		weatherAnimator = new BackgroundAnimator(context, weatherLayout);
		weatherAnimator.setCallback(new PagerSwitchToTwoListener(this));
		// The callback hears the mood face finish; the listener hears the animated views change state.
		weatherAnimator.setListener(new PagerSwitchToOneListener(this));
		
		forecastLayout = findViewById(R.id.forecast_layout);
		
		forecastHasData = forecastLayout.findViewById(R.id.forecast_has_data);
		forecastNoData = forecastLayout.findViewById(R.id.forecast_no_data);
		forecastLayout.setOnTouchListener(new MainTouchListener(this));
		
		flowerLayout = (RelativeLayout)findViewById(R.id.flower_layout);
		flowerPetal = (ImageView)findViewById(R.id.flower_petal);
		flowerSaid = findViewById(R.id.flower_said);
		flowerSaidNormal = (TextView)findViewById(R.id.flower_said_normal);
		
		flowerSaidAd = findViewById(R.id.flower_said_ad); 

		flowerTime = (TextView)findViewById(R.id.flower_time);
		findViewById(R.id.flower_dirt).setOnClickListener(new MainButtonClickListener(this));
		findViewById(R.id.flower_dirt).setOnLongClickListener(new WorkModeLongClickListener(this));
		
		MainParentLayout parentLayout = (MainParentLayout) aboveLayout;
		parentLayout.setChildLayouts(activitiesLayout, weatherLayout);
	}
	
	final void refreshConstellation(int index) {
		
		View card = cityPageViews.get(index);
		View constellation = card.findViewById(R.id.detail_constellation);
		View hasData = card.findViewById(R.id.detail_constellation_has_data);
		View noData = card.findViewById(R.id.detail_constellation_no_data);
		if (userSettings.isConstellationEnable()) {
			constellation.setVisibility(View.VISIBLE);
			
				String[] constellationArrays = App.getContext().getResources().getStringArray(R.array.user_star_text);
	
				CacheManager.getInstance();
				constellationData = CacheManager.getConstellation();
				if (constellationData != null) {
					hasData.setVisibility(View.VISIBLE);
					noData.setVisibility(View.INVISIBLE);
					
					ImageView icon = (ImageView) constellation.findViewById(R.id.constellation_icon);
					TextView text = (TextView) constellation.findViewById(R.id.constellation_text);
					TextView match = (TextView) constellation.findViewById(R.id.match_content);
					TextView number = (TextView) constellation.findViewById(R.id.number_value);
					TextView color = (TextView) constellation.findViewById(R.id.color_content);
					RatingBar allBar = (RatingBar) constellation.findViewById(R.id.all_bar);
					RatingBar loveBar = (RatingBar) constellation.findViewById(R.id.love_bar);
					RatingBar moneyBar = (RatingBar) constellation.findViewById(R.id.money_bar);
					RatingBar workBar = (RatingBar) constellation.findViewById(R.id.work_bar);
					RatingBar healthBar = (RatingBar) constellation.findViewById(R.id.health_bar);
					
					icon.setImageResource(constellationIcons[userSettings.getPrefConstellationUnlogin()]);
					text.setText(constellationArrays[userSettings.getPrefConstellationUnlogin()]);
					match.setText(constellationData.getMatch());
					number.setText("" + constellationData.getLuckyNumber());
					color.setText(constellationData.getLuckyColor());
					allBar.setRating(constellationData.getOverall());
					loveBar.setRating(constellationData.getLove());
					moneyBar.setRating(constellationData.getMoney());
					workBar.setRating(constellationData.getWork());
					healthBar.setRating(constellationData.getHealth());
					
				} else {
					hasData.setVisibility(View.INVISIBLE);
					noData.setVisibility(View.VISIBLE);
				}
			
		} else {
			constellation.setVisibility(View.GONE);
		}
		
	}

	private void hideGuide() {
		// isGuideVisible is set during the 300 ms fade, so dispatchTouchEvent swallows touches
		// until the attached listener finishes removing the guide.
		AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
		hide.setDuration(300);
		
		isGuideVisible = true;
		hide.setAnimationListener(new RemoveViewAnimationListener(this));
		guideView.startAnimation(hide);
	}
	
	final void refreshForecast(int index) {
		// Fills the shared bottom strip, not a card, with days 1 to 5 using the same today rule as
		// the card forecast; each icon is drawn below its label. Without data or weather details
		// only the placeholder is shown.
		WeatherData weatherData = cityDataList.get(index);
		if (!weatherData.hasData || weatherData.weathers == null) {
			forecastHasData.setVisibility(View.GONE);
			forecastNoData.setVisibility(View.VISIBLE);
			return;
		}
		forecastHasData.setVisibility(View.VISIBLE);
		forecastNoData.setVisibility(View.GONE);

		for (int i = 1; i <= 5; i++) {
			TextView tv = ((TextView) forecastHasData.findViewById(getIdOf("forecast_" + i)));
			WeatherData.Weather weather = weatherData.getWeather(i);
			if (weatherData.getTodayIndex() == i) {
				tv.setText(R.string.trend_week_1);
			} else {
				int week = weather.date.get(Calendar.DAY_OF_WEEK) - 1;
				tv.setText(getResources().getStringArray(R.array.weeks)[week]);
			}
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(weather.getWeatherIcon()));
		}
	}
	
	private View createCardView() {
		// Inflated without a parent; the pager adapter adds the card later. The lite or normal
		// layout is chosen here once, and onResume applies it again for every card.
		View cardView = LayoutInflater.from(context).inflate(R.layout.above_detail, null);
		
		if(userSettings.isLiteMode()) {
			cardView.findViewById(R.id.normal).setVisibility(View.INVISIBLE);
			cardView.findViewById(R.id.lite).setVisibility(View.VISIBLE);
		} else {
			cardView.findViewById(R.id.lite).setVisibility(View.INVISIBLE);
			cardView.findViewById(R.id.normal).setVisibility(View.VISIBLE);
		}
		
		View city = cardView.findViewById(R.id.city);
		city.setOnClickListener(new RefreshClickListener(this, cardView));
		
		cardView.findViewById(R.id.menu).setOnClickListener(new ActivityClickListener(this));
		cardView.findViewById(R.id.share).setOnClickListener(new SlideOutClickListener(this, cardView));
		cardView.findViewById(R.id.aqi).setOnClickListener(new MainRefreshClickListener(this));
		cardView.findViewById(R.id.warning).setOnClickListener(new MainSettingsClickListener(this));
		cardView.findViewById(R.id.festival_lunar).setOnClickListener(new MainTabZeroClickListener(this));
		cardView.findViewById(R.id.festival_solar).setOnClickListener(new MainTabOneClickListener(this));
		cardView.findViewById(R.id.solar_terms).setOnClickListener(new MainTabTwoClickListener(this));
		
		TextView mTv_ForecastWeatherCn = (TextView)cardView.findViewById(R.id.scrollview).findViewById(R.id.forecast_weathercn);
		// setFlags replaces all paint flags, so antialiasing is turned on again right after the
		// underline; the same order is used for all three links.
		mTv_ForecastWeatherCn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线  
		mTv_ForecastWeatherCn.getPaint().setAntiAlias(true);  //抗锯齿  
		cardView.findViewById(R.id.scrollview).findViewById(R.id.forecast_weathercn)
				.setOnClickListener(new OpenFifteenDayForecastListener(this));
		
		TextView mTv_SixWeatherCn = (TextView)cardView.findViewById(R.id.scrollview).findViewById(R.id.six_weathercn);
		mTv_SixWeatherCn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线  
		mTv_SixWeatherCn.getPaint().setAntiAlias(true);  //抗锯齿
		cardView.findViewById(R.id.scrollview).findViewById(R.id.six_weathercn)
				.setOnClickListener(new OpenHourlyForecastListener(this));
		
		TextView mTv_LivingWeatherCn = (TextView)cardView.findViewById(R.id.scrollview).findViewById(R.id.living_weathercn);
		mTv_LivingWeatherCn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线  
		mTv_LivingWeatherCn.getPaint().setAntiAlias(true);  //抗锯齿
		cardView.findViewById(R.id.scrollview).findViewById(R.id.living_weathercn)
				.setOnClickListener(new OpenLivingIndexListener(this));
		
		MainScrollView scrollView = (MainScrollView) cardView.findViewById(R.id.scrollview);
		// Every card gets its own scroll and pull-to-refresh listeners, built from this activity.
		scrollView.setOnScrollListener(new ScrollSyncListener(this));
		
		MainPullToRefresh pullToRefresh = ((MainPullToRefresh) cardView.findViewById(R.id.pull_refresh));
		pullToRefresh.setOnRefreshListener(new PullRefreshListener(this));
		return cardView;
	}
	
	final void refreshWeatherBackground(int index) {
		// Sets the background color and the animation scene from today's weather of the given
		// city, and starts the periodic timer for weather type 8 only.
		WeatherData weatherData = cityDataList.get(index);
		int colorDrawable;
		
		// Without data the background falls back to a fixed light blue and animator weather 14,
		// and the "N/A" marker is shown. The thunder timer stops too: the empty scene has no layers.
		if (!weatherData.hasData) {
			colorDrawable = 0xff71d9ff;
			weatherAnimator.setWeather(14);
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			animationLayout.setBackgroundColor(colorDrawable);
			blurLayout.setBackgroundColor(colorDrawable);
			findViewById(R.id.weather_na).setVisibility(View.VISIBLE);
		} else {
			int todayIndex = weatherData.getTodayIndex();
			weatherType = weatherData.getWeather(todayIndex).getType();
			colorDrawable = weatherData.getWeatherBgColor(todayIndex);
			weatherAnimator.setWeather(weatherType);
			animationLayout.setBackgroundColor(colorDrawable);
			blurLayout.setBackgroundColor(colorDrawable);
			findViewById(R.id.weather_na).setVisibility(View.GONE);
			// A new Timer is created with one task: first run after 3 s, then a fixed period of
			// 1500 ms plus a random 0 to 2999 ms chosen once, so a draw of 1200 repeats every 2700
			// ms.
			if (weatherData.getWeather(weatherData.getTodayIndex()).getType() == 8) {
				if(null != timer){
					timer.cancel();
				}
				timer = new Timer();
				// A Timer kept alive from a previous type-8 refresh is cancelled first, so
				// repeated refreshes keep a single task running.
				timer.schedule(new TipTimerTask(this), 3000, 1500 + random.nextInt(3000));
			} else {
				if (null != timer) {
					timer.cancel();
					timer = null;
				}
			}
		}
		// The animation views and the widgets are refreshed on both branches, after the scene and
		// colors have been set.
		weatherAnimator.refreshAll();
		WidgetViewBuilder.updateAllWidgets();
	}
	
	final Dialog buildShareDialog() {
		// Returns null after a toast when the current city has no data. Otherwise it builds the
		// share text from the city, tomorrow-slot description (weather 1), current temperature and
		// wind, and opens the share dialog.
		WeatherData weatherData = cityDataList.get(currentCityIndex);
		Dialog dialog = null;
		if (weatherData == null || !weatherData.hasData) {
			Toasts.makeToastRes(context, R.string.main_share_no_data).show();
		} else {
			String shotInfo = String.format(getString(R.string.main_share),
					weatherData.getRelCity(),
					weatherData.getWeather(1).describe,
					"" + weatherData.getCurTemp(),
					weatherData.weathers.winNow);
			
			// A screenshot is attempted only when an SD card is present; its failure shows a toast
			// but does not stop the dialog.
			if (SdCardUtil.hasSdCard()) {
				try {
					SdCardUtil.saveScreenshot(context, aboveLayout, 0);
				} catch (Exception e) {
					Toasts.makeToastRes(context, R.string.guess_share_shot_fail).show();
					e.printStackTrace();
					
				}
			}
			
			dialog = showShareDialog(shotInfo);
			
			// commit writes the share flag synchronously before the method returns.
			SharedPreferences settings = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);    
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putBoolean("isUseShare", true);
			editor.commit();
			
			com.umeng.a.a_2.a(context, "zq00019", "MainActivity");
		}
		return dialog;
		
	}
	
	final void recycleDragBitmap() {
		// Recycling is skipped for a null or already recycled bitmap, so calling this twice is
		// harmless.
		if (dragBitmap != null && !dragBitmap.isRecycled()) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
	
	static void showWarningDialog(MainActivity activity) {
		// The content shows only the text before the first newline of the alarm text.
		WeatherData weatherData = activity.cityDataList.get(activity.currentCityIndex);
		WarningDialog dialog = new WarningDialog(activity.context);
		dialog.setIcon(weatherData.getWarningIcon());
		dialog.setHeadline(weatherData.getWarningContext());
		// Only the first line of the alarm text is shown; a text without a newline is shown whole.
		dialog.setContent(weatherData.weathers.alarmtext.split("\n")[0]);
		dialog.show();
	}
	
	// 收起详情页
	static void hideDetail(MainActivity activity) {
		// Reverses showDetail: interception is turned back on, the other cards return to their
		// summary view, and the current card's scroll view slides down over the same distance in
		// 400 ms at a linear rate. The info block drops back in while the strip and the flower
		// rise and fade in, and the three overlay layers fade out.
		activity.isDetailShown = false;
		((MainParentLayout) activity.aboveLayout).setInterceptEnabled(true);
		for (int i = 0; i < activity.cityPageViews.size(); i++) {
			if (i != activity.currentCityIndex) {
				activity.cityPageViews.get(i).findViewById(R.id.scrollview).setVisibility(View.INVISIBLE);
				activity.cityPageViews.get(i).findViewById(R.id.info).setVisibility(View.VISIBLE);
			}
		}
		View card = activity.cityPageViews.get(activity.currentCityIndex);
		MainScrollView scrollView = (MainScrollView) card.findViewById(R.id.scrollview);
		scrollView.setAnimating(true);
		int distance = scrollView.getHeight() - activity.forecastLayout.getHeight();
		TranslateAnimation scrollDown = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
		scrollDown.setDuration(400);
		scrollDown.setAnimationListener(new ScrollHideAnimationListener(activity, scrollView));
		scrollDown.setInterpolator(new LinearInterpolator());
		scrollView.startAnimation(scrollDown);
		TranslateAnimation moveUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		moveUp.setDuration(400);
		TranslateAnimation moveDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		moveDown.setDuration(400);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(400);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(400);
		AnimationSet upSet = new AnimationSet(true);
		upSet.addAnimation(moveUp);
		upSet.addAnimation(fadeIn);
		AnimationSet downSet = new AnimationSet(true);
		downSet.addAnimation(moveDown);
		downSet.addAnimation(fadeIn);
		activity.forecastLayout.setVisibility(View.VISIBLE);
		activity.forecastLayout.startAnimation(upSet);
		activity.flowerLayout.setVisibility(View.VISIBLE);
		activity.flowerLayout.startAnimation(upSet);
		card.findViewById(R.id.info).setVisibility(View.VISIBLE);
		card.findViewById(R.id.info).startAnimation(downSet);
		activity.blurLayout.setVisibility(View.INVISIBLE);
		activity.blurLayout.startAnimation(fadeOut);
		activity.bgColorLayout.setVisibility(View.INVISIBLE);
		activity.bgColorLayout.startAnimation(fadeOut);
		activity.alphaLayout.setVisibility(View.INVISIBLE);
		activity.alphaLayout.startAnimation(fadeOut);
	}
	
	final void aSaveAdToVisitor() {
		// Once locked, the flower's stage cycle returns to 0 after 3, so the ad bubble comes back
		// on later speeches.
		isFlowerLocked = true;
	}
	
	/**
	 * 更新天气，外部调用 
	 */
	public final void postRefresh() {
		// Waits 400 ms before refreshing through the posted runnable.
		handler.postDelayed(new ContentRefreshRunnable(this), 400);
	}

	/**
	 * 设置当前城市，外部调用 
	 */
	public final void setCurrentCity(int id) {
		// Selecting the current city does nothing. Otherwise both indexes move, the city id is
		// stored in the settings, the pager jumps without animation, and the shared background and
		// strip are repainted.
		if (id == this.currentCityIndex) {
			return;
		}
		this.currentCityIndex = id;
		lastCityIndex = id;
		userSettings.setCity(cityDataList.get(currentCityIndex).cityId);
		cityPager.setCurrentItem(currentCityIndex, false);
		refreshCurrentCard();
	}
	/**
	 * 移动城市
	 * @param fromIndex
	 * @param toIndex
	 */
	public final void moveCity(int fromIndex, int toIndex) {
		// Only the card list is reordered; setting the adapter again makes the pager rebuild its
		// pages. The new current index is read from the settings, so they must already hold the
		// new order.
		View card = cityPageViews.get(fromIndex);
		cityPageViews.remove(fromIndex);
		cityPageViews.add(toIndex, card);
		cityPager.setAdapter(cityPagerAdapter);
	
		lastCityIndex = currentCityIndex = userSettings.getCityIndex();
		cityPager.setCurrentItem(currentCityIndex, false);
	}
	/**
	 * 打开相关activity
	 */
	public final void startActivityAnimated(Class activity) {
		// Nothing is started here: the listener is only attached to the sliding menu, and it
		// receives the target class.
		slidingMenu.setListener(new StartActivityAnimationListener(this, activity));
	}
	
	/**
	 * 左右menu动画
	 */
	public final void toggleMenu() {
		// Opens the menu if it is closed and closes it if it is open.
		slidingMenu.toggle();
	}
	
	@Override
	public final void showAchievementNotice(int cityIndex) {
		super.showAchievementNotice(cityIndex);
		// After the base notice, the menu header and the experience animation are refreshed, since
		// both depend on the growth level.
		refreshBehindHeader();
		updateExpView();
	} 

	public final void showGestureGuide() {
		// The guide is skipped while an update runs, in detail mode, on first entry, and once both
		// pull directions have been learned.
		if (WeatherUpdater.getInstance().isUpdating() || isDetailShown || AppConfig.getInstance().isFirstEnterApp()
				|| (AppConfig.getInstance().isGuidePullup() && AppConfig.getInstance().isGuidePulldown())) {
			return;
		}
		RelativeLayout.LayoutParams guideLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		guideView = LayoutInflater.from(context).inflate(R.layout.main_guide_gesture, null);
		
		((ViewGroup)aboveLayout).addView(guideView, guideLayoutParams);
		
		AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
		show.setDuration(300);
		guideView.startAnimation(show);
		
		isGuideVisible = true;
		
		// The pull-down hint appears after 1 s and the pull-up hint after 2 s, and both stay
		// visible through fillAfter; the listener is attached to the later one.
		AlphaAnimation alphaRefresh = new AlphaAnimation(0f, 1f);
		alphaRefresh.setStartOffset(1000);
		alphaRefresh.setDuration(300);
		alphaRefresh.setFillAfter(true);
		guideView.findViewById(R.id.pull_down_text).startAnimation(alphaRefresh);
		
		AlphaAnimation alphaSliding = new AlphaAnimation(0f, 1f);
		alphaSliding.setStartOffset(2000);
		alphaSliding.setDuration(300);
		alphaSliding.setFillAfter(true);
		guideView.findViewById(R.id.pull_up_text).startAnimation(alphaSliding);
		alphaSliding.setAnimationListener(new AnimationEndRefreshListener(this));
	}
	
	/**
	 * 删除城市，回调 
	 */
	public final void removeCity(int screenIndex) {
		// Only the card is removed here; the city index comes from the settings, so the data list
		// and the stored index must already be updated.
		cityPageViews.remove(screenIndex);
	
		lastCityIndex = currentCityIndex = userSettings.getCityIndex();
		cityPager.setAdapter(cityPagerAdapter);
		cityPager.setCurrentItem(currentCityIndex, false);
		refreshCurrentCard();
	}

	/**
	 * 添加城市，回调
	 */
	public final void addCity() {
		// Returns when there is no new city beyond the existing cards. Detail mode is left at once
		// without animation, scroll positions and overlays are reset, and the parent layout
		// intercepts again.
		if (cityDataList.size() <= cityPageViews.size()) {
			return;
		}
		if (isDetailShown) {
			isDetailShown = false;
			for (int i= 0 ; i < cityPageViews.size() ; i++) {
				View card = cityPageViews.get(i) ;
				card.findViewById(R.id.scrollview).setVisibility(View.INVISIBLE);
				card.findViewById(R.id.info).setVisibility(View.VISIBLE);
				if (i == currentCityIndex) {
					((MainScrollView)card.findViewById(R.id.scrollview)).scrollTo(0, 0);
				}
			}
			blurLayout.setVisibility(View.INVISIBLE);
			bgColorLayout.setVisibility(View.INVISIBLE);
			alphaLayout.setVisibility(View.INVISIBLE);
			flowerLayout.setVisibility(View.VISIBLE);
			forecastLayout.setVisibility(View.VISIBLE);
		}
		MainParentLayout parentLayout = (MainParentLayout) aboveLayout;
		parentLayout.setInterceptEnabled(true);
		
		View card1 = cityPageViews.get(currentCityIndex) ;
		int clickOnToRefresh = ((MainPullToRefresh) card1.findViewById(R.id.pull_refresh)).getHeaderHeight();
		for (int i = 0; i < cityPageViews.size(); i++) {
			MainPullToRefresh refreshView = (MainPullToRefresh) cityPageViews.get(i).findViewById(R.id.pull_refresh);
			refreshView.setHeaderOffset(-clickOnToRefresh);
		}
		// The new card goes to the end and becomes current, is filled and gets its ad, before the
		// adapter is told and the pager jumps to it.
		View card = createCardView();
		cityPageViews.add(card);
		lastCityIndex = currentCityIndex = cityPageViews.size() - 1;
		refreshCard(currentCityIndex);
		showTaobaoAd(currentCityIndex);
		
		refreshCurrentCard();
		MainPullToRefresh refreshView = (MainPullToRefresh) card1.findViewById(R.id.pull_refresh);
		refreshView.setHeaderOffset(-clickOnToRefresh);
		cityPagerAdapter.notifyDataSetChanged();
		cityPager.setCurrentItem(currentCityIndex, false);
	}

	private void showTaobaoAd(int index) {
		// The container is shown only when the ad with key "E" exists, has not passed its end time
		// and getIsClick equals "1"; an exchange view is then attached to it.
		View adContain = cityPageViews.get(index).findViewById(R.id.taobao_ad);
		AdInfo tbAd = AdManager.getInstance().getAd("E");
		if (null != tbAd) {
			if (tbAd.isBeforeEndTime() && tbAd.getIsClick().equals("1")) {
				adContain.setVisibility(View.VISIBLE);
				ExchangeDataService service = new ExchangeDataService("62812");
				ExchangeViewManager mExchangeViewManager = new ExchangeViewManager(
						context, service);
				mExchangeViewManager.addView(7, adContain,
						new Object[0]);
				com.umeng.a.a_2.a(context, "zq00039", "E");
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches are swallowed while a guide is visible or fading, the first touch on an attached
		// guide hides it, and ignoreTouch blocks everything while a transition runs. Only after
		// all three checks do events reach the views.
		if (isGuideVisible) {
			return true;
		}
		
		if (guideView != null) {
			hideGuide();
			return true;
		}
		
		if (ignoreTouch) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	public final void refreshCityList() {
		// Repaints the menu's city list from the shared data list.
		cityListAdapter.setItems(cityDataList);
	}
	
	public final void clearSourceAnimations() {
		// Stops the blink started by switchWeatherSource on both source icons.
		srcChinaIcon.clearAnimation();
		srcAccuIcon.clearAnimation();
	}
	
	public final void refreshBehindHeader() {
		// The rank badge is hidden at level 0 and shown without a banner below level 12; from 12
		// onward odd levels and level 30 get the max banner and even levels the plain one, so 13
		// gets max, 14 plain and 30 max.
		int curLvl = growUpManager.getLevel();
		if (curLvl == 0) {
			behindUserRank.setVisibility(View.GONE);
		} else if (curLvl < 12) {
			behindUserRank.setVisibility(View.VISIBLE);
			behindUserRank.setBackgroundDrawable(null);
		} else if (curLvl % 2 == 1 || curLvl == 30) {
			behindUserRank.setVisibility(View.VISIBLE);
			behindUserRank.setBackgroundResource(R.drawable.behind_rank_banner_max);
		} else if (curLvl % 2 == 0) {
			behindUserRank.setVisibility(View.VISIBLE);
			behindUserRank.setBackgroundResource(R.drawable.behind_rank_banner);
		}
		behindUserRank.setText(growUpManager.getLevelTitle());
		// A logged-in user gets the nickname and head image, and the icon is then handed to
		// Map.loadUserIcon; otherwise a default name with the level and a default head are used.
		if (growUpManager.getUserInfo().login) {
			behindUserName.setText(getString(R.string.behind_user_name, growUpManager.getUserInfo().nickname, growUpManager.getLevel()));
			behindUserHead.setImageBitmap(growUpManager.getUserInfo().getHeadBitmap());
			
			Map.loadUserIcon(behindUserHead);
		} else {
			behindUserName.setText(getString(R.string.behind_user_name_default, growUpManager.getLevel()));
			behindUserHead.setImageResource(R.drawable.behind_user_head);
		}
		
		ProgressBar bar = (ProgressBar) behindLayout.findViewById(R.id.behind_exp_layout);
		bar.setMax(100);
		// The progress is the level fraction on a 0 to 100 scale, so 0.375 becomes 37.
		bar.setProgress((int)(100.0f * growUpManager.getLevelProgress()));		
	}
	
	/** 
	 * 侧边菜单的引导页
	 */
	public boolean isBehindGuideShown = false;
	/**
	 * Non-null while the menu guide is attached; showBehindGuide returns early then, so the guide
	 * is never added twice.
	 */
	public View behindGuideView = null;
	public final void showBehindGuide() {
		// Shown at most once per attach, and never after the user has already slid the menu left.
		if (behindGuideView != null || userSettings.isBehindGuideSlideLeft()) {
			return;
		}
		isBehindGuideShown = true;
		
		RelativeLayout.LayoutParams guideLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		behindGuideView = LayoutInflater.from(context).inflate(R.layout.behind_guide_gesture, null);
		behindGuideView.setOnClickListener(new GuideClickListener(this));
		
		((ViewGroup)behindLayout).addView(behindGuideView, guideLayoutParams);
		
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		behindGuideView.startAnimation(alpha);
		
		AlphaAnimation alphaSliding = new AlphaAnimation(0f, 1f);
		// The gesture hint appears after 1 s; fillBefore keeps it hidden during the delay and
		// fillAfter keeps it visible afterwards.
		alphaSliding.setStartOffset(1000);
		alphaSliding.setDuration(300);
		alphaSliding.setFillBefore(true);
		alphaSliding.setFillAfter(true);
		behindGuideView.findViewById(R.id.behind_guide_gesture).startAnimation(alphaSliding);
		alphaSliding.setAnimationListener(new GuideShowAnimationListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		com.tencent.tauth.c.a(requestCode, resultCode, data, null);
		// Code 0 rewards only when both the question number and the token count came back: the
		// hourly flag is updated and the balloon is hidden, then the reward rises from the
		// balloon's top. Code 2 only hides the activities; code 3 refreshes the experience view.
		if (requestCode == 0) {
			if (data != null) {
				int answer = data.getIntExtra("question_num", -1);
				int tokenNum = data.getIntExtra("token_num", -1);
				if (tokenNum != -1 && answer != -1) {
					Calendar c = Calendar.getInstance();
					HourlyTipManager.updateHourFlag(c.get(Calendar.HOUR_OF_DAY));
					
					activitiesLayout.setVisibility(View.GONE);
					
					showFlowerReward(R.drawable.flower_petal_0, tokenNum, activitiesLayout.findViewById(R.id.activities_balloon).getTop());
					
				}
			}
		} else if (requestCode == 2) {
			activitiesLayout.setVisibility(View.GONE);
			
		} else if (requestCode == 3){
			updateExpView();
			
		}  else if (requestCode == 1) {
			// Code 1 blocks input while the secondary menu closes and leaves clearing to the close
			// listener; with that menu already closed, input is released at once.
			ignoreTouch = true;
			if (slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.closeMenu(new ActivityReturnAnimationListener(this));
				
			}else{
				ignoreTouch = false;
			}
		}
	} 
	
	final void showFlowerReward(int iconId, int count, int top) {
		// Shows an icon followed by "+count" in white 24 dip text, centred horizontally at the
		// given top margin of the flower layout.
		TextView content = new TextView(context);
		Drawable drawable = getResources().getDrawable(iconId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		content.setCompoundDrawables(drawable, null, null, null);
		content.setText("+" +  count);
		content.setTextColor(0xffffffff);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		content.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rewardLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rewardLayoutParams.topMargin = top;
		rewardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		content.setLayoutParams(rewardLayoutParams);
		flowerLayout.addView(content, rewardLayoutParams);
		TranslateAnimation trans = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
			    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -0.1f);
		// Alpha running from 2 to 0 stays at or above 1, fully opaque, for the first half of the
		// 1.5 s, and fades out only in the second half while the text rises by a tenth of the
		// parent height; the listener receives the view.
		AlphaAnimation alpha = new AlphaAnimation(2.0f, 0.0f);
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		set.addAnimation(trans);
		set.addAnimation(alpha);
		set.setDuration(1500);
		set.setAnimationListener(new RemoveViewAnimationListener2(this, content));
		content.startAnimation(set);
	}
	
	/**
	 * The order must match R.array.user_star_text, because both are indexed by
	 * getPrefConstellationUnlogin.
	 */
	private final int[] constellationIcons = new int[]{
		R.drawable.constellation_capricorn,
		R.drawable.constellation_aquarius,
		R.drawable.constellation_pisces,
		R.drawable.constellation_aries,
		R.drawable.constellation_taurus,
		R.drawable.constellation_gemini,
		R.drawable.constellation_cancer,
		R.drawable.constellation_leo,
		R.drawable.constellation_virgo,
		R.drawable.constellation_libra,
		R.drawable.constellation_scorpio,
		R.drawable.constellation_sagittarius,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context must be set before anything below uses it, including the preference read and the
		// ad views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_slidingmenu);
		context = this;
		
		aboveLayout = findViewById(R.id.above_layout);
		behindLayout = findViewById(R.id.behind_layout);
		// 检测升级
		SharedPreferences settings = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// The update service is started once three days have passed since the stored time; the
		// absolute difference also triggers it when the clock was set back.
		if (Math.abs(System.currentTimeMillis() - settings.getLong("updateTime", 0)) >= millisPerDay * 3) {
			LogUtil.e(LOG_TAG, "checkUpdate");
			Intent intent = new Intent(context, UpdateService.class);
			intent.setAction("com.dravinex.updateapp.getinfo");
			intent.putExtra("enter_way", "automatic");
			context.startService(intent);
		}
		
		// 腾讯分析
		com.tencent.stat.c.o();
		com.tencent.stat.c.b();
		com.tencent.stat.f.a(context, "onCreate", "");

		// 友盟分析
		com.umeng.a.a_2.a();
		new c_2(context).b();
		
		// 淘宝交换
		AlimmContext.getAliContext().init(context);
		
		GuessActivity.initQuestionSeed();
		GuessActivity.fetchXmlRecord();
		
		Festivalhandler.startUpdate();
		AdManager.getInstance().fetchAds();
		// 初始化广告触发图片
		AdInfo ad = AdManager.getInstance().getAd("A");
		if (null != ad && ad.isBeforeEndTime()) {
			f_2.a().a(ad.getImageUrl());
		}
		
		View welcomeLayout = findViewById(R.id.welcome_ad_layout);
		ImageView imageView = (ImageView) findViewById(R.id.welcome_ad);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.width = metrics.widthPixels;
		// The welcome image fills the screen width at a 720:1080 ratio, so a 720 px wide screen
		// gives 1080 px.
		params.height = (metrics.widthPixels * 1080) / 720;
		AdInfo welcomeAd = AdManager.getInstance().getAd("A");
		if (null != welcomeAd && welcomeAd.isBeforeEndTime()) {
			// The welcome layout is shown only when the ad is valid and the f_2 lookup for its URL
			// is non-null; in every other case it is hidden.
			if (f_2.a().b().a(welcomeAd.getImageUrl()) != null){
				welcomeLayout.setVisibility(View.VISIBLE);
				if (welcomeAd.getIsClick().equals("1")) {
					imageView.setOnClickListener(new OpenAdClickListener(this, welcomeAd));
				}
				f_2.a().a(welcomeAd.getImageUrl(), imageView,
						new AdCloseListener(this, welcomeLayout, welcomeAd));
			}else {
				welcomeLayout.setVisibility(View.GONE);
			}
		}else {
			welcomeLayout.setVisibility(View.GONE);
		}
		
		this.dm = getResources().getDisplayMetrics();
		
		// init data.
		userSettings = AppConfig.getInstance();
		cityDataList = userSettings.cityList;
		growUpManager = GrowthManager.getInstance();
	
		achievementManager = AchievementManager.getInstance();
		CacheManager.getInstance();
		constellationData = CacheManager.getConstellation();
		
		updateReceiver = new MainActivityReceiver(this, (byte) 0);

		handler = new Handler();
		
		currentCityIndex = userSettings.getCityIndex();
		lastCityIndex = currentCityIndex;
		
		// 如果当前没有城市，添加GPS自动定位城市
		if (cityDataList.size() > 0) {
			WeatherData weatherData = userSettings.getCurrentWeather();
			if (weatherData == null) {
				userSettings.clearWeatherData();
				AppConfig.addAutoLocateCity();
			} else {
				if (!weatherData.hasData) {
					WeatherUpdater.getInstance().startUpdate();
				}
			}
		} else {
			AppConfig.addAutoLocateCity();
			lastCityIndex = currentCityIndex = userSettings.getCityIndex();
		}
		
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu_layout);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setTouchModeBehind(0);
		slidingMenu.setListener(new SlidingMenuOpenListener(this));
		// The menu background takes the current city's color for today, so cityDataList must
		// already hold that index here.
		slidingMenu.setBackgroundColor(cityDataList.get(currentCityIndex).getWeatherBgColor(cityDataList.get(currentCityIndex).getTodayIndex()));
		// 页面加载
		initViews();
		activitiesLayout.setVisibility(View.GONE);
		HourlyTipManager hourlyManager = HourlyTipManager.getInstance();
		hourlyManager.setListener(new FestivalCallback(this));
		
		// 显示广告
		for (int i = 0; i < cityPageViews.size(); i++) {
			showTaobaoAd(i);
		}
	
		if (getIntent().getBooleanExtra("push_aqi", false)) {
			// The three delayed posts run 0.5 s, 3 s (only for an AQI push) and 4 s after
			// creation, in that order of delay.
			handler.postDelayed(new MainUpdateRunnable(this), 3000);
		}
		
		handler.postDelayed(new ActivityRefreshRunnable(this), 4000);
		handler.postDelayed(new MainStartupRunnable(this), 500);
		
		// 签到
		if (growUpManager.dailyCheckin()) {
			int cnt = GrowthManager.getInstance().getConsecutiveDays();
			// Check-in pays 5 tokens per consecutive day up to 25 from day 5 on, so 3 days give
			// 15.
			int token = cnt >= 5 ? 25 : cnt * 5;
			Toasts.makeToast(context,
					getString(R.string.login_hint, cnt, token),
					Toast.LENGTH_SHORT).show();
		}
		
		final WeatherData weatherData = userSettings.getCurrentWeather();
		// Data older than 300,000 ms (five minutes) in either direction triggers a new update.
		if (weatherData != null && Math.abs(System.currentTimeMillis() - weatherData.updateDate) > 300000) {
			WeatherUpdater.getInstance().startUpdate();
		}
		
		// 广告
		ImageView remindImageView = (ImageView) findViewById(R.id.flower_said_ad);
		metrics = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams remindAdParams = (RelativeLayout.LayoutParams) remindImageView.getLayoutParams();
		// The ad bubble is 150 by 75 dp, so 300 by 150 px at density 2.
		remindAdParams.width = (int) (150 * metrics.density);
		remindAdParams.height = (int) (75 * metrics.density);
		AdInfo adInfo2 = AdManager.getInstance().getAd("C");
		if (null != adInfo2 && adInfo2.isBeforeEndTime()) {
			if (System.currentTimeMillis() > adInfo2.getNextShowTime()) {
				if (adInfo2.getIsClick().equals("1")) {
					remindImageView.setOnClickListener(new AdWebClickListener(this, adInfo2));
				}
				f_2.a().a(adInfo2.getImageUrl(), remindImageView,
						new AdLoadDoneListener(this, adInfo2));
			}
		}
		// behind
		LayoutInflater inflater = LayoutInflater.from(this);
		cardListHeader = inflater.inflate(R.layout.behind_list_header2, null);
		
		// 城市列表
		cityList = (DragSortListView) findViewById(R.id.city_list);
		// The header is added before setAdapter, since older Android list views accept headers
		// only before an adapter is set.
		cityList.addHeaderView(cardListHeader);   // 给listview加上headerview
		cityList.setFooterDividersEnabled(false);

		behindUserHead = (ImageView) findViewById(R.id.behind_user_head);  		// 头像
		behindUserCourse = (ImageView) findViewById(R.id.behind_user_course);
		behindUserMood = (ImageView) findViewById(R.id.behind_user_mood);
		behindUserName = (TextView) findViewById(R.id.behind_user_name);   		//  用户名
		behindUserRank = (TextView) findViewById(R.id.behind_user_rank);	  	// 等级
		
		headerAddCity = findViewById(R.id.behind_header_add_city);
		addCityIcon = (ImageView) findViewById(R.id.behind_add_city_icon);
		moveView = (ImageView) findViewById(R.id.move_view);
		cityPickLayout = findViewById(R.id.city_pick_layout); 

		searchLayout = findViewById(R.id.search_layout);   									// 搜索框
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchCancel = (ImageView) findViewById(R.id.search_cancel);							// 取消按钮
		cityResultGrid = (CityPickGridView) findViewById(R.id.result_list);					// 城市选择GridView
		appInfo = (TextView) findViewById(R.id.app_info);
		
		settingsButton = (ImageView) findViewById(R.id.settings);								// 打开设置
		srcChinaIcon = (ImageView) findViewById(R.id.src_china_icon);
		srcAccuIcon = (ImageView) findViewById(R.id.src_accu_icon);
		srcChinaText = (TextView) findViewById(R.id.src_china_text);
		srcAccuText = (TextView) findViewById(R.id.src_accu_text);
		
		moveView.setVisibility(View.GONE);
		// The header is filled before its click listeners are attached, so it shows the current
		// level from the start.
		refreshBehindHeader();
		behindUserHead.setOnClickListener(new OpenProfileListener(this));
		behindUserCourse.setOnClickListener(new OpenStorageListener(this));
		behindUserMood.setOnClickListener(new OpenMoodLineListener(this));
		
		behindLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		
		// 管理城市
		headerAddCity.setOnClickListener(new  AddCityClickListener(this));
		// 捆绑listview的item的点击事件
		cityListAdapter = new CityListAdapter(context, cityDataList);
		cityList.setAdapter(cityListAdapter);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		// 排序监听
		cityList.setDropListener(new CityDragDropListener(this));
		cityList.setRemoveListener(new CityRemoveListener(this));
		cityList.setDragListener(new DeleteCityHintListener(this));
		
		cityPickLayout.setVisibility(View.GONE);
				
		// 城市选择框
		String[] cityAdapterFrom = {"_id", "cityname", "province"};
		// Maps the cursor columns _id, cityname and province, in that order, to the three item
		// views; cities already in the list are marked selected.
		cityAdapter = new CityCursorAdapter(context, cityAdapterFrom, 
				new int[]{R.id.city_id, R.id.city_item_city, R.id.city_item_province});
		cityAdapter.setSelectedIds(userSettings.getCityIds());
		cityResultGrid.setOnItemClickListener(new CityAddClickListener(this));
		cityResultGrid.applyFilter(cityAdapter, null);

		searchEdit.addTextChangedListener(new PrivateMarkWatcher(this));
		
		searchEdit.setOnFocusChangeListener(new FocusHideKeyboardListener(this));
		
		searchCancel.setOnClickListener(new ActivityToggleClickListener(this));
		
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		
		// 设置天气源
		findViewById(R.id.src_china).setOnClickListener(new FirstModeClickListener(this));
		findViewById(R.id.src_accu).setOnClickListener(new SecondModeClickListener(this));
		// Starts with the stored source highlighted the same way switchWeatherSource does, but
		// without the blink.
		if (userSettings.getWeatherSource() == 0) {
			srcChinaIcon.getDrawable().setAlpha(0xff);
			srcAccuIcon.getDrawable().setAlpha(0x55);
			srcAccuText.setTextColor(0x5512abad);
			srcChinaText.setTextColor(0xff12abad);
		} else {
			srcAccuIcon.getDrawable().setAlpha(0xff);
			srcChinaIcon.getDrawable().setAlpha(0x55);
			srcChinaText.setTextColor(0x5512abad);
			srcAccuText.setTextColor(0xff12abad);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e(LOG_TAG, "onDestroy");
		
		// After the activity is destroyed the process ends through System.exit unless the update
		// service exists and is downloading.
		if (UpdateService.instance == null || !UpdateService.instance.isDownloading()) {
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While ignoreTouch is set every key-up is consumed. Menu only opens the sliding menu.
		// Back closes the menu, then is swallowed by a visible guide, hides an attached guide, or
		// scrolls the detail view back, in that order; other keys reach the default handling.
		if (ignoreTouch) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.showContent();
				return true;
			}
			if (isGuideVisible) {
				return true;
			}
			if (guideView != null) {
				hideGuide();
				return true;
			}
			if (isDetailShown) {
				((MainScrollView) cityPageViews.get(currentCityIndex).findViewById(R.id.scrollview)).scrollBack();
				return true;
			}
		}
	
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		LogUtil.e(LOG_TAG, "onPause");
		// Pairs with the registration in onResume; unregistering a receiver that was never
		// registered throws, so the two must stay balanced.
		context.unregisterReceiver(updateReceiver);
		handler.removeCallbacks(refreshRunnable);
		// The weather timer is cancelled and dropped here; refreshWeatherBackground creates a new
		// one when the screen is repainted.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		// The first-entry flag is cleared on the first pause, so showGestureGuide can run from the
		// next launch on.
		if (userSettings.isFirstEnterApp()) {
			userSettings.markFirstEnterAppDone();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		NM.cancelAllNotifications(context);
		NM.showWeatherNotification(context);

		isForeground = true;
		LogUtil.e(LOG_TAG, "onResume");
		
		IntentFilter f = new IntentFilter();
		f.addAction("com.dravinex.updateUI");
		f.addAction("com.dravinex.zqWeather.updateStart");
		f.addAction("com.dravinex.zqWeather.updateResult");
		f.addAction("com.dravinex.zqWeather.updateServiceErr");
		f.addAction("com.dravinex.zqWeather.updateConstellation");
		f.addAction("com.dravinex.zqWeather.updateWeatherSuggest");
		f.addAction("com.dravinex.zqWeather.aqi_override");
		f.addAction("com.dravinex.zqWeather.flowerGrowUp");
		f.addAction("com.dravinex.zqWeather.levelUp");

		// The receiver hears the nine update, constellation, suggestion, AQI, flower and level
		// actions while the screen is in the foreground.
		context.registerReceiver(updateReceiver, f);
		
		HourlyTipManager.getInstance().checkAndShow();
		// The refresh runnable runs 60 s after resuming and is removed again in onPause.
		handler.postDelayed(refreshRunnable, 60000);
		// The index stored in the settings may have changed elsewhere; the pager is moved only
		// when it differs from the last known index.
		currentCityIndex = userSettings.getCityIndex();
		if (lastCityIndex != currentCityIndex) {
			lastCityIndex = currentCityIndex;
			cityPager.setCurrentItem(currentCityIndex, true);
			cityPagerAdapter.notifyDataSetChanged();
		}
		refreshCurrentCard();
		for (int i = 0; i < cityPageViews.size(); i++) {
			View view = cityPageViews.get(i);
			((MainPullToRefresh)view.findViewById(R.id.pull_refresh)).setUpdateTime(((WeatherData)userSettings.cityList.get(i)).updateDate);
			
			// 轻舞飞扬切换
			if(userSettings.isLiteMode()) {
				view.findViewById(R.id.normal).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.lite).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.lite).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.normal).setVisibility(View.VISIBLE);
			}
			
			AdInfo appPushDot = AdManager.getInstance().getAd("F");
			// The app ad is hidden on each card while the shared remind time has not passed and
			// the ad is already downloaded.
			if (null != appPushDot
					&& System.currentTimeMillis() < AdInfo.getNextRemindTime()) {
				if (appPushDot.isDownloaded()) {
					view.findViewById(R.id.app_ad).setVisibility(View.GONE);
				}
			}
		}
		
		// Flower, menu header and every card are repainted last, after the index and the lite mode
		// are settled.
		updateFlowerView(false);
		refreshBehindHeader();
		refreshAllCards();
	}
	
	/**
	 * Built once with this activity; posted in onResume and removed in onPause.
	 */
	private Runnable refreshRunnable = new AchievementRefreshRunnable(this);
	
	/**
	 * Exists only while the current city's weather is type 8 and the screen is in the foreground;
	 * cancelled whenever another type is shown or in onPause.
	 */
	private Timer timer ;
	/**
	 * One generator shared by the thunder, timer and flower code.
	 */
	Random random = new Random();
	
	/**
	 * Set by aSaveAdToVisitor; makes the flower's stage cycle return to the ad bubble.
	 */
	boolean isFlowerLocked = false;
	/**
	 * Tap count and threshold decide in onFlowerTapped when the flower speaks; both start at 0.
	 */
	int flowerTapCount = 0;
	int flowerTapThreshold = 0;
	/**
	 * Runs 0 to 3; 0 shows the ad bubble and 1 to 3 show sayings.
	 */
	int flowerStage = 0;
	int flowerIdleCount = 0;
	/**
	 * Posted by updateFlowerView 3 s after the idle state is shown, with flowerIdleCount reset to
	 * 0 first.
	 */
	Runnable flowerIdleRunnable = new CountdownTicker(this);
	/**
	 * The most recent flash view created by showThunder.
	 */
	ImageView thunderView;
	
	ArrayList<WeatherData> cityDataList;
	
	/**
	 * Public field names of the living data, in the same order as R.array.living and the
	 * main_living_item1 to 9 drawables.
	 */
	private String[] livingKeys = {"cold", "comfort", "clean_auto", "sports", "ultraviolet", "makeup", "air", "roadcondition", "umbrella"};

	// 左右菜单
	Context context;
	SlidingMenu slidingMenu;
	View aboveLayout;
	View behindLayout;
	DisplayMetrics dm;
	AchievementManager achievementManager;
	AppConfig userSettings;
	GrowthManager growUpManager;
	private View cardListHeader;
	private ImageView behindUserHead;
	private ImageView behindUserCourse;
	private ImageView behindUserMood;
	private TextView behindUserName;
	private TextView behindUserRank;
	
	ImageView moveView;
	
	private ConstellationData constellationData;
	private MainActivityReceiver updateReceiver;
	
	private CityPagerAdapter cityPagerAdapter;
	
	private ImageView settingsButton;
	private ViewPager cityPager;
	private FrameLayout weatherLayout;
	RelativeLayout animationLayout;
	View blurLayout;
	View bgColorLayout;
	View alphaLayout;
	
	View forecastLayout;
	View forecastHasData;
	private View forecastNoData;
	
	RelativeLayout flowerLayout;
	ImageView flowerPetal;
	View flowerSaid;
	View flowerSaidAd;
	TextView flowerSaidNormal;
	TextView flowerTime;
	
	View headerAddCity;
	ImageView addCityIcon;
	DragSortListView cityList;
	
	CityListAdapter cityListAdapter;
	
	CityPickGridView cityResultGrid;
	View cityPickLayout;
	EditText searchEdit;
	View searchLayout;
	ImageView searchCancel;
	
	CityCursorAdapter cityAdapter;
	int lastCityIndex;
	/**
	 * Index into both cityDataList and cityPageViews; lastCityIndex lets onResume detect a change
	 * made elsewhere.
	 */
	int currentCityIndex;    //当前城市序号
	int pendingCityIndex;
	int bgColor;
	TextView appInfo;
	
	Bitmap dragBitmap;
	
	ImageView srcChinaIcon;
	ImageView srcAccuIcon;
	TextView srcChinaText;
	TextView srcAccuText;

}
