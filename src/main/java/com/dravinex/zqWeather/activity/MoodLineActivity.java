/*
 * Shows the saved mood records in a list with sticky section headers, loading them from MoodDb
 * when the activity is created and again on every resume. onCreate wires the listeners, hides the
 * record button unless the first stored record is dated today with a feeling other than -1, and
 * shows or hides a tips banner based on a flag in AppConfig. It also registers a receiver for the
 * "dialog_exit" broadcast, which onDestroy unregisters. Tapping a row pops a bubble beside its
 * mood image, and the share button saves a screenshot before opening an image share dialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.view.PopLayout;
import com.dravinex.zqUtil.view.stickylistheaders.StickyListHeadersListView;
import com.dravinex.zqUtil.view.stickylistheaders.OnHeaderClickListener;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.MoodRecord;
import com.dravinex.zqWeather.dialog.ImageShareDialog;
import com.dravinex.zqWeather.dialog.ShareDialog;
import com.dravinex.zqWeather.dialog.Toasts;

import java.util.Calendar;
import java.util.List;

public class MoodLineActivity extends ShareBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderClickListener {

    private StickyListHeadersListView moodList;
    MoodListAdapter moodAdapter;

    /**
     * Index 0 holds 0, a fully transparent ARGB value, and the other five entries are opaque
     * colors.
     */
    public static final int[] moodColors = new int[] {
            0, 0xFFFFDE00, 0xFFA6CF01, 0xFF00C6FF, 0xFFFC37A2, 0xFFC10FB7,
    };

    List<MoodRecord> moods;
    private PopLayout popLayout = null;
    private RelativeLayout tipsLayout = null;
    private TextView remindText = null;
    private ImageView cancelButton = null;
    TextView shareButton = null;
    /**
     * Doubles as the tips flag: the cancel button stores this value, and onCreate hides the banner
     * whenever the stored value is above defaultMood - 1, that is above 0.
     */
    private static int defaultMood = 1;
    /**
     * Registered for "dialog_exit" at the end of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver exitReceiver = new DialogExitReceiver(this);

    @Override
    public final void onHeaderClick(int section) {
        // smoothScrollToPositionFromTop needs API 11, so on older devices a header click does
        // nothing.
        if (Build.VERSION.SDK_INT >= 11) {
            // The list's header view count is added because adapter positions exclude header
            // views, and the negative top padding is passed as the offset.
            moodList.smoothScrollToPositionFromTop(
                    moodAdapter.getPositionForSection(moodAdapter.getSectionForPosition(section)) + moodList.getHeaderViewsCount(),
                    -moodList.getPaddingTop());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mood_back:
                // Routed through onKeyDown so the back button finishes with the same exit
                // animation as the hardware key.
                onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.mood_record:
                ShareDialog.launchShareEdit(this, 3);
                break;
            case R.id.mood_share:
                // A screenshot is attempted only when the SD card is mounted, and a failed save
                // only shows a toast; the share dialog opens in every case.
                if (SdCardUtil.isSdCardMounted()) {
                    try {
                        SdCardUtil.saveScreenshot(this, v.getRootView(), App.statusBarHeight);
                    } catch (Exception e) {
                        Toasts.makeToastRes(this, R.string.guess_share_shot_fail).show();
                        e.printStackTrace();
                    }
                }
                ImageShareDialog imageShareDialog = new ImageShareDialog(this , tencentShareHelper, sinaShareHelper);
                imageShareDialog.setCanceledOnTouchOutside(true);
                imageShareDialog.show();
                com.umeng.a.a_2.a(this, "zq00019", "MoodLineActivity");
                break;
            case R.id.cancelButton:
                tipsLayout.setVisibility(View.GONE);
                // Storing 1 makes onCreate's check hide the banner on later visits.
                AppConfig.getInstance().setMoodLineTips(defaultMood);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moodline);
        findViewById(R.id.mood_back).setOnClickListener(this);
        findViewById(R.id.mood_record).setOnClickListener(this);
        Calendar cal = Calendar.getInstance();
        boolean findToday = true;
        // MONTH is zero-based, hence the +1, and no field is zero-padded, so month index 2 gives
        // "3" rather than "03". The record's date string is built the same way, so the two strings
        // stay comparable.
        String today = cal.get(Calendar.YEAR) +"-"+ (cal.get(Calendar.MONTH) + 1)+"-"+cal.get(Calendar.DATE);
        System.out.println("today: " + today);
        List savedMoods = MoodDb.loadMoods(this);
        if (savedMoods.size() == 0) {
            findToday = false;
        } else {
            // Only the first record returned is compared with today.
            MoodRecord mood = (MoodRecord)savedMoods.get(0);
            int[] date = mood.getDateParts();
            String str = date[0]+"-"+date[1]+"-"+date[2];
            if (!str.equals(today)) {
                findToday = false;
            } else {
                // A feeling of -1 counts as no mood recorded, so a record dated today still hides
                // the record button.
                if (mood.feeling == -1) {
                    findToday = false;
                }
            }
        }
        if (!findToday) {
            findViewById(R.id.mood_record).setVisibility(View.GONE);
        }

        popLayout = (PopLayout) findViewById(R.id.popLayout);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);
        remindText = (TextView) findViewById(R.id.remindText);
        cancelButton = ((ImageView) findViewById(R.id.cancelButton));
        shareButton = (TextView) findViewById(R.id.mood_share);
        shareButton.setOnTouchListener(new ShareTouchListener(this));

        if (AppConfig.getInstance().getMoodLineTips() > defaultMood -1) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        remindText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        moodList = (StickyListHeadersListView) findViewById(R.id.moodlist);
        moodList.setOnItemClickListener(this);
        moodList.setOnHeaderClickListener(this);
        // With no records the adapter stays null, the empty view set below is shown instead, and
        // INVISIBLE keeps the share button's layout space.
        moods = MoodDb.loadMoods(this);
        if (moods.size() == 0) {
            moodAdapter = null;
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            moodAdapter = new MoodListAdapter(this ,moods);
            shareButton.setVisibility(View.VISIBLE);
        }
        moodList.setEmptyView(findViewById(R.id.empty));
        moodList.setAdapter(moodAdapter);
        moodList.setOnItemDeleteListener(new MoodListScrollListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("dialog_exit");
        registerReceiver(exitReceiver, filter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        MoodRecord mood = moods.get(position);
        // Rows with a feeling of -1 or 0 open no popup.
        if (mood.feeling != -1 && mood.feeling != 0) {
            View moodImg = view.findViewById(R.id.moodImg);
            int[] moodImgXY = new int[2];
            moodImg.getLocationInWindow(moodImgXY);
            int[] contentXY = new int[2];
            RelativeLayout content = (RelativeLayout) moodImg.getParent();
            content.getLocationInWindow(contentXY);
            // x is the horizontal centre of the mood image in window coordinates.
            int x = moodImgXY[0] + moodImg.getWidth()/2 ;
            int y;
            if (tipsLayout.getVisibility() == View.VISIBLE) {
                // y takes the image top and subtracts the title bar, the tips banner while it is
                // visible, and half the image height. For example, a top of 400 with a 100 title,
                // a 60 banner and an 80 image gives 400-60-100-40 = 200.
                y = moodImgXY[1] - tipsLayout.getHeight() - findViewById(R.id.mood_title).getHeight() - moodImg.getHeight() / 2;
            } else {
                y = moodImgXY[1] - findViewById(R.id.mood_title).getHeight() - moodImg.getHeight() / 2;
            }
            popLayout.showPopup(x,y, mood.text, mood.moodWeather);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called after finish so that the exit animation replaces the default transition.
            this.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left without dialog_exit, the receiver is still registered.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The records are reloaded so that ones saved since onCreate appear. If the list is now
        // empty, the previous adapter is left in place.
        moods = MoodDb.loadMoods(this);
        if (moods.size() != 0) {
            moodList.setAdapter(moodAdapter = new MoodListAdapter(this, moods));
        }
    }
}
