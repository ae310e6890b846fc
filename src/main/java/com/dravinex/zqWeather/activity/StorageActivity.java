/*
 * Shows the flower storage screen: a map view inside a scroll view, a horizontal gallery of
 * unlocked flower species from the GrowthManager singleton, and the token balance on top. onResume
 * rebuilds the gallery from getItems and refreshes the map and the balance. A background
 * StorageUpdateThread is started in onCreate with the running flag set. Both onPause and a touch
 * on the scroll view clear the flag and interrupt the thread.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.HorizontalListView;
import com.dravinex.zqUtil.view.map.Map;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	Context context;
	ScrollView scrollView = null;
	Map map = null;
	
	List items = null;
	StorageAdapter adapter;
	boolean running = false;
	/**
	 * Started once in onCreate, and a Thread object cannot be started a second time.
	 */
	private Thread updateThread = new StorageUpdateThread(this);
	
	/* 花朵币 */
	GrowthManager flowerManager ;
	TextView flowerTokenNumber;
	
	
	/**
	 * Adds a species built with id 18, marked unlocked and scored with the total flower
	 * experience, to the unlocked list. It then sorts by FlowerSpecies' natural order, so that
	 * compareTo decides where the extra entry lands.
	 */
	final ArrayList getItems() {
		ArrayList arr = flowerManager.getUnlockedFlowers();
		FlowerSpecies itemSpecies = new FlowerSpecies(18);
		itemSpecies.score = flowerManager.getFlowerExp();
		itemSpecies.unlocked = true;
		arr.add(itemSpecies);
		Collections.sort(arr);
		
		return arr;
	}

	@Override
	public final void showAchievementNotice(int flowerId) {
		super.showAchievementNotice(flowerId);
		// Refreshes the map after the base class shows the notice for flowerId.
		Map horsePainting = (Map) findViewById(R.id.map);
		horsePainting.refresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storage_back:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			break;
		}
	}
	
	Handler handler = new StorageHandler(this);
	
	private HorizontalListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storage);
		map = (Map) findViewById(R.id.map);
		scrollView = (ScrollView)findViewById(R.id.scroll);
		scrollView.setOnTouchListener(this);
		if(Build.VERSION.SDK_INT >= 9) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		context = this;
		findViewById(R.id.storage_back).setOnClickListener(this);
		
		MobclickAgent.onEvent(this, "zq00015");
		
		/* 花朵币 */
		flowerManager = GrowthManager.getInstance();
		flowerTokenNumber = (TextView) findViewById(R.id.flower_token_number);
		flowerTokenNumber.setText(String.valueOf(flowerManager.getToken()));
		flowerTokenNumber.setOnClickListener(new FlowerCountClickListener(this));
		
		// 画廊初始化
		listView = (HorizontalListView) findViewById(R.id.horizontallistview);
		listView.setOnItemClickListener(new StorageItemClickListener(this));

		// running is set before start(), so it is already true when the thread first runs.
		StorageActivity.this.running = true;
		updateThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.recycleBitmaps();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			this.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		StorageActivity.this.running = false;
		updateThread.interrupt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.refresh();
		
		items = getItems();
		// A new adapter is built on every resume, sized to the freshly built list.
		adapter = new StorageAdapter(this, items.size());
		flowerTokenNumber.setText(String.valueOf(flowerManager.getToken()));
				
		listView.bindAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.scroll:
			StorageActivity.this.running = false;
			updateThread.interrupt();
			break;
		}
		// Returning false leaves the event to the ScrollView, so scrolling still works after the
		// thread is stopped.
		return false;
	}
}
