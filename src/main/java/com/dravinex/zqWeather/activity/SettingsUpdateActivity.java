/*
 * Settings screen for automatic weather updates, where a checkbox switches the update way between
 * 0 (checked) and 1. Way 0 reveals the interval, start and end rows and their dividers. The
 * interval row opens a ChoiceDialog, and the index chosen is written to AppConfig when the dialog
 * is dismissed. The start and end rows each toggle an inline TimePicker whose changes are stored
 * as minutes since midnight and shown through formatTime. onCreate has to run first, because it
 * fills every view field and the option array that the later handlers read. Back, whether the key
 * or the on-screen button, finishes the screen with a slide-out animation.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsUpdateActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Shared AppConfig instance; every handler below reads and writes it directly rather than
     * keeping local copies.
     */
    AppConfig settings;
    
    private CheckBox updateWaySlip = null;
    
    private ScrollView contentScroll = null;
    
    TextView intervalTimeText = null;
    
    TextView startTimeText = null;
    
    TextView endTimeText = null;
    
    private TimePicker startTimePicker = null;
    
    private TimePicker endTimePicker = null;
    
    /**
     * Labels loaded from R.array.update_interval_array; the stored interval index is used directly
     * as a position in this array, both for display and for the dialog.
     */
    String[] intervalOptions = null;
    
    /**
     * Remembers whether the start picker is expanded, so the same row click alternately opens and
     * closes it.
     */
    private boolean startPickerShown = false;
    
    private boolean endPickerShown = false;
    
    /**
     * 将一天中的分钟数格式化为时间文字，按系统的12/24小时制显示
     */
    final String formatTime(int rawTime){
    	// rawTime is minutes since midnight, e.g. 450 splits into hour 7 and min 30.
    	int hour = rawTime / 60;
    	int min = rawTime % 60;
    	String time = null;
    	if( DateFormat.is24HourFormat(App.getContext())){
    		time = getString(R.string.time_24hour, hour, min);
    	}else{
    		// In 12-hour mode, hour 0 becomes 12 AM, hour 12 becomes 12 PM, and 13 to 23 become 1
    		// to 11 PM; e.g. 1290 minutes (hour 21) is shown as 9:30 PM.
    		if(hour == 0)
    			time = getString(R.string.time_am, 12, min);
    		else if(hour == 12)
    			time = getString(R.string.time_pm, 12, min);
    		else if(hour > 12)
    			time = getString(R.string.time_pm, hour - 12, min);
    		else
    			time = getString(R.string.time_am, hour, min);
    	}
    	return time;
    }
    
    /**
     * Shows the three schedule rows and their three dividers only when the update way is 0; any
     * other value hides all six views. Called from onCreate and from the checkbox listener.
     */
    final void updateDividerVisibility(){
        if(settings.getUpdateWay() == 0){
            findViewById(R.id.update_interval).setVisibility(View.VISIBLE);
            findViewById(R.id.update_start).setVisibility(View.VISIBLE);
            findViewById(R.id.update_end).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_3).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.update_interval).setVisibility(View.GONE);
            findViewById(R.id.update_start).setVisibility(View.GONE);
            findViewById(R.id.update_end).setVisibility(View.GONE);
            findViewById(R.id.divider_1).setVisibility(View.GONE);
            findViewById(R.id.divider_2).setVisibility(View.GONE);
            findViewById(R.id.divider_3).setVisibility(View.GONE);
        }
    }
    
    private void showIntervalDialog() {
        // ChoiceDialog takes a List, so the option array is copied into one.
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < intervalOptions.length; i++) {
            items.add(intervalOptions[i]);
        }
        final ChoiceDialog dialog = new ChoiceDialog(this, items);
        dialog.setTitleText(getResources().getString(R.string.update_interval_title));
        dialog.setCheckedPosition(settings.getUpdateIntervalIndex());
        // The position is read whenever the dialog is dismissed, however that happens, then saved
        // and mirrored into the interval text.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                int position = dialog.getCheckedPosition();
                settings.setUpdateIntervalIndex(position);
                intervalTimeText.setText(intervalOptions[position]);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.update_back:{
                // Builds a synthetic back key-down, so the on-screen back button goes through the
                // same finish-and-animate path as the hardware key.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, event);
                break;
            }
            case R.id.update_interval:{
                showIntervalDialog();
                break;
            }
            case R.id.update_start:{
            	// When the picker opens it is re-seeded from the stored start time, and a fresh
            	// listener replaces any earlier one.
            	if(startPickerShown){
            		startTimePicker.setVisibility(View.GONE);
            		startPickerShown = false;
            	}else{
            		startTimePicker.setVisibility(View.VISIBLE);
            		// The picker is always in 24-hour view, while the label text follows the
            		// system 12/24-hour setting through formatTime.
            		startTimePicker.setIs24HourView(true);
            		startTimePicker.setCurrentHour(settings.getUpdateTimeStart() / 60);
            		startTimePicker.setCurrentMinute(settings.getUpdateTimeStart() % 60);
            		startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
            			public void onTimeChanged(TimePicker view, int hour, int minute){
            				int newTimeStart = hour * 60 + minute;
            				int oldTimeEnd = settings.getUpdateTimeEnd();
            				// A start time is saved only if it is strictly earlier than the stored
            				// end. E.g. with the end at 1080 (18:00), choosing 18:30 gives 1110,
            				// which is rejected: the picker moves but the setting and the label
            				// keep the old value.
            				if (newTimeStart < oldTimeEnd){
            					settings.setUpdateTimeStart(newTimeStart);
                				startTimeText.setText(formatTime(settings.getUpdateTimeStart()));
            				}
            			}
            		});
            		startPickerShown = true;
            	}
                break;
            }
            case R.id.update_end:{
            	if(endPickerShown){
            		endTimePicker.setVisibility(View.GONE);
            		endPickerShown = false;
            	}else{
            		endTimePicker.setVisibility(View.VISIBLE);
            		endTimePicker.setIs24HourView(true);
            		endTimePicker.setCurrentHour(settings.getUpdateTimeEnd() / 60);
            		endTimePicker.setCurrentMinute(settings.getUpdateTimeEnd() % 60);
            		endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
            			public void onTimeChanged(TimePicker view, int hour, int minute){
            				int newTimeEnd = hour * 60 + minute;
            				int oldTimeStart = settings.getUpdateTimeStart();
            				// Mirror of the start rule: an end time is saved only if it is
            				// strictly later than the stored start.
            				if (newTimeEnd > oldTimeStart){
            					settings.setUpdateTimeEnd(newTimeEnd);
                				endTimeText.setText(formatTime(settings.getUpdateTimeEnd()));
            				}
            			}
            		});
            		endPickerShown = true;
            	}
                break;
            }
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_settings_update);
        
        settings = AppConfig.getInstance();
        
        contentScroll = (ScrollView)findViewById(R.id.update_content);
        // setOverScrollMode exists only from API 9 onward, so older versions skip it.
        if(Build.VERSION.SDK_INT >= 9)
        	contentScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        updateWaySlip = (CheckBox)findViewById(R.id.update_way_slip);
        // Checked corresponds to update way 0.
        updateWaySlip.setChecked(settings.getUpdateWay() == 0);
        updateWaySlip.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores 0 and unchecked stores 1; visibility is then refreshed to match.
                settings.setUpdateWay(isChecked ? 0 : 1);
                updateDividerVisibility();
            }
        });
        findViewById(R.id.update_back).setOnClickListener(this);
        findViewById(R.id.update_interval).setOnClickListener(this);
        findViewById(R.id.update_start).setOnClickListener(this);
        findViewById(R.id.update_end).setOnClickListener(this);
        
        intervalTimeText = (TextView)findViewById(R.id.update_interval_time);
        startTimeText = (TextView)findViewById(R.id.update_start_time);
        endTimeText = (TextView)findViewById(R.id.update_end_time);
        
        startTimePicker = (TimePicker)findViewById(R.id.update_start_timepicker);
        endTimePicker = (TimePicker)findViewById(R.id.update_end_timepicker);
        
        intervalOptions = getResources().getStringArray(R.array.update_interval_array);
        
        // In Java, a / 60 * 60 + a % 60 always equals a, so these recombined values are exactly
        // the stored start and end minutes.
        int startHoursTime = settings.getUpdateTimeStart() / 60;
        int startMinsTime = settings.getUpdateTimeStart() % 60;
        int startFinalTime = startHoursTime * 60 + startMinsTime;
        int endHoursTime = settings.getUpdateTimeEnd() / 60;
        int endMinsTime = settings.getUpdateTimeEnd() % 60;
        int endFinalTime = endHoursTime * 60 + endMinsTime;
        startTimeText.setText(formatTime(startFinalTime));
        endTimeText.setText(formatTime(endFinalTime));
        // The stored interval index must lie within the option array, or this lookup throws.
        intervalTimeText.setText(intervalOptions[settings.getUpdateIntervalIndex()]);
        
        // Applies the row visibility for the update way loaded from settings.
        updateDividerVisibility();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the activity_left_exit animation and returns true to consume
        // the event; other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
