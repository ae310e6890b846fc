/*
 * Shows the current air-quality reading in a dialog: a gauge, PM2.5 and PM10 values, a level
 * description and advice, and an optional AQI web link. BaseDialog's onCreate calls initViews to
 * bind views and click handlers, then updateViews to fill them from AppConfig's current
 * WeatherData. updateViews posts AqiPointerRunnable to start the gauge animation after 500 ms, and
 * AqiFadeListener fades in the share button when that animation ends. onClick handles the link,
 * the switch between the current and rank panels, sharing and the related-city label.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.view.AqiView;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.activity.AdWebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AqiDialog extends BaseDialog {

	private LinearLayout aqiLayout;
	private TextView titleView;
	private ImageView switchButton;
	ImageView shareButton;
	private ProgressBar loadingBar;
	AqiView aqiView;
	private RelativeLayout rankLayout;
	private LinearLayout currentLayout;
	private TextView pm25View;
	private TextView pm10View;
	private TextView cityView;
	private TextView describeView;
	private TextView suggestView;
	private TextView weatherLinkView;
	private TextView relCityView;
	private TextView relPercentView;
	private ListView rankList;
	
	/**
	 * 0 while the current-reading panel is showing and 1 while the rank panel is; only the switch
	 * button changes it.
	 */
	private int mode = 0;

	/**
	 * Stays -1 until updateViews finds a purely numeric AQI string.
	 */
	private int aqiValue = -1;
	/**
	 * The rank list position to scroll near; while it is -1, rankIndex - 2 is negative, so
	 * scrolling falls back to the top.
	 */
	private int rankIndex = -1;
	private int rankOffset = 0;

	private AsyncTask loadTask = null;

	private ShareCallback listener2;

	public AqiDialog(Context context) {

		super(context);
		
		setContentLayout(R.layout.dialog_aqi);
	}

	@Override
	public final void initViews() {
		aqiLayout = (LinearLayout) contentView.findViewById(R.id.dialog_aqi);
		switchButton = (ImageView) contentView.findViewById(R.id.btn_switch);
		switchButton.setVisibility(View.GONE);
		shareButton = (ImageView) contentView.findViewById(R.id.btn_share);
		titleView = (TextView) contentView.findViewById(R.id.title);
		loadingBar = (ProgressBar) contentView.findViewById(R.id.downloading);
		currentLayout = (LinearLayout) contentView.findViewById(R.id.current);
		rankLayout = (RelativeLayout) contentView.findViewById(R.id.rank);
		pm25View = (TextView) contentView.findViewById(R.id.pm2d5);
		pm10View = (TextView) contentView.findViewById(R.id.pm10);
		cityView = (TextView) contentView.findViewById(R.id.aqi_city);
		describeView = (TextView) contentView.findViewById(R.id.aqi_describe);
		suggestView = (TextView) contentView.findViewById(R.id.aqi_suggest);
		weatherLinkView = (TextView) contentView
				.findViewById(R.id.aqi_weathercn);
		// INVISIBLE rather than GONE keeps the link's space in the layout when the weather source
		// is not 0.
		if(AppConfig.getInstance().getWeatherSource() == 0) {
		weatherLinkView.setVisibility(View.VISIBLE);
		}else {
			weatherLinkView.setVisibility(View.INVISIBLE);
		}

		weatherLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weatherLinkView.getPaint().setAntiAlias(true);

		aqiView = (AqiView) contentView.findViewById(R.id.aqi_pointer);
		// The rank panel starts hidden, which matches mode 0.
		rankLayout.setVisibility(View.GONE);
		
		relCityView = (TextView) rankLayout.findViewById(R.id.rel_city);
		relPercentView = (TextView) rankLayout.findViewById(R.id.rel_percent);
		rankList = (ListView) contentView.findViewById(R.id.aqi_rank_list);
		if (Build.VERSION.SDK_INT >= 9)
			rankList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

		weatherLinkView.setOnClickListener(this);
		contentView.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The share button stays hidden until the gauge animation ends or the user switches to the
		// rank panel.
		shareButton.setVisibility(View.GONE);
		relCityView.setOnClickListener(this);
		
		setCanceledOnTouchOutside(true);
	}

	public final void setShareListener(ShareCallback listener) {

		this.listener2 = listener;
	}

	@Override
	public final void updateViews() {
		final WeatherData curWeather = AppConfig.getInstance()
				.getCurrentWeather();

		cityView.setText(curWeather.getRelCity());
		// One level indexes both the describe and suggest arrays, so each array needs an entry for
		// every level getAQIDataLevel can return.
		final int level = curWeather.getAQIDataLevel();
		final String[] aqiInfoIntroduce = context.getResources()
				.getStringArray(R.array.AQIData_describe);
		describeView.setText(aqiInfoIntroduce[level]);
		final String[] suggest = context.getResources().getStringArray(
				R.array.AQIData_suggest);
		suggestView.setText(suggest[level]);
		// The detail row is hidden only when both values are null or "0"; if just one is, that
		// view keeps the text the layout gave it.
		if ((curWeather.weathers.PM2Dot5Data == null || curWeather.weathers.PM2Dot5Data
				.equals("0")) && (curWeather.weathers.PM10Data == null || curWeather.weathers.PM10Data.equals("0"))) {
			findViewById(R.id.aqi_detail).setVisibility(View.GONE);
		} else {
			findViewById(R.id.aqi_detail).setVisibility(View.VISIBLE);
			if (curWeather.weathers.PM2Dot5Data == null || curWeather.weathers.PM2Dot5Data
					.equals("0")) {
			} else {
				pm25View.setText(curWeather.weathers.PM2Dot5Data);
			}
			if (curWeather.weathers.PM10Data == null || curWeather.weathers.PM10Data.equals("0")) {
			} else {
				pm10View.setText(curWeather.weathers.PM10Data);
			}
		}
		String aqiDat = curWeather.weathers.AQIData;
		// matches needs the whole string to be digits, so "85" sets the gauge to 85, while "" or
		// "85+" leave aqiValue at its old value and keep parseInt from throwing.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(aqiDat);
		if (m.matches()) {
			aqiValue = Integer.parseInt(curWeather.weathers.AQIData);
			aqiView.setAqi(aqiValue);
		}

		final String[] aqiLevelShort = context.getResources().getStringArray(
				R.array.AQIData_short_level);
		aqiView.setLabel(aqiLevelShort[curWeather.getAQIDataShortLevel()]);
		aqiView.setTextColor(curWeather.getAQIDataShortLevelColor());
		
		// The pointer animation starts 500 ms later through AqiPointerRunnable, and the listener
		// set next fades in the share button when that animation finishes.
		aqiView.postDelayed(new AqiPointerRunnable(this), 500);
		aqiView.setListener(new AqiFadeListener(this));
		
	}

	public final void dismiss() {
		super.dismiss();

		// Cancels any pending load task with interruption and drops the reference, so a second
		// dismiss skips this step.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
	}

	public final void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {

		case R.id.aqi_weathercn:
			// Without current weather data there is no rays value for the page id, so the user
			// gets a toast instead.
			if (AppConfig.getInstance().getCurrentWeather() == null
					|| AppConfig.getInstance().getCurrentWeather().weathers == null) {
				Toasts.makeToast(
						context,
						"天气正在更新中，请更新完成再试", Toast.LENGTH_LONG)
						.show();
				break;
			}
			Intent intent = new Intent(context, AdWebActivity.class);
			intent.putExtra(
					"url",
					"http://mobile.weathercn.com/aqi.do?id="
							+ AppConfig.getInstance().getCurrentWeather().weathers.rays
							+ "&partner=PARTNER_ID");
			context.startActivity(intent);
			break;

		case R.id.btn_switch:
			if (mode == 0) {
				shareButton.setVisibility(View.VISIBLE);
		    	AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
		    	fadeAnimation.setDuration(200);
		    	shareButton.startAnimation(fadeAnimation);
				
				switchButton.setImageResource(R.drawable.aqi_rank);
				titleView.setText(R.string.AQIData_Rank);
				
				rankLayout.setVisibility(View.VISIBLE);
				currentLayout.setVisibility(View.GONE);
				
				// Scrolls so the ranked row appears about two rows below the top: a rankIndex of 5
				// selects row 3, and any rankIndex below 2, including the initial -1, selects row
				// 0.
				if(rankIndex - 2 < 0) {
					rankList.setSelection(0);
					} else {
						rankList.setSelection(rankIndex - 2);
					}
				mode = 1;
			} else if (mode == 1) {
				switchButton.setImageResource(R.drawable.aqi_detial);
				titleView.setText(R.string.AQIData_Qi);

				rankLayout.setVisibility(View.GONE);
				currentLayout.setVisibility(View.VISIBLE);

				mode = 0;
			}
			break;

		// The layout gets a solid background colour before saveViewImage captures it. If the
		// capture throws, the error is swallowed and the share listener is not called. The dialog
		// is dismissed whether or not sharing succeeded or an SD card exists.
		case R.id.btn_share:
			com.umeng.a.a_2.a(getContext(), "zq00019",
	  				"AqiDialog");
			if (SdCardUtil.hasSdCard()) {
				try {
					aqiLayout.setBackgroundColor(Color.parseColor("#12abad"));
					SdCardUtil.saveViewImage(getContext(), aqiLayout, 0);
					if (listener2 != null) {
						listener2.onShare();
					}
				} catch (Exception e) {
				}
			} else {
				Toasts.makeToast(getContext(),
						getContext().getString(R.string.no_found_sdcard), Toast.LENGTH_SHORT)
						.show();
			}
			dismiss();
			break;

		case R.id.rel_city:

			// Uses the same scroll rule as switching to the rank panel, bringing the ranked row
			// back into view.
			if(rankIndex - 2 < 0) {
			rankList.setSelection(0);
			} else {
				rankList.setSelection(rankIndex - 2);
			}
			break;
		default:
			break;
		}
	}

}
