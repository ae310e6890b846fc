/*
 * Base dialog for a titled list picker that builds its content in the constructor, so titleView
 * and listView exist before show and setTitleText works at once. It swaps the default window
 * background for a panel drawable and picks window animations by API level.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.List;

public class SelectorDialog extends Dialog implements View.OnClickListener{
	protected Context context;
	protected List items;
	protected TextView titleView;
	protected ListView listView;
	public SelectorDialog(Context context,List items) {
		super(context);
		this.context = context;
		this.items = items;
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_selector);
		titleView = (TextView)findViewById(R.id.title);
		listView =(ListView) findViewById(R.id.listView);
		Drawable bgDrawable = context.getResources().getDrawable(
				R.drawable.shape_dialog_panel);
		this.getWindow().setBackgroundDrawable(bgDrawable);
		
		getWindow().setWindowAnimations(R.style.dialog_anim_style);
		// API 14 and later use the v14 animation style; older versions use the base style.
		if (Build.VERSION.SDK_INT >= 14)
			getWindow().setWindowAnimations(R.style.dialog_anim_style_v14);
		else
			getWindow().setWindowAnimations(R.style.dialog_anim_style);
	}
	
	public final void setTitleText(String text){
		titleView.setText(text);
	}

	/**
	 * Ignores every click; the method is not final, so a subclass can override it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}
}
