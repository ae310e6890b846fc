/*
 * Shows the shop screen: a list backed by ShopAdapter, whose item clicks go to
 * ShopItemClickListener, under a label holding the flower-token balance read from the
 * GrowthManager singleton in onCreate. The on-screen back button and the hardware back key both
 * close the screen with the same exit animation.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.EmptyDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;

public class ShopActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	private ListView shopList;
	ShopAdapter adapter;
	
	/* 花朵币 */
	GrowthManager flowerManager ;
	TextView flowerTokenNumber;
	int flowerToken = 0;
	EmptyDialog emptyDialog;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back:
			// Sends the on-screen back button through onKeyDown, so both exits share the same
			// finish-and-animate path.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			break;
		}
	}
	
	/**
	 * Created when the field is initialized, so it exists before onCreate runs.
	 */
	Handler handler = new ShopHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		
		context = this;
		findViewById(R.id.shop_back).setOnClickListener(this);
		
		/* 花朵币 */
		flowerManager = GrowthManager.getInstance();
		// The balance is read here, cached in flowerToken, and then shown as text.
		flowerToken = flowerManager.getToken();
		flowerTokenNumber = (TextView) findViewById(R.id.flower_token_number);
		flowerTokenNumber.setText(String.valueOf(flowerToken));
		
		adapter = new ShopAdapter(this);
		shopList = (ListView) findViewById(R.id.shop_list);
		
		
		shopList.setAdapter(adapter);
		// Over-scroll mode exists from API level 9, so older platforms skip this call.
		if(Build.VERSION.SDK_INT >= 9) {
			shopList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		shopList.setOnItemClickListener(new ShopItemClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			this.overridePendingTransition(R.anim.activity_null,
					R.anim.activity_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
