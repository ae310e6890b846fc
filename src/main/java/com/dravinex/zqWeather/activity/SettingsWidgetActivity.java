/*
 * Widget appearance settings: a colour style (0 white, 1 green, 2 black), a transparency slider
 * from 0 to 100 in steps of 10, and a flower checkbox. Each change is written to AppConfig and
 * followed by WidgetViewBuilder.updateAllWidgets so that placed widgets are rebuilt. The slider is
 * a thumb image placed by left margin over a track image, and onTouch turns touches on either view
 * into alphaRate; the value is saved only when the finger lifts. The thumb and track widths are
 * measured after layout through posted runnables, which is also when the thumb gets its first
 * position. The is4x2 intent extra decides whether the finish button acts like back or returns
 * RESULT_OK.
 */
package com.dravinex.zqWeather.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

public class SettingsWidgetActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    
    AppConfig settings;
    
    private TextView alphaText = null;
    
    private ImageView whiteChecked = null;
    private ImageView greenChecked = null;
    private ImageView blackChecked = null;
    
    ImageView slipView = null;
    ImageView progressView = null;
    
    private CheckBox flowerSlip = null;
    
    /**
     * Raw screen X of the last processed touch point, so each move adds only the distance since
     * the previous event.
     */
    private int touchStartX;
    
    /**
     * Current transparency percentage, always snapped to a multiple of 10 and clamped to 0..100 by
     * onTouch.
     */
    int alphaRate;
    
    private int colorIndex;
    
    /**
     * Thumb position in pixels along the track; MOVE events accumulate into it and convert it back
     * into a percentage.
     */
    private int dragOffset;
    
    private KeyEvent backEvent;
    
    /**
     * Measured pixel widths of the thumb and track; both stay 0 until the posted runnables in
     * onCreate run.
     */
    int thumbWidth;
    int trackWidth;
    
    /**
     * Set from the "is4x2" intent extra; it only changes what the finish button does.
     */
    private boolean is4x2 = false;
    
    final void updateAlphaView(int alpha){
        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)slipView.getLayoutParams();
        // Centres the thumb on the percentage point of the track. E.g. with a 400 px track, a 40
        // px thumb and alpha 30: 30 * 400 / 100 - 20 = 100 px margin.
        p.leftMargin = alpha * trackWidth / 100 - thumbWidth / 2;
        slipView.setLayoutParams(p);
        alphaText.setText(alpha + "%");
    }
    
    private void applyColorSelection(int index){
        // Only indices 0 to 2 change the checkmarks and the track drawable; any other index leaves
        // the views unchanged.
        switch(index){
        case 0:
            whiteChecked.setVisibility(View.VISIBLE);
            greenChecked.setVisibility(View.GONE);
            blackChecked.setVisibility(View.GONE);
            progressView.setImageResource(R.drawable.progressbar_white);
            break;
        case 1:
            greenChecked.setVisibility(View.VISIBLE);
            whiteChecked.setVisibility(View.GONE);
            blackChecked.setVisibility(View.GONE);
            progressView.setImageResource(R.drawable.progressbar_green);
            break;
        case 2:
            blackChecked.setVisibility(View.VISIBLE);
            whiteChecked.setVisibility(View.GONE);
            greenChecked.setVisibility(View.GONE);
            progressView.setImageResource(R.drawable.progressbar_black);
            break;
        }
        // Saves the colorIndex field; every caller sets that field to the same value it passes in.
        settings.setStyle(colorIndex);
        //动态更新Widget
        WidgetViewBuilder.updateAllWidgets();
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.widget_back:{
                
                // Synthetic back key-down, reusing onKeyDown's finish-and-animate path.
                backEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, backEvent);
                break;
            }
            case R.id.widget_finish:{
                // With is4x2 set, finish behaves exactly like back; otherwise it reports RESULT_OK
                // and finishes without the custom transition.
                if (is4x2) {
                    backEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    onKeyDown(KeyEvent.KEYCODE_BACK, backEvent);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            case R.id.widget_white:{
                // The field is set before the call because applyColorSelection saves the field,
                // not its argument.
                colorIndex = 0;
                applyColorSelection(colorIndex);
                break;
            }
            case R.id.widget_green:{
                colorIndex = 1;
                applyColorSelection(colorIndex);
                break;
            }
            case R.id.widget_black:{
                colorIndex = 2;
                applyColorSelection(colorIndex);
                break;
            }
            
        }
        
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.activity_settings_widget);
        settings =AppConfig.getInstance();
        
        LinearLayout contentView = (LinearLayout)findViewById(R.id.widget_content);
        if(Build.VERSION.SDK_INT >= 9)
        	contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        // Missing extras leave is4x2 at false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            is4x2 = getIntent().getExtras().getBoolean("is4x2");
        }

        colorIndex = settings.getStyle();
        alphaRate = settings.getAlpha();
        
        alphaText = (TextView)findViewById(R.id.widget_alpha_rate);
        
        whiteChecked = (ImageView)findViewById(R.id.widget_white_checked);
        greenChecked = (ImageView)findViewById(R.id.widget_green_checked);
        blackChecked = (ImageView)findViewById(R.id.widget_black_checked);
        
        slipView = (ImageView)findViewById(R.id.widget_slip);
        progressView = (ImageView)findViewById(R.id.widget_progress);
        
        flowerSlip = (CheckBox)findViewById(R.id.widget_flower_slip);
        
        slipView.setOnTouchListener(this);
        progressView.setOnTouchListener(this);
        
        findViewById(R.id.widget_back).setOnClickListener(this);
        findViewById(R.id.widget_finish).setOnClickListener(this);
        
        findViewById(R.id.widget_white).setOnClickListener(this);
        findViewById(R.id.widget_green).setOnClickListener(this);
        findViewById(R.id.widget_black).setOnClickListener(this);
        
        flowerSlip.setChecked(settings.isWidgetFlower());
        flowerSlip.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setWidgetFlower(isChecked);
                WidgetViewBuilder.updateAllWidgets();
            }
        });

        // Applies the stored style, which also saves it again and refreshes the widgets once when
        // the screen opens.
        applyColorSelection(colorIndex);
        
        // Widths read as 0 before layout, so measuring is posted. The nested post reads the track
        // width after the thumb width, then places the thumb at the stored alpha.
        slipView.post(new Runnable(){
            public void run() {
                thumbWidth = slipView.getWidth();
                progressView.post(new Runnable(){
                    public void run() {
                        trackWidth = progressView.getWidth();
                        updateAlphaView(alphaRate);
                    }
                });
                
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                // The start point is recorded for touches on either view, so a drag can start on
                // the thumb or on the track.
                touchStartX = (int)ev.getRawX();
                if(v.getId() == R.id.widget_progress){
                    // A tap on the track jumps straight to that point: local x becomes a
                    // percentage rounded to the nearest 10. E.g. x = 135 on a 400 px track gives
                    // 33, and (33 + 5) / 10 * 10 = 30.
                    alphaRate = (int)ev.getX() * 100 / trackWidth;
                    alphaRate = (alphaRate + 5) / 10 * 10;
                    if(alphaRate < 0)
                        alphaRate = 0;
                    if(alphaRate > 100)
                        alphaRate = 100;
                    
                    updateAlphaView(alphaRate);
                }
                // The drag offset restarts from the snapped percentage, so a following drag
                // continues from where the thumb is drawn.
                dragOffset = alphaRate * trackWidth / 100;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Adds only the movement since the previous event, then moves the reference point
                // forward.
                dragOffset += (int)ev.getRawX() - touchStartX;
                
                touchStartX = (int)ev.getRawX();

                // E.g. an offset of 170 on a 400 px track gives 42, which snaps to 40. Clamping
                // keeps drags past either end within 0..100; e.g. -20 gives -2, snaps to 0, and
                // stays 0.
                alphaRate = dragOffset * 100 / trackWidth;
                alphaRate = (alphaRate + 5) / 10 * 10;
                if(alphaRate < 0)
                	alphaRate = 0;
                if(alphaRate > 100)
                	alphaRate = 100;
                
                LogUtil.info("SettingsWidgetActivity", "alpha=" + alphaRate);
                
                updateAlphaView(alphaRate);
                break;
            }
            case MotionEvent.ACTION_UP:
                // The value is persisted and the widgets are refreshed only on release, not on
                // every move.
                settings.setAlpha(alphaRate);
                //动态更新Widget
                WidgetViewBuilder.updateAllWidgets();
                break;
        }
        // Returning true consumes the DOWN event, which is needed for the later MOVE and UP events
        // to reach this listener.
        return true;
    }
}
