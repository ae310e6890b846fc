/*
 * Builds the help FAQ as an expandable list. Group titles come from help_group, and the child rows
 * are built from help_child_group and children and passed to HelpAdapter. Group and child clicks
 * are handled by separate listener classes that are given this activity.
 */
package com.dravinex.zqWeather.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cdhnuhvtb.btnbWeatherq.R;

public class SettingsHelpActivity extends BaseActivity implements View.OnClickListener {

	private ExpandableListView helpList = null;
	private String[] groupTitles = null;
	private String[] childGroupTitles = null;
	private String[] childTitles = null;
	private String[][] childItems = null;
	
	/**
	 * Five rows of FAQ images, holding 2, 1, 2, 2 and 2 drawables.
	 */
	int imageResIds[][] = new int[][]{
			{R.drawable.faq_img_360_1, R.drawable.faq_img_360_2},
			{R.drawable.faq_qq},
			{R.drawable.faq_lbe_1, R.drawable.faq_lbe_2},
			{R.drawable.faq_ds_1, R.drawable.faq_ds_2},
			{R.drawable.faq_miui_1, R.drawable.faq_miui_2}
			};
	
	/**
	 * Package-private expansion flags, plus selectedGroup where -1 means no group is selected;
	 * other classes in this package can reach them.
	 */
	boolean faq360Expanded = false;
	boolean faqQqExpanded = false;
	boolean faqLbeExpanded = false;
	boolean faqDsExpanded = false;
	boolean faqMiuiExpanded = false;
	int selectedGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_help);
		groupTitles = getResources().getStringArray(R.array.help_group);
		childGroupTitles = getResources().getStringArray(R.array.help_child_group);
		childTitles = getResources().getStringArray(R.array.children);
		// Group 0 holds the first five help_child_group entries, and groups 1 to 7 each hold one
		// entry, children[0] to children[6]. So help_child_group needs at least 5 items and
		// children at least 7, or this throws ArrayIndexOutOfBoundsException.
		childItems = new String[][] { 
				{ childGroupTitles[0], childGroupTitles[1],childGroupTitles[2], childGroupTitles[3],childGroupTitles[4] }, 
				{ childTitles[0] }, 
				{ childTitles[1] },
				{ childTitles[2]},
				{ childTitles[3]},
				{ childTitles[4]},
				{ childTitles[5]},
				{ childTitles[6]}
				};
		
		findViewById(R.id.help_back).setOnClickListener(this);
		helpList = (ExpandableListView) findViewById(R.id.help_content);
		// Passing null removes the default expand arrow.
		helpList.setGroupIndicator(null);
		HelpAdapter adapter = new HelpAdapter(
				this, this, groupTitles, childItems);
		helpList.setAdapter(adapter);
		// setOverScrollMode exists from API level 9, hence the guard.
		if(Build.VERSION.SDK_INT >= 9){
			helpList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		helpList.setOnGroupClickListener(new HelpGroupClickListener(this));
		helpList.setOnChildClickListener(new HelpChildClickListener(this));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.help_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		}
	}
}
