/*
 * Compose screen for either a Sina Weibo post (share_type 1, the default) or today's mood entry
 * (any other type), with a preview of zhiqu_share.jpg from the directory built from
 * SdCardUtil.pathTemplate. The outgoing text is the user's input plus a default tag, optionally
 * the current-weather location line, and a constellation line; it must fit a 140-unit budget
 * measured by countWeightedLength. In mood mode, send saves through MoodDb and also posts to Sina
 * if onResult(1) has switched sinaMode on. Changing a mood already saved today first shows
 * ShareConfirmDialog. The decoded preview bitmap belongs to this activity and is recycled in
 * onDestroy.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqUtil.share.ConstellationData;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.share.ShareCallback;
import com.dravinex.zqUtil.view.MatrixImageView;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.MoodRecord;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.dialog.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ShareEditActivity extends ShareBaseActivity implements View.OnClickListener, Animation.AnimationListener, ShareCallback {
    private TextView titleText = null;

    MatrixImageView shareImage = null;

    EditText editText = null;

    private TextView sendButton = null;

    private TextView wordCountText = null;

    private LinearLayout locationLayout = null;

    private TextView locationTextView = null;

    private ImageView locationButton = null;

    /**
     * Decoded from the share image file in onCreate; recycled and cleared in onDestroy.
     */
    private Bitmap previewBitmap;

    /**
     * 200 ms rotations of the location button, 0 to 45 degrees and back. onAnimationStart tells
     * them apart by identity.
     */
    private RotateAnimation rotateIn;

    private RotateAnimation rotateOut;

    /**
     * 1 means Sina share; any other value means mood mode.
     */
    int shareType;

    String imagePath;

    /**
     * Empty when there is no current weather data.
     */
    String locationText;

    /**
     * Empty when no constellation data or no stars are cached.
     */
    private String constellationText;

    String defaultTag;

    /**
     * Starts true; the location row toggles it. Location text counts and is sent only while this
     * and sinaMode are both true.
     */
    boolean locationEnabled = true;

    /**
     * True for share type 1, or after onResult(1) in mood mode.
     */
    boolean sinaMode = false;

    /**
     * True only if the newest saved mood is from today and has both text and a mood value; false
     * if no mood is stored.
     */
    private boolean hasSharedToday() {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the + 1. Parts are joined without zero padding.
        String key = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        System.out.println("today: " + key);
        ArrayList moods = MoodDb.loadMoods(this);
        if (moods.isEmpty()) {
            return false;
        }
        MoodRecord lastMood = (MoodRecord) moods.get(0);
        int[] lastDate = lastMood.getDateParts();
        // Joined the same way as today's key, so the string comparison works only if getDateParts
        // also gives a 1-based month.
        String lastKey = lastDate[0] + "-" + lastDate[1] + "-" + lastDate[2];
        if (lastKey.equals(key)) {
            // 今天已经设置过心情了
            if (lastMood.text != null && lastMood.feeling != -1) {
                // 有内容
                return true;
            }
        }
        return false;
    }

    /**
     * Characters 1..126 count as half, all others as one, and the total is rounded half-up. E.g.
     * "abc" is 1.5, which rounds to 2; "ab" plus one CJK character is 0.5 + 0.5 + 1 = 2.
     */
    static long countWeightedLength(CharSequence chars) {
        double weighted = 0d;
        int length = chars.length();
        for (int i = 0; i < length; i++) {
            char c = chars.charAt(i);
            if (c > 0 && c < 0x7f)
                weighted += 0.5d;
            else
                weighted += 1;
        }
        weighted = Math.round(weighted);
        return (long)weighted;
    }

    final void updateWordCount() {
        long count;
        // Counts exactly what send would post, so the figure shown matches the check in onClick. A
        // negative remainder is drawn in red.
        if (locationEnabled && sinaMode) {
            count = 140 - countWeightedLength("" + editText.getText().toString() + defaultTag + locationText + constellationText);
        } else {
            count = 140 - countWeightedLength("" + editText.getText().toString() + defaultTag + constellationText);
        }
        if (count < 0) {
            wordCountText.setTextColor(0xffea5454);
            wordCountText.setText("" + count);
        } else {
            wordCountText.setTextColor(0xffaaaaaa);
            wordCountText.setText("" + count);
        }
    }

    @Override
    public final void onResult(int mode) {
        switch (mode) {
            case 1: {
                sinaMode = true;
                titleText.setText(R.string.share_to_mood_and_share);
                locationLayout.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.VISIBLE);
                sendButton.setText(R.string.complete);
                updateWordCount();
                break;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {

    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    @Override
    public void onAnimationStart(Animation anim) {
        // rotateIn (location turned off) hides the location text; rotateOut shows it again.
        if (anim == rotateIn)
            locationTextView.setVisibility(View.GONE);
        else
            locationTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewBitmap != null) {
            // The image is detached from the view before recycling, so the view is not left
            // holding a recycled bitmap.
            shareImage.setImageBitmap(null);
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 魅族机型取消全屏
        if (Build.MANUFACTURER.toString().toLowerCase().equals("meizu"))
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share_edit);

        findViewById(R.id.share_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_content);
        shareImage = (MatrixImageView) findViewById(R.id.share_image);
        editText = (EditText) findViewById(R.id.share_edit);
        sendButton = (TextView) findViewById(R.id.share_send);
        wordCountText = (TextView) findViewById(R.id.share_text_num);
        locationLayout = (LinearLayout) findViewById(R.id.share_location);
        locationTextView = (TextView) findViewById(R.id.location_text);
        locationButton = (ImageView) findViewById(R.id.location_button);

        shareImage.setVisibility(View.VISIBLE);
        locationLayout.setVisibility(View.VISIBLE);
        // Defaults to 1, meaning Sina, when the extra is missing.
        shareType = getIntent().getIntExtra("share_type", 1);
        if (shareType == 1) {
            titleText.setText(R.string.share_to_sina);
            sinaMode = true;
        } else {
            // Mood mode keeps sinaMode false and hides the location row, so location text is
            // neither counted nor sent until onResult(1).
            sendButton.setText(R.string.save);
            titleText.setText(R.string.share_to_mood);
            locationLayout.setVisibility(View.INVISIBLE);
            //加载心情数据
            if (hasSharedToday()) {// 对于当天数据，才显示已填写的心情
                editText.setText(((MoodRecord) MoodDb.loadMoods(this).get(0)).text);
            }
        }
        WeatherData data = AppConfig.getInstance().getCurrentWeather();
        // The location line is formatted from the city, the description of getWeather(1) and the
        // current temperature. Without data it is empty and the row is hidden; defaultTag is the
        // same in both branches.
        if (data != null && data.hasData) {
            String city = data.relCity;
            String weather = data.getWeather(1).describe;
            int temp = data.getCurTemp();
            defaultTag = " " + getString(R.string.sina_default2) + " ";
            locationText = String.format(getString(R.string.share_edit_locate), city, weather, String.valueOf(temp));
            locationTextView.setText("" + locationText);
        } else {
            defaultTag = " " + getString(R.string.sina_default2) + " ";
            locationText = "";
            locationLayout.setVisibility(View.INVISIBLE);
        }
        // Builds five star marks: the first getStarCount use constellation_star1 and the rest use
        // constellation_star2. E.g. a count of 3 gives three of the first and two of the second.
        // The label is user_star_text at the saved constellation index.
        CacheManager.init();
        ConstellationData constellationData = CacheManager.getConstellation();
        if (constellationData == null || constellationData.getStarCount() == 0) {
            constellationText = "";
        } else {
            String text = getResources().getStringArray(R.array.user_star_text)[AppConfig.getInstance()
                    .getPrefConstellationUnlogin()];
            String star = "";
            for (int i = 0; i < 5; i++) {
                star += (i < constellationData.getStarCount() ? getString(R.string.constellation_star1) : getString(R.string.constellation_star2));
            }
            constellationText = " " + String.format(getString(R.string.share_constellation), text, star);
        }
        // Counted only after the tag, location and constellation texts are all set, because
        // updateWordCount concatenates them.
        updateWordCount();

        try {
            // Same fixed path that send uses later when posting to Sina.
            imagePath = SdCardUtil.pathTemplate.replace("#Package#", getPackageName()) + File.separator
                    + "zhiqu_share.jpg";
            previewBitmap = BitmapFactory.decodeFile(imagePath);
            shareImage.setImageBitmap(previewBitmap);
            // resetMatrix is posted so that it runs after the image view has been laid out.
            shareImage.post(new Runnable() {

                public void run() {
                    shareImage.resetMatrix();
                }
            });
        } catch (Exception e) {
            Toasts.makeToastRes(this, R.string.sina_no_img).show();
        }

        sendButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // Both rotations pivot on the button's centre, and fillAfter keeps the end angle.
        rotateIn = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateIn.setDuration(200);
        rotateIn.setFillAfter(true);
        rotateIn.setAnimationListener(this);

        rotateOut = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateOut.setDuration(200);
        rotateOut.setFillAfter(true);
        rotateOut.setAnimationListener(this);

        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes that leave the field empty return before recounting.
                if (s == null || s.toString().equals("")) {
                    return;
                }
                updateWordCount();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        CharSequence text = editText.getText();
        // Puts the cursor after any prefilled mood text.
        editText.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share_back:
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, event);
                break;
            case R.id.share_send: {
                String input = editText.getText().toString();
                String content;
                // Built the same way as in updateWordCount.
                if (locationEnabled && sinaMode) {
                    content = "" + input + defaultTag + locationText + constellationText;
                } else {
                    content = "" + input + defaultTag + constellationText;
                }
                long count = 140 - countWeightedLength(content);
                // Nothing is sent when the text is over budget; the share_edit_word_num toast is
                // shown instead.
                if (count >= 0) {
                    String path = SdCardUtil.pathTemplate.replace("#Package#", getPackageName()) + File.separator
                            + "zhiqu_share.jpg";
                    // Sina share posts the text and image, then closes at once.
                    if (shareType == 1) {
                        // 分享到新浪从这里进
                        sinaShareHelper.shareToSina(this, content, path);
                        finish();
                    } else {
                        // Passes "zq00026" and whether the user typed anything.
                        com.umeng.a.a_2.a(this, "zq00026", "isEdit: " + (input != null && input.length() > 0));
                        // If a mood from today is stored and the text has changed,
                        // ShareConfirmDialog is shown and nothing is saved here. This activity is
                        // both its context and its callback. Unchanged text goes on to save again.
                        if (hasSharedToday()) {
                            if (!((MoodRecord) MoodDb.loadMoods(this).get(0)).text.equals(editText.getText().toString())) {
                                ShareConfirmDialog dialog = new ShareConfirmDialog(this, this);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                                return;
                            }
                        }
                        // An empty input saves the mood with null text.
                        if ((input != null && input.length() > 0)) {// 心情写了文字
                            MoodDb.saveMood(this, editText.getText().toString());
                        } else {// 心情没写文字
                            MoodDb.saveMood(this, null);
                        }
                        // Collects one letter per channel used; only Sina ("A") exists, and the
                        // string is passed on only when it is non-empty.
                        String channels = "";
                        // 统计分享到的途径
                        if (sinaMode) {
                            sinaShareHelper.shareToSina(this, content, path);
                            channels += "A";
                        }
                        if (!channels.equals("")) {
                            com.umeng.a.a_2.a(getApplicationContext(), "zq00029", channels);
                        }
                        Toasts.makeToastRes(getApplicationContext(), R.string.save_mood_line).show();
                        finish();
                    }
                } else {
                    Toasts.makeToastRes(this, R.string.share_edit_word_num).show();
                }
                break;
            }
            case R.id.share_location: {
                // This recount covers only the input and the tag, plus the location text when it
                // is switched back on; constellationText and sinaMode are not part of it.
                locationEnabled = !locationEnabled;
                long count;
                if (!locationEnabled) {
                    count = 140 - countWeightedLength(editText.getText().toString() + defaultTag);
                    // Turning location off plays rotateIn, whose start hides the location text.
                    locationButton.startAnimation(rotateIn);
                } else {
                    count = 140 - countWeightedLength(editText.getText().toString() + defaultTag + locationText);
                    locationButton.startAnimation(rotateOut);
                }
                if (count < 0) {
                    wordCountText.setTextColor(0xffea5454);
                    wordCountText.setText("" + count);
                } else {
                    wordCountText.setTextColor(0xffaaaaaa);
                    wordCountText.setText("" + count);
                }
                break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the activity_left_exit animation and consumes the key; other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
