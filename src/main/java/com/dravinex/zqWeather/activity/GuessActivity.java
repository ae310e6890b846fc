/*
 * Runs a word-guessing quiz screen. Each question is an XML record holding a hint, a set of
 * letters, an answer and a picture name; it is read from bundled assets while questionIndex is
 * below 60 and from downloaded files after that. onCreate restores progress from the "GuessPref"
 * preferences and rebuilds the question order from a stored seed. initQuestion then loads the
 * current record, fills the letter grid and answer slots, and pre-reveals hintNum letters in a
 * persisted random order. onItemClick places tapped letters into the next empty slot and checks
 * the joined text against the answer once every slot is filled. showNextQuestion chooses between
 * loading the next record, prefetching ten more over Wi-Fi, and the download, loading or finish
 * dialogs; the static downloading flag and loadingDialog are shared with the download tasks.
 */
package com.dravinex.zqWeather.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.share.ShareCallback;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.GuessDialog;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class GuessActivity extends ShareBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ShareCallback {

    /**
     * External storage folder for downloaded pictures; "#Package#" is replaced with the app's
     * package name both when a picture is written in downloadPic and when it is read in
     * showPicture, so both sides resolve to the same directory.
     */
    private static final String CACHE_DIR_TEMPLATE = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/#Package#";

    /**
     * One holder per character of the current answer, in answer order. A holder index of -1 marks
     * an empty slot; otherwise index is the position in letters of the letter placed there.
     */
    List<OptionViewHolder> answerSlots;

    /**
     * The current question's selectable characters, one string per character of question.url, in
     * grid order; positions here are what onItemClick and letterSlotIndexes refer to.
     */
    List<String> letters;

    GrowthManager growUpManager;

    SharedPreferences prefs;

    LinearLayout answerLayout;

    GridView selectGrid;

    /**
     * Child animations of the R.anim.guess set, used by position: 1 zooms the enlarged picture, 3
     * plays on the answer row after a wrong answer, and 4 plays on a slot when a letter lands in
     * it.
     */
    List<Animation> animations;

    HintInfo question;

    /**
     * Maps a progress position (questionIndex) to the question number used in the record's file
     * name, so questions are played in a shuffled order.
     */
    List<Integer> questionOrder;

    /**
     * A shuffle of answer positions 0..length-1, persisted as "a-b-c-". Its first hintNum entries
     * are the answer positions revealed as hints.
     */
    List<Integer> hintOrder;

    /**
     * Parallel to hintOrder: entry i is the letters position holding the correct character for
     * answer position hintOrder.get(i). No letters position appears twice.
     */
    List<Integer> letterSlotIndexes;

    /**
     * Number of letters revealed for the current question. It is persisted, grows by one on each
     * day the screen is reopened, and is capped at answer length minus one in initQuestion.
     */
    int hintNum = 0;

    int tokenNum = 0;

    /**
     * Answer slot that the next tapped letter fills; slots already holding a hint letter are
     * skipped.
     */
    int nextSlotIndex = 0;

    int questionIndex = 0;

    /**
     * Number of questions available locally; positions at or past this value need a download
     * before they can be played.
     */
    int questionTotal = 0;

    int combo = 0;

    /**
     * Number of questions the server offers; both this and questionTotal default to 60 when
     * nothing is stored.
     */
    int serverTotal = 0;

    boolean pendingFlag = false;

    private boolean scaleImageShown = false;

    /**
     * Parallel to letters: 1 marks a grid letter already matched to an answer position while hint
     * indexes are built, 0 marks a free one.
     */
    private List usedFlags;

    boolean wifiAutoDownload = true;

    /**
     * Static so that every instance and the download tasks see whether a batch download is
     * running; showNextQuestion uses it to decide between the loading dialog and starting a new
     * prefetch.
     */
    static boolean downloading = false;

    static WaitingDialog loadingDialog = null;

    /**
     * Cleared by onDownloadFailed so that no further Wi-Fi prefetch starts for the current
     * question; initQuestion sets it back to true.
     */
    boolean canAutoDownload = true;

    Handler handler = null;

    /**
     * Posted through handler; it is removed in initQuestion and onDestroy so it never runs against
     * a question that has already been replaced or a destroyed screen.
     */
    Runnable hideHintTask = new GuessHintAnimator(this);

    /**
     * Single-question download (record or picture); initQuestion cancels it so a late result
     * cannot land on a newer question.
     */
    AsyncTask questionTask = null;

    /**
     * Batch download started by downloadRange; finish cancels it.
     */
    AsyncTask rangeTask = null;

    /**
	 * 清除猜天气问题答题的记录
	 */
    public static void clearGuessPrefs() {
        // Removes the order, totals, hint count and hint order, but keeps guess_question_index and
        // guess_question_seed, so saved progress and the seeded order survive a reset.
        Context mContext = App.getContext();
        SharedPreferences.Editor editor = mContext.getSharedPreferences("GuessPref", Context.MODE_PRIVATE).edit();
        editor.remove("guess_question_order");
        editor.remove("guess_question_total");
        editor.remove("guess_question_hint_num");
        editor.remove("guess_question_hint_order");
        editor.remove("guess_question_server_total");
        // commit writes synchronously, so the next read of these keys in this process already sees
        // them gone.
        editor.commit();
    }

    /**
     * Builds a yes/no dialog in which only "yes" runs listener. A null title or message is left
     * off the dialog.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNegativeButton(R.string.no, null);
        return builder.create();
    }

    /**
     * Returns free external-storage space in KB, or 0 when the storage is not mounted. For
     * example, 2000 available blocks of 4096 bytes give 2000 * 4096 / 1024 = 8000 KB.
     */
    static long getAvailableSpaceKb() {
        final long kb = 1024;
        long sdCardSize = 0;

        String sDcString = android.os.Environment.getExternalStorageState();
        if (sDcString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File pathFile = android.os.Environment.getExternalStorageDirectory();
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            long nAvailaBlock = statfs.getAvailableBlocks();
            // 计算 SDCard 剩余大小 kb
            sdCardSize = nAvailaBlock * nBlocSize / kb;
        }
        return sdCardSize;
    }

    /**
     * Streams a picture into the external cache folder under filename. It returns true only after
     * the whole body is written. It returns false on a null stream, a zero Content-Length, less
     * than 100 KB free, or any exception, and it also ends up returning false when storage is not
     * mounted.
     */
    private static boolean downloadPic(Context context, String strUrl, String filename) {
        InputStream input = null;
        FileOutputStream fos = null;
        Log.i("GuessActivity", "download xml url = " + strUrl);
        try {
            URL url = new URL(strUrl);
            URLConnection urlConnection = NetworkUtils.openConnectionCompat(url);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.connect();
            input = urlConnection.getInputStream();
            // A Content-Length of -1 (unknown length) is not zero, so a response without the
            // header still gets written.
            if (input == null || urlConnection.getContentLength() == 0) {
                Log.e("GuessActivity", "Download File Failed!");
                return false;
            } else {
                if (isSdCardMounted()) {
                    long flag = getAvailableSpaceKb();
                    if (flag >= 100) {
                        // 判断文件在SD下的文件夹否存在
                        String path = CACHE_DIR_TEMPLATE.replace("#Package#", context.getPackageName());
                        File xmlFile = new File(path);
                        if (!xmlFile.exists()) {
                            xmlFile.mkdirs();
                        }
                        path = path + File.separator + filename;
                        fos = new FileOutputStream(path);
                        byte[] buffer = new byte[4096];
                        int read = 0;
                        while ((read = input.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        fos.close();
                        return true;
                    } else {
                        Log.e("GuessActivity", "checkSDCardFreeSpace: " + getAvailableSpaceKb());
                        return false;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same download loop as downloadPic, but the target is the app's private file area via
     * openFileOutput, which loadQuestion later reads with openFileInput under the same name. No
     * storage-state or free-space check applies here.
     */
    private static boolean downloadXml(Context context, String strUrl, String filename) {
        InputStream input = null;
        FileOutputStream fos = null;
        Log.i("GuessActivity", "download xml url = " + strUrl);
        try {
            URL url = new URL(strUrl);
            URLConnection urlConnection = NetworkUtils.openConnectionCompat(url);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.connect();
            input = urlConnection.getInputStream();
            Log.i("GuessActivity", urlConnection.getContentLength() + "");
            if (input == null || urlConnection.getContentLength() == 0) {
                Log.e("GuessActivity", "Download File Failed!");
                return false;
            } else {
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                byte[] buffer = new byte[4096];
                int read = 0;
                while ((read = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.close();
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts QuestionTotalTask on the fixed record URL. The fetch runs asynchronously, so this
     * method returns before any total is known.
     */
    public static void fetchXmlRecord() {
        new QuestionTotalTask().execute(new String[] { "http://quiz.example/weather/total/xmlRecord.xml" });
    }

    /**
	 * 获取答题次数
	 */
    public static int getQuestionIndex() {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        // Progress position, starting at 0; the same key is read in onCreate and written by
        // saveQuestionIndex.
        int questionIndex = prefs.getInt("guess_question_index", 0);

        return questionIndex;
    }

    /**
	 * 获取答题顺序
	 */
    public static String getQuestionSeed() {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        // "0" is the sentinel for "no seed", which makes onCreate fall back to the stored explicit
        // order string.
        return prefs.getString("guess_question_seed", "0");
    }

    /**
	 * 是否获取过答题顺序
	 */
    public static void initQuestionSeed() {
        // Writes a seed at most once: only while guess_first_enter is still true and no seed
        // exists. The seed is the current time in milliseconds, so each install gets its own
        // question order.
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        String seed = prefs.getString("guess_question_seed", "0");
        boolean isFirstEnter = prefs.getBoolean("guess_first_enter", true);
        if (isFirstEnter && seed.equals("0")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("guess_first_enter", false);
            editor.putString("guess_question_seed", System.currentTimeMillis() + "");
            editor.commit();
        }

    }

    /**
     * Returns true while locally available questions remain, or when the server has at least ten
     * more than are local. For example, serverTotal 60, questionTotal 60 and index 60 give 60 < 60
     * false and 70 <= 60 false, so the result is false.
     */
    public static boolean hasMoreQuestions() {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        int serverTotal = prefs.getInt("guess_question_server_total", 60);
        int questionTotal = prefs.getInt("guess_question_total", 60);
        int questionIndex = prefs.getInt("guess_question_index", 0);
        if (questionIndex < questionTotal) {
            return true;
        } else if (questionTotal + 10 <= serverTotal) {
            return true;
        }
        return false;
    }

    static boolean isSdCardMounted() {
        String sDcString = android.os.Environment.getExternalStorageState();
        if (sDcString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Persists the progress position with a synchronous commit.
     */
    public static void saveQuestionIndex(int index) {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("guess_question_index", index);
        editor.commit();
    }

    /**
	 * 保存答题顺序至SharePrefs
	 * 
	 * @param seed
	 */
    public static void saveQuestionSeed(String seed) {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("guess_question_seed", seed);
        editor.commit();
    }

    /**
     * Creates num square answer slots, each 32dp by 32dp, appends them to answerLayout and records
     * an empty holder (text "", index -1) for each. The tag stores the slot position for the click
     * listener.
     */
    final void createAnswerSlots(int num) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        TextView answerSlot = null;
        OptionViewHolder holder = null;
        answerSlots = new ArrayList();
        for (int i = 0; i < num; i++) {
            answerSlot = new TextView(this);
            answerSlot.setTag(Integer.valueOf(i));
            answerSlot.setBackgroundResource(R.drawable.shape_guess_item_bg);
            answerSlot.setGravity(Gravity.CENTER);
            // When hintOrder is set, slots whose position is among its first hintNum entries get
            // the hint colour. subList needs hintNum to be no larger than hintOrder's size.
            if (hintOrder != null && hintOrder.subList(0, hintNum).contains(i)) {
                answerSlot.setTextColor(getResources().getColor(R.color.main_dark_green));
            } else {
                answerSlot.setTextColor(getResources().getColor(R.color.font_white));
            }
            answerSlot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (32 * dm.density), (int) (32 * dm.density));
            params.leftMargin = 4;
            params.rightMargin = 4;
            answerSlot.setLayoutParams(params);
            answerSlot.setOnClickListener(new KeyboardClickListener(this));
            answerLayout.addView(answerSlot);
            holder = new OptionViewHolder(this);
            holder.textView = answerSlot;
            holder.text = "";
            holder.index = -1;
            answerSlots.add(holder);
        }
    }

    /**
     * Shows the progress indicator and fetches the data for progress position index in the
     * background; the task is kept in questionTask so initQuestion can cancel it.
     */
    private void downloadQuestion(int index) {
        // 根据index下载图片
        findViewById(R.id.question_downloading).setVisibility(View.VISIBLE);
        questionTask = new PicDownloadTask(this).execute(new Integer[] { index });
    }

    /**
     * The second argument is a count rather than an end position, which is why the log prints
     * start + stop. showNextQuestion passes 10.
     */
    void downloadRange(int start, int stop) {
        Log.i("GuessActivity", "download start:" + start + " end:" + (start + stop));
        findViewById(R.id.question_downloading).setVisibility(View.VISIBLE);
        rangeTask = new QuestionDownloadTask(this, start, stop).execute(new Integer[] { start, stop });
    }

    /**
     * Builds the file name from the guess_filename format and key, then fetches it from the xml or
     * pic path of the quiz server. Any type other than "xml" is treated as a picture. The name is
     * URL-encoded only in the request; it is saved under its plain form.
     */
    protected final boolean downloadResource(int key, String type) {
        if (type.equals("xml")) {
            try {
                String filename = String.format(this.getString(R.string.guess_filename), key) + ".xml";
                return downloadXml(this, "http://quiz.example/weather/title/" + URLEncoder.encode(filename, "utf-8"), filename);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String filename = String.format(this.getString(R.string.guess_filename), key) + ".png";
                return downloadPic(this, "http://quiz.example/weather/pic/" + URLEncoder.encode(filename, "utf-8"), filename);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The exit transition is set right after super.finish so it replaces the default animation
        // for this close.
        super.finish();
        overridePendingTransition(R.anim.ani_null, R.anim.ani_activites_exit);
        // Stops an in-flight batch download so it does not keep running after the screen closes.
        if (rangeTask != null) {
            rangeTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.guess_back:
            // The back button goes through the same path as the hardware key, so it also closes
            // the enlarged picture first or shows the exit dialog.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            break;
        case R.id.image:
            // The flag is set so that the back key closes the enlarged picture before it offers to
            // exit.
            scaleImageShown = true;
            findViewById(R.id.scale_image_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.scale_image).setVisibility(View.VISIBLE);
            findViewById(R.id.scale_image).startAnimation(animations.get(1));
            break;
        case R.id.scale_image:
            scaleImageShown = false;
            findViewById(R.id.scale_image_bg).setVisibility(View.GONE);
            findViewById(R.id.scale_image).setVisibility(View.GONE);
            break;
        case R.id.hint:
            // The dialog is passed to the purchase listener so that listener can close it after
            // handling the confirm button.
            final GuessDialog hintDialog = new GuessDialog(this);
            hintDialog.setContentLayout(R.layout.dialog_guess_hint);
            hintDialog.setCanceledOnTouchOutside(true);
            hintDialog.show();
            hintDialog.findViewById(R.id.dialog_guess_btn_ok).setOnClickListener(new GuessHintPurchaseListener(this, hintDialog));
            break;
        case R.id.share:
            shareScreenshot();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess);
        // Token count and combo are reset to 0 on every launch, so the values read back in
        // onResume start from zero for each visit.
        SharedPreferences prefs = getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("guess_token_num", 0);
        editor.putInt("guess_question_combo", 0);
        editor.commit();
        this.prefs = getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        animations = ((AnimationSet) AnimationUtils.loadAnimation(this, R.anim.guess)).getAnimations();
        answerLayout = (LinearLayout) findViewById(R.id.guess_items);
        selectGrid = (GridView) findViewById(R.id.select_items);
        findViewById(R.id.guess_back).setOnClickListener(this);
        findViewById(R.id.image).setOnClickListener(this);
        findViewById(R.id.scale_image).setOnClickListener(this);
        findViewById(R.id.hint).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // API 9 and up can turn off the overscroll glow on the letter grid; older versions only
        // have the fading edge to remove.
        if (Build.VERSION.SDK_INT >= 9) {
            selectGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            selectGrid.setFadingEdgeLength(0);
        }
        serverTotal = prefs.getInt("guess_question_server_total", 60);
        questionTotal = prefs.getInt("guess_question_total", 60);
        questionIndex = prefs.getInt("guess_question_index", 0);
        wifiAutoDownload = prefs.getBoolean("guess_wifi_auto_download", true);
        hintNum = prefs.getInt("guess_question_hint_num", 0);
        Time currentTime = new Time();
        currentTime.setToNow();
        // The date string is built from the date_format resource; month is 0-based in Time, hence
        // the +1. It is compared with the string saved by onDestroy.
        String currentTimeString = getString(R.string.date_format, currentTime.year, currentTime.month + 1, currentTime.monthDay);
        String openTime = prefs.getString("guess_open_time", "");
        // One free hint is granted when the screen opens on a different date than the last close.
        // The very first open has no saved date, so it gets nothing.
        if (!openTime.equals("") && !currentTimeString.equals(openTime)) {
            hintNum++;
            editor = prefs.edit();
            editor.putInt("guess_question_hint_num", hintNum);
            editor.commit();
        }
        String seed = prefs.getString("guess_question_seed", "0");
        // With a seed, the order is rebuilt rather than read. Every block of ten ids is shuffled
        // with a fresh Random created from the same seed, so each block gets the same permutation:
        // if the first block becomes 3,0,7,..., the second becomes 13,10,17,....
        if (!seed.equals("0")) {
            Log.i("GuessActivity", "[loadSaveInfo] Seed: " + seed);
            questionOrder = new ArrayList();
            List tmpOrder = new ArrayList();
            // Only full blocks of ten are appended. With serverTotal 65, ids 60..64 never reach
            // questionOrder, so it has 60 entries.
            for (int i = 0; i < serverTotal; i++) {
                tmpOrder.add(i);
                if (i % 10 == 9) {
                    Collections.shuffle(tmpOrder, new Random(Long.valueOf(seed)));
                    questionOrder.addAll(tmpOrder);
                    tmpOrder.clear();
                }
            }
            String questionOrderString = "";
            for (int i = 0; i < questionOrder.size(); i++) {
                questionOrderString += questionOrder.get(i) + "-";
            }
            Log.i("GuessActivity", "[loadSaveInfo] New Order: " + questionOrderString);
        } else {
            String orderString = prefs.getString("guess_question_order", "");
            Log.i("GuessActivity", "[loadSaveInfo] Order: " + orderString);
            // The stored order looks like "4-9-2-". Java's split drops trailing empty pieces, so
            // the final dash adds no entry.
            String[] questions = orderString.split("-");
            questionOrder = new ArrayList();
            for (int i = 0; i < questions.length; i++) {
                questionOrder.add(Integer.valueOf(questions[i]));
            }
        }

        // The first question is loaded before the dialog checks, so a question is already on
        // screen behind any dialog shown below.
        initQuestion();
        growUpManager = GrowthManager.getInstance();
        // All server questions are done when the position has reached serverTotal. Between
        // questionTotal and serverTotal, a download is offered only when at least ten more exist,
        // matching the batch size used by downloadRange.
        if (questionIndex >= serverTotal) {
            // 已完成所有题目
            showFinishDialog();
        } else if (questionIndex >= questionTotal && questionIndex < serverTotal) {
            if (serverTotal >= questionTotal + 10) {
                // 点击下载dialog
                showDownloadDialog();
            } else {
                Log.i("GuessActivity", "No more questions!");
                showFinishDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending hint-hiding callbacks are dropped so they cannot touch views after destruction.
        if (handler != null) {
            handler.removeCallbacks(hideHintTask);
            handler = null;
        }
        Time currentTime = new Time();
        currentTime.setToNow();
        // Today's date is stored on close; onCreate compares it on the next open to grant the
        // daily hint.
        String currentTimeString = getString(R.string.date_format, currentTime.year, currentTime.month + 1, currentTime.monthDay);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("guess_open_time", currentTimeString);
        editor.commit();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // nextSlotIndex stays at answerSlots.size() once every slot is filled, which makes further
        // taps do nothing until the slots change.
        if (parent.getId() == R.id.select_items) {
            // 防止多次连点
            if (nextSlotIndex < answerSlots.size()) {
                OptionViewHolder holder = answerSlots.get(nextSlotIndex);
                if (holder != null) {
                    // The tapped grid cell is hidden rather than removed, so grid positions keep
                    // matching the holder's index.
                    view.setVisibility(View.INVISIBLE);
                    holder.textView.setText((CharSequence) letters.get(position));
                    holder.textView.startAnimation(animations.get(4));
                    holder.text = letters.get(position);
                    holder.index = position;
                }
                // Advances past slots that already hold a letter, such as hint-filled ones. For
                // example, if slot 2 holds a hint, a letter placed in slot 1 moves nextSlotIndex
                // straight to 3.
                do {
                    nextSlotIndex++;
                    // Once past the last slot, the slot texts are joined in order and compared
                    // with question.iconUrl, which holds the answer read from the record's
                    // <answer> tag. A mismatch plays animation 3 with its listener; a match shows
                    // the success dialog.
                    if (nextSlotIndex >= answerSlots.size()) {
                        String res = "";
                        for (int i = 0; i < answerSlots.size(); i++) {
                            res += answerSlots.get(i).text;
                        }
                        if (!res.equals(question.iconUrl)) {
                            animations.get(3).setAnimationListener(new GuessAnimationListener(this));
                            answerLayout.startAnimation(animations.get(3));
                        } else {
                            showRightDialog();
                        }
                        return;
                    }
                } while (answerSlots.get(nextSlotIndex).index != -1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count is checked so that holding the key down does not open a stack of exit
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (scaleImageShown) {
                scaleImageShown = false;
                findViewById(R.id.scale_image_bg).setVisibility(View.GONE);
                findViewById(R.id.scale_image).setVisibility(View.GONE);
                // Returns false after closing the enlarged picture, so the key is not reported as
                // consumed but the exit dialog is not shown.
                return false;
            }
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are re-read on every resume, so counts saved by saveTokenAndCombo from
        // dialogs or other screens show up here.
        tokenNum = prefs.getInt("guess_token_num", 0);
        combo = prefs.getInt("guess_question_combo", 0);
        ((TextView) findViewById(R.id.token_num)).setText(tokenNum + "");
    }

    /**
     * Returns 1 for mobile data, 2 for Wi-Fi and 0 for no active network or any other type.
     * showNextQuestion prefetches only on 2.
     */
    final int getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Loads the record for progress position num, using the question number found at
     * questionOrder[num]. It returns null when there is no order, when num is out of range, or
     * when no <Question> tag was parsed.
     */
    private HintInfo loadQuestion(int num) {
        if (questionOrder == null) {
            return null;
        }
        if (questionOrder.size() >= num + 1) {
            XmlPullParser parser;
            String filename = null;
            filename = String.format(this.getString(R.string.guess_filename), questionOrder.get(num));
            InputStream in = null;
            HintInfo result = null;
            try {
                // The source is chosen by questionIndex, not by num: bundled assets while below
                // 60, and otherwise the private file written by downloadXml.
                if (questionIndex < 60) {
                    filename += ".xml";
                    in = this.getAssets().open(filename);
                } else {
                    in = this.openFileInput(filename + ".xml");
                }

                parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    // Each known tag is followed by parser.next() so that getText reads the tag's
                    // text content. Field mapping: hint → title, option → url (the grid letters),
                    // answer → iconUrl, image → summary (the picture file name).
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Question")) {
                            result = new HintInfo(this);
                        } else if (parser.getName().equals("id")) {
                            parser.next();
                            result.index = Integer.parseInt(parser.getText());
                        } else if (parser.getName().equals("hint")) {
                            parser.next();
                            result.title = parser.getText();
                        } else if (parser.getName().equals("option")) {
                            parser.next();
                            result.url = parser.getText();
                        } else if (parser.getName().equals("answer")) {
                            parser.next();
                            result.iconUrl = parser.getText();
                        } else if (parser.getName().equals("image")) {
                            parser.next();
                            result.summary = parser.getText();
                        }
                        break;
                    }
                    eventType = parser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // When nothing usable was parsed, a background task refetches the record for the
            // current position; this call still returns null.
            if (result == null) {
                // Bad xml record,force re-download it .
                int index = questionIndex;
                questionTask = new XmlDownloadTask(this).execute(new Integer[] { index });
            }
            return result;
        }
        return null;
    }

    /**
     * Shows picture picUrl in both the inline and the enlarged image views. It reads from assets
     * while questionIndex is below 60 and from the external cache folder after that.
     */
    void showPicture(String picUrl) {
        InputStream in = null;
        try {
            if (questionIndex < 60) {
                in = this.getAssets().open(picUrl);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ((ImageView) findViewById(R.id.scale_image)).setImageBitmap(bitmap);
                ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
            } else {
                if (isSdCardMounted()) {
                    // 判断文件在SD下的文件夹否存在
                    String path = CACHE_DIR_TEMPLATE.replace("#Package#", this.getPackageName());
                    File xmlFile = new File(path);
                    if (!xmlFile.exists()) {
                        xmlFile.mkdirs();
                    }
                    path = path + File.separator + picUrl;
                    File picFile = new File(path);
                    // The resolved path must stay inside the cache folder. The name comes from the
                    // record's <image> text, and a name that climbs out through ".." is refused
                    // with a toast.
                    if (!isInsideDir(xmlFile, picFile)) {
                        Log.e("GuessActivity", "Picture path outside cache dir: " + picUrl);
                        Toast.makeText(App.getContext().getApplicationContext(), R.string.not_found_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing file starts a background download for the current position, but
                    // the code then goes on to open the path anyway; the resulting exception is
                    // caught below.
                    if (!picFile.exists()) {
                        // 判断图片不存在,重新下载
                        Toast.makeText(App.getContext().getApplicationContext(), R.string.not_found_pic, Toast.LENGTH_SHORT).show();
                        int key = questionIndex;
                        downloadQuestion(key);
                    }
                    in = new FileInputStream(path);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode, so a corrupt file also
                    // starts a re-download; the views then get a null bitmap until it is replaced.
                    if (bitmap == null) {
                        Toast.makeText(App.getContext().getApplicationContext(), R.string.not_found_pic, Toast.LENGTH_SHORT).show();
                        int key = questionIndex;
                        downloadQuestion(key);
                    }
                    ((ImageView) findViewById(R.id.scale_image)).setImageBitmap(bitmap);
                    ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
                } else {
                    Toast.makeText(App.getContext().getApplicationContext(), R.string.not_found_sd, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. The separator is appended before
     * the prefix test so a sibling like ".../pkg2/x.png" does not match ".../pkg".
     * getCanonicalPath can throw IOException, which showPicture catches.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    final void shareScreenshot() {
        int offset = -1;
        try {
            // The title bar's height is passed as the offset to the screenshot helper. Any failure
            // in the capture or the dialog ends in the share-failed toast.
            offset = findViewById(R.id.guess_title).getHeight();
            SdCardUtil.saveScreenshot(this, findViewById(R.id.layout_parent), offset);
            ShareDialog shareDialog = new ShareDialog(this, this);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.guess_share_shot_fail, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(int type) {
        switch (type) {
        case 1:
            startActivity(new Intent(this, SinaEditActivity.class));
            break;
        }
    }

    final void showDownloadDialog() {
        final GuessDialog dialog = new GuessDialog(this);
        dialog.setContentLayout(R.layout.dialog_guess_download);
        // The dialog cannot be dismissed by an outside touch, so the user must choose download or
        // cancel; a back-key cancel goes to GuessCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.dialog_guess_btn_download).setOnClickListener(new GuessNetworkCheckListener(this, dialog));
        dialog.findViewById(R.id.dialog_guess_btn_cancel).setOnClickListener(new GuessDialogCancelListener(this, dialog));
        dialog.setOnCancelListener(new GuessCancelListener(this));
    }

    final void showExitDialog() {
        final GuessDialog dialog = new GuessDialog(this);
        dialog.setContentLayout(R.layout.dialog_guess_exit);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.dialog_guess_btn_exit).setOnClickListener(new GuessExitConfirmListener(this, dialog));
        dialog.findViewById(R.id.dialog_guess_btn_continue).setOnClickListener(new GuessNetworkDialogCancelListener(this, dialog));
    }

    final void showFinishDialog() {
        final GuessDialog dialog = new GuessDialog(this);
        dialog.setContentLayout(R.layout.dialog_guess_finish);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Tapping the finish button and cancelling the dialog are handled by separate listeners.
        dialog.findViewById(R.id.dialog_guess_btn_finish).setOnClickListener(new DialogCancelClick(this, dialog));
        dialog.setOnCancelListener(new ResultCancelListener(this));
    }

    final void showLoadingDialog() {
        // Stored in the static field so a running download task can find and dismiss the dialog.
        // Back is handled by GuessKeyListener because the dialog itself is not cancelable.
        loadingDialog = WaitingDialog.showWaiting(this);
        WaitingDialog.setWaitingText(this.getString(R.string.guess_downloading));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new GuessKeyListener(this));
        loadingDialog.show();
    }

    final void showRightDialog() {
        final GuessDialog dialog = new GuessDialog(this);
        // The dialog shows combo + 1 because it is built before the combo field is updated for
        // this correct answer.
        dialog.setCombo(combo + 1);
        dialog.setAnswer(question.iconUrl);
        dialog.setContentLayout(R.layout.dialog_guess_right);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.dialog_guess_btn_continue).setOnClickListener(new ProgressCancelClick(this, dialog));
        dialog.setOnCancelListener(new GuessCancelListener2(this));
    }

    static void showNotEnoughDialog(GuessActivity activity) {
        final GuessDialog dialog = new GuessDialog(activity);
        dialog.setContentLayout(R.layout.dialog_guess_not_enough);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.dialog_guess_btn_help).setOnClickListener(new GuessDialogConfirmListener(activity, dialog));
    }

    static void showNoNetworkToast() {
        Toast.makeText(App.getContext(), R.string.share_no_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * If the position has run past the local questions, it shows the loading dialog while a batch
     * is downloading, the download dialog when the server has ten or more extra, and otherwise the
     * finish dialog. In that case no question is loaded.
     */
    static void showNextQuestion(GuessActivity activity) {
        Log.i("GuessActivity", "isDownload:" + downloading + " questionIndex:" + activity.questionIndex + " questionTotal:" + activity.questionTotal);
        if (activity.questionIndex >= activity.questionTotal) {
            if (downloading) {
                activity.showLoadingDialog();
            } else if (activity.serverTotal >= activity.questionTotal + 10) {
                activity.showDownloadDialog();
            } else {
                Log.i("GuessActivity", "No more questions!");
                activity.showFinishDialog();
            }
        } else {
            // 接近已下载题目末尾时，在WiFi下自动预先下载下一批10题
            if (activity.canAutoDownload && !downloading && activity.questionIndex >= activity.questionTotal - 6
                    && activity.getNetworkType() == 2 && activity.wifiAutoDownload
                    && activity.serverTotal >= activity.questionTotal + 10) {
                activity.downloadRange(activity.questionTotal, 10);
                // The flag is raised right away, before the task finishes, so later calls do not
                // start a second batch.
                downloading = true;
            }
            activity.initQuestion();
        }
    }

    /**
     * Persists the activity's token count and combo so onResume and the next launch read the same
     * values.
     */
    static void saveTokenAndCombo(GuessActivity activity) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("guess_token_num", activity.tokenNum);
        editor.putInt("guess_question_combo", activity.combo);
        editor.commit();
    }

    /**
     * A zero hintNum makes the next initQuestion pre-fill no slots.
     */
    final void resetAnswerSlots() {
        hintNum = 0;
    }

    /**
     * With hintOrder null, createAnswerSlots colours every slot as a normal slot.
     */
    final void resetLetters() {
        hintOrder = null;
    }

    /**
     * Turns off Wi-Fi prefetch until the next initQuestion and tells the user with a toast.
     */
    final void onDownloadFailed() {
        canAutoDownload = false;
        Toast.makeText(this, R.string.guess_download_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the screen for questionIndex. It cancels the previous single download, drops
     * pending hint callbacks and clears old slots and letters. Then it loads the record, sets up
     * grid and slots, restores or creates the hint order, maps answer positions to grid letters
     * and pre-fills hint letters. The hint, share and question views stay hidden if the record
     * cannot be loaded.
     */
    final void initQuestion() {
        if (questionTask != null) {
            questionTask.cancel(true);
            questionTask = null;
        }
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.guess_image);
        ((ImageView) findViewById(R.id.scale_image)).setImageResource(R.drawable.guess_image);
        findViewById(R.id.hint).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.GONE);
        findViewById(R.id.question_group).setVisibility(View.INVISIBLE);
        if (handler != null) {
            handler.removeCallbacks(hideHintTask);
            handler = null;
        }
        canAutoDownload = true;
        nextSlotIndex = 0;
        if (letters != null) {
            letters.clear();
        }
        if (answerSlots != null) {
            answerSlots.clear();
        }
        if (answerLayout != null) {
            answerLayout.removeAllViews();
        }
        // The position has no local question; the views stay cleared and showNextQuestion is
        // expected to offer a download.
        if (questionIndex >= questionTotal) {
            Log.e("GuessActivity", "[initQuestion] questionIndex >= questionTotal");
            return;
        }
        question = loadQuestion(questionIndex);
        if (question != null) {
            findViewById(R.id.hint).setVisibility(View.VISIBLE);
            findViewById(R.id.share).setVisibility(View.VISIBLE);
            findViewById(R.id.question_group).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.question_group)).setText(question.title);
            showPicture(question.summary);
            splitIntoLetters(question.url);
            // The slot count equals the answer length, which later decides when onItemClick checks
            // the answer.
            createAnswerSlots(question.iconUrl.length());
            selectGrid.setAdapter(new KeyboardAdapter(this));
            selectGrid.setOnItemClickListener(this);
            // Caps the revealed letters at one fewer than the answer length so at least one slot
            // is left for the player. For example, a 4-letter answer with hintNum 5 becomes 3, and
            // the cap is saved.
            if (hintNum >= question.iconUrl.length()) {
                hintNum = question.iconUrl.length() - 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("guess_question_hint_num", hintNum);
                editor.commit();
            }
            if (usedFlags != null) {
                usedFlags.clear();
            }
            usedFlags = new ArrayList();
            for (int i = 0; i < letters.size(); i++) {
                usedFlags.add(0);
            }
            if (hintOrder != null) {
                hintOrder.clear();
            }
            // "null" is the sentinel for no saved order. A new order is then shuffled and saved,
            // so the same positions are revealed in the same sequence on later visits to this
            // question.
            String hintOrderS = prefs.getString("guess_question_hint_order", "null");
            Log.i("GuessActivity", "hintOrder: " + hintOrderS);
            if (hintOrderS.equals("null")) {
                hintOrder = new ArrayList();
                for (int i = 0; i < question.iconUrl.length(); i++) {
                    hintOrder.add(i);
                }
                Collections.shuffle(hintOrder);
                String orderS = "";
                for (int i = 0; i < hintOrder.size(); i++) {
                    orderS += hintOrder.get(i) + "-";
                }
                Log.i("GuessActivity", "new hintOrder: " + orderS);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("guess_question_hint_order", orderS);
                editor.commit();
            } else {
                String[] orderS = hintOrderS.split("-");
                hintOrder = new ArrayList();
                for (int i = 0; i < orderS.length; i++) {
                    hintOrder.add(Integer.valueOf(orderS[i]));
                }
            }

            if (letterSlotIndexes != null) {
                letterSlotIndexes.clear();
            }
            letterSlotIndexes = new ArrayList();
            // For each answer position in hintOrder order, takes the first grid letter with the
            // same character that is not yet used. For example, answer "AB", letters X,B,A,B and
            // hintOrder [1,0] give 'B' → 1 and 'A' → 2, so letterSlotIndexes is [1,2].
            for (int i = 0; i < question.iconUrl.length(); i++) {

                for (int j = 0; j < letters.size(); j++) {
                    String candidate = question.iconUrl.substring(hintOrder.get(i), hintOrder.get(i) + 1);
                    if (letters.get(j).equals(candidate)) {
                        if ((Integer) usedFlags.get(j) == 1) {
                            continue;
                        } else {
                            letterSlotIndexes.add(j);
                            usedFlags.set(j, 1);
                            break;
                        }
                    }
                }
            }
            // 根据提示次数（hintNum），显示答案
            for (int i = 0; i < hintNum; i++) {
                OptionViewHolder holder = answerSlots.get(hintOrder.get(i));
                if (holder != null) {
                    holder.textView.setText((CharSequence) letters.get(letterSlotIndexes.get(i)));
                    holder.textView.setTextColor(this.getResources().getColor(R.color.main_dark_green));
                    holder.textView.setBackgroundResource(R.drawable.shape_guess_item_static);
                    holder.text = letters.get(letterSlotIndexes.get(i));
                    holder.index = letterSlotIndexes.get(i);
                }
            }
            // Points nextSlotIndex at the first slot that is still empty. If every slot were
            // filled it would stay 0, but the hintNum cap keeps at least one empty.
            for (int i = 0; i < answerSlots.size(); i++) {
                if (answerSlots.get(i).index == -1) {
                    nextSlotIndex = i;
                    break;
                }
            }

            ((TextView) findViewById(R.id.token_num)).setText(tokenNum + "");
            ((TextView) findViewById(R.id.question_index)).setText((questionIndex + 1) + "");
            ((TextView) findViewById(R.id.question_total)).setText("/" + questionTotal);
        } else {
            Log.e("GuessActivity", "[initQuestion] loadXml Failed");
        }
    }

    /**
     * Splits word into one-character strings in order; the result replaces letters and feeds the
     * grid adapter.
     */
    void splitIntoLetters(String word) {
        letters = new ArrayList();
        for (int i = 0; i < word.length(); i++) {
            String letter = word.substring(i, i + 1);
            letters.add(letter);
        }
    }
}
