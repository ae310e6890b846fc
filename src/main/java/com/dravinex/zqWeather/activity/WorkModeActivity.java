/*
 * Screen for a focus session that grows a flower. The state field decides what the two buttons do:
 * 0 before the first start, 1 while running, 2 after giving up, 3 after success. A start posts
 * timerRunnable, while showSuccess and showLose switch to the result views. Collecting the reward
 * in showAward grants flower and user experience that shrink with each harvest on the same day.
 * The day is tracked by a harvest count and date in AppConfig, which onCreate resets when the
 * saved date is not today.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.WorkDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.EmptyDialog;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class WorkModeActivity extends ShareBaseActivity implements View.OnClickListener {
	/**
	 * The default total usable focus count. 目前暂时只设置为30次
	 */
	public static int maxCount = 30;
	/**
	 * 专注果实奖励，按当日摘取次数依次递减到1
	 */
	private static final int awardMinutes[] = {5, 4, 3, 2, 1};
	private AppConfig settings;

	/**
	 * Record opened in onCreate for today's date string; showSuccess reads the focused minutes
	 * from it.
	 */
	WorkDb focusTimer;

	ImageView hourImage, minuteImage, colonImage, secondImage, usecImage;

	RelativeLayout flowerLayout;

	private ImageView successImage;
	private ImageView flowerImage;
	private ImageView blockIcon;
	private LinearLayout timeLayout;
	private LinearLayout nodeView;
	private RelativeLayout blockIconLayout;
	RelativeLayout flowerTipLayout;

	TextView beginButton;

	private TextView cancelButton;
	private TextView absorbedTitle;

	private TextView tipView;
	TextView flowerTipText;
	long startTime;

	int flowerImages[] = new int[] {R.drawable.absorbed_time_0, R.drawable.absorbed_time_1,
			R.drawable.absorbed_time_2, R.drawable.absorbed_time_3, R.drawable.absorbed_time_4,
			R.drawable.absorbed_time_5, R.drawable.absorbed_time_6, R.drawable.absorbed_time_7,
			R.drawable.absorbed_time_8, R.drawable.absorbed_time_9};
	/**
	 * True when the saved harvest date equals today; it is computed once in onCreate.
	 */
	private boolean isToday = false;
	/**
	 * Reward picked by the latest showAward from awardMinutes, indexed by today's harvest count.
	 */
	private int awardMinutesCount = 0;
	/**
	 * Set by showSuccess; while it is set, the back key collects the reward before leaving.
	 */
	boolean succeeded = false;

	/**
	 * True from a start click until showSuccess or showLose. updateTimerViews shows tips only
	 * while it is set, and back opens the give-up dialog instead of leaving.
	 */
	private boolean running = false;

	// Counter and interval for showing the flower tip.
	int tipCounter = 7, tipInterval = 10;

	/**
	 * Values are 0 initial, 1 running, 2 lost and 3 succeeded; onClick branches on it.
	 */
	private int state = 0;

	/**
	 * Accumulates the HTML that showSuccess renders as the success tip.
	 */
	private StringBuffer htmlBuffer = new StringBuffer();

	/**
	 * Handler from which showLose and confirmExit remove timerRunnable.
	 */
	Handler handler = new Handler();
	Runnable timerRunnable = new AbsorbCountdownRunnable(this);

	/**
	 * The dialog is not cancelable, so back cannot close it; only its sure and cancel buttons,
	 * each with its own listener, act on it.
	 */
	private void showDeleteDialog() {
		EmptyDialog dialog = new EmptyDialog(this);
		dialog.setContentLayout(R.layout.dialog_delete);
		dialog.setCancelable(false);
		dialog.show();
		dialog.findViewById(R.id.save_sure).setOnClickListener(new WorkModeConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.save_cancel).setOnClickListener(new WorkModeDismissClickListener(this, dialog));
	}

	/**
	 * 重置专注成功状态
	 */
	static boolean access$2900(WorkModeActivity activity) {
		activity.succeeded = false;
		return false;
	}

	/**
	 * Formats as yyyy-MM-dd in the default time zone. A new day is detected by comparing this
	 * string with the saved harvest date.
	 */
	private static String todayDate() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 每隔 tipInterval 次调用，随机显示一条花朵提示
	 */
	static void access$3900(WorkModeActivity activity) {
		// Starting at 7, the first tip shows on the fourth call, at counter 10. The next call, at
		// 11, resets the counter to 0 and the increment makes it 1, so later tips come every 11
		// calls.
		if (activity.tipCounter % activity.tipInterval == 0) {
			// nextInt(13) yields indexes 0 to 12, so the flower_x_tip array needs at least 13
			// strings.
			int index = new Random().nextInt(13);
			activity.flowerTipText.setText(activity.getResources().getStringArray(R.array.flower_x_tip)[index]);
			// The tip grows from 60% about its centre and slides up from 40% of its own height
			// below, with an overshoot over 150 ms; FadeOutAnimListener receives the end of the
			// animation.
			ScaleAnimation scaleAnim = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF,
					0.0f);
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(translateAnim);
			animSet.setDuration(150);
			animSet.setInterpolator(new OvershootInterpolator());
			animSet.setAnimationListener(new FadeOutAnimListener(activity));
			activity.flowerTipLayout.setVisibility(View.VISIBLE);
			// Clearing first restarts the pop-in when an earlier tip animation is still running.
			activity.flowerTipLayout.clearAnimation();
			activity.flowerTipLayout.startAnimation(animSet);
		}
		if (activity.tipCounter > activity.tipInterval) {
			activity.tipCounter = 0;
		}
		activity.tipCounter++;
	}

	/** 确认放弃专注 */
	final void confirmExit() {
		showLose();
		handler.removeCallbacks(timerRunnable);
	}

	/** 每秒一次：专注中按间隔显示花朵提示 */
	final void updateTimerViews() {
		if (running) {
			access$3900(this);
		}
	}

	/**
	 * 专注成功
	 */
	public final void showSuccess() {
		// The minutes come from today's WorkDb record, not from startTime.
		int minutes = focusTimer.getTime();
		running = false;
		// Html.fromHtml renders the success tip, a line break, then the minutes in large coloured
		// text.
		htmlBuffer.append(getResources().getString(R.string.absorbed_success_tip) + "<br/>"
				+ "<font color='#3effc6' size=22px ><big>" + minutes + "分钟</big><font>");
		succeeded = true;
		successImage.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.VISIBLE);

		beginButton.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.GONE);
		blockIconLayout.setVisibility(View.GONE);
		successImage.setImageResource(R.drawable.absorbed_success);
		flowerImage.setImageResource(R.drawable.flower_x_ripe);
		tipView.setText(Html.fromHtml(htmlBuffer.toString()));
		beginButton.setText(getResources().getString(R.string.absorbed_gain_text));

		cancelButton.setText(getResources().getString(R.string.absorbed_share_text));
		cancelButton.setTextColor(getResources().getColor(R.color.absorbed_begin));
		// In state 3, begin collects the reward and cancel saves and shares a screenshot.
		state = 3;
		// Any tip still on screen is stopped and hidden over the result view.
		flowerTipLayout.clearAnimation();
		flowerTipLayout.setVisibility(View.GONE);
	}

	/**
	 * 专注成功后领取奖励
	 */
	public final void showAward(int status) {

		// The harvest count is capped at index 4, so rewards run 5, 4, 3, 2 and then stay at 1.
		// For example, the third harvest today (count 2) gives 3.
		int count = settings.getHarvestCount();
		count = count > 4 ? 4 : count;
		awardMinutesCount = awardMinutes[count];
		// Stamping today keeps onCreate from resetting the count later the same day.
		settings.setHarvestDate(todayDate());

		flowerImage.setVisibility(View.INVISIBLE);
		
		int img = FlowerSpecies.sampleImages[18];

		// Flower experience gets the award and user experience five times it; award 3 adds 15.
		int award = awardMinutesCount;
		// The label is placed at the flower's top. INVISIBLE rather than GONE keeps the flower's
		// space, so this offset still matches the layout.
		int top = flowerImage.getTop();
		// Add the flower exp
		GrowthManager.getInstance().addFlowerExp(award);

		// Add user exp
		GrowthManager.getInstance().addExp(award * 5);

		// Add a flower animation to flower layout
		TextView replyText = new TextView(this);
		Drawable bonusDrawable = getResources().getDrawable(img);
		bonusDrawable.setBounds(0, 0, bonusDrawable.getMinimumWidth(), bonusDrawable.getMinimumHeight());
		replyText.setCompoundDrawables(bonusDrawable, null, null, null);
		replyText.setText("+" + award);
		replyText.setTextColor(Color.WHITE);
		replyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		replyText.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.topMargin = top;
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		replyText.setLayoutParams(textParams);
		flowerLayout.addView(replyText, textParams);

		// The label rises by a tenth of the parent's height while fading over 1500 ms, and
		// RemoveViewOnAnimationEnd receives it when the animation ends.
		TranslateAnimation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -0.1f);

		AlphaAnimation anim2 = new AlphaAnimation(2.0f, 0.0f);

		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(anim1);
		animSet.addAnimation(anim2);

		animSet.setDuration(1500);

		animSet.setAnimationListener(new RemoveViewOnAnimationEnd(this, replyText));

		replyText.startAnimation(animSet);

		// Status 0, from the begin button, posts WorkModeFinishRunnable after 1200 ms while the
		// label animates. Status 1, from the back key, finishes at once.
		if (status == 0) {
			new Handler().postDelayed(new WorkModeFinishRunnable(this), 1200);
		} else {
			finish();
		}

		// Stored after the reward is chosen, so the next harvest today uses the next, smaller
		// entry.
		settings.setHarvestCount(count + 1);

		LogUtil.info("AbsorbedActivity", "count:" + count + "  award[count]:" + awardMinutesCount);
	}

	/**
	 * 专注失败
	 */
	public final void showLose() {
		running = false;

		successImage.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.VISIBLE);

		beginButton.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.GONE);
		blockIconLayout.setVisibility(View.GONE);
		flowerImage.setImageResource(R.drawable.flower_x_young_lose);
		successImage.setImageResource(R.drawable.absorbed_lose);
		tipView.setText(getResources().getString(R.string.absorbed_lose_tip));
		beginButton.setText(getResources().getString(R.string.absorbed_repeat_text));
		cancelButton.setText(getResources().getString(R.string.absorbed_cancel_text));
		cancelButton.setTextColor(getResources().getColor(R.color.absorbed_cancel));
		// In state 2, begin starts a new run and cancel leaves the screen.
		state = 2;

		handler.removeCallbacks(timerRunnable);

	}

	@Override
	public void onClick(View view) {

		// In state 1 any click on begin or cancel opens the give-up dialog.
		switch (state) {
		case 0x1:
			showDeleteDialog();
			break;
		case 0x2:
			// A restart after a loss also resets the flower to its young image before the timer is
			// posted again.
			if (view.getId() == R.id.begin) {
				running = true;

				startTime = System.currentTimeMillis();

				absorbedTitle.setVisibility(View.INVISIBLE);

				beginButton.setVisibility(View.GONE);

				blockIcon.setVisibility(View.VISIBLE);

				successImage.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
				beginButton.setVisibility(View.GONE);

				timeLayout.setVisibility(View.VISIBLE);
				blockIconLayout.setVisibility(View.VISIBLE);

				flowerImage.setImageResource(R.drawable.flower_x_young);

				cancelButton.setText(getResources().getString(R.string.absorbed_abandon_text));

				new Handler().postDelayed(timerRunnable, 0);
				state = 0x1;

			} else if (view.getId() == R.id.cancel) {
				finish();
				handler.removeCallbacks(timerRunnable);

			}
			break;
		case 0x3:
			if (view.getId() == R.id.begin) {
				view.setClickable(false);
				flowerImage.setEnabled(false);
				// 点击领取后禁用点击，防止再次点击
				this.showAward(0);
			} else if (view.getId() == R.id.cancel) {
				// Cancel in state 3 saves nodeView on the SD card with a solid background and then
				// opens the share dialog. Any exception from saving or sharing is caught and
				// ignored, so no dialog appears.
				if (SdCardUtil.hasSdCard()) {
					try {
						nodeView.setBackgroundColor(Color.parseColor("#12abad"));
						SdCardUtil.saveViewImage(this, nodeView, 0);
						showShareDialog(getResources().getString(R.string.work_share));
					} catch (Exception e) {

					}
				} else {
					Toasts.makeToast(this, getString(R.string.no_found_sdcard), Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case 0:

			// The first start posts timerRunnable on handler at once and hides any flower tip.
			if (view.getId() == R.id.begin) {
				running = true;
				startTime = System.currentTimeMillis();

				absorbedTitle.setVisibility(View.INVISIBLE);
				blockIcon.setVisibility(View.VISIBLE);
				successImage.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
				beginButton.setVisibility(View.GONE);
				timeLayout.setVisibility(View.VISIBLE);
				blockIconLayout.setVisibility(View.VISIBLE);
				cancelButton.setText(getResources().getString(R.string.absorbed_abandon_text));
				handler.postDelayed(timerRunnable, 0);
				state = 0x1;
				flowerTipLayout.setVisibility(View.GONE);

			} else if (view.getId() == R.id.cancel) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);

		settings = AppConfig.getInstance();

		// WorkDb is keyed by the date string taken when the screen is created.
		focusTimer = new WorkDb(this, todayDate());

		hourImage = (ImageView) findViewById(R.id.hour);

		minuteImage = (ImageView) findViewById(R.id.minute);

		colonImage = (ImageView) findViewById(R.id.colon);
		secondImage = (ImageView) findViewById(R.id.second);
		usecImage = (ImageView) findViewById(R.id.usec);

		timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		blockIconLayout = (RelativeLayout) findViewById(R.id.layout_block_icon);
		flowerTipLayout = (RelativeLayout) findViewById(R.id.flower_x_tip_layout);
		flowerTipText = (TextView) findViewById(R.id.flower_x_tip);

		successImage = (ImageView) findViewById(R.id.success_and_lose);

		blockIcon = (ImageView) findViewById(R.id.block_icon);
		beginButton = (TextView) findViewById(R.id.begin);
		absorbedTitle = (TextView) findViewById(R.id.absorbed_title);
		tipView = (TextView) findViewById(R.id.tip);
		beginButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		flowerLayout = (RelativeLayout) findViewById(R.id.flower_layout);
		nodeView = (LinearLayout) findViewById(R.id.node_view);

		flowerImage = (ImageView) findViewById(R.id.flower);
		flowerImage.setOnClickListener(new WorkModeStartClickListener(this));
		// When the saved harvest date is not today, the count resets to 0, so the first harvest of
		// a new day again pays 5.
		isToday = settings.getHarvestDate().equals(todayDate());
		if (!isToday) {
			settings.setHarvestCount(0);
			settings.setHarvestDate(todayDate());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back after a success first collects the reward with status 1. Back during a run opens
		// the give-up dialog instead of leaving. All other keys go to the default handling, while
		// back always returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (succeeded) {
				showAward(1);
			}
			if (running) {
				showDeleteDialog();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		if (state == 3) {
		}
	}

}
