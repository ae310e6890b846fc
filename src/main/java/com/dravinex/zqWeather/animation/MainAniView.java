/*
 * Mood face over the rain view: its background is the default image, and its foreground is a
 * drawable looked up by mood name plus feeling level. A quick tap while idle advances the stored
 * feeling level through 0 to 5, saves it and starts a 150 ms 3D flip to 90 degrees, guarded by the
 * flipping flag; the mood listener is told on each quick tap.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;

public class MainAniView extends RainView {

	final MainAniView self;

	private String mood;

	private int defaultRes;

	private int moodRes;
	int nextRes;

	private long lastTouchTime;

	private AnimCallback moodListener;

	boolean flipping;

	public MainAniView(final Context context) {
		this(context, null);
	}

	public MainAniView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainAniView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		self = this;
		flipping = false;
	}

	/**
	 * Level 0, or a name with no matching drawable, falls back to defaultRes; otherwise a mood
	 * "happy" at level 3 looks up a drawable named "happy3".
	 */
	private int resolveMoodRes(int mood_level) {
		int resId;

		if (mood_level == 0) {
			resId = defaultRes;
		} else {
			resId = getResources().getIdentifier(mood + mood_level,
					"drawable", context.getPackageName());
			if (resId == 0) {
				resId = defaultRes;
			}
		}

		return resId;
	}

	@Override
	public final void setImageRes(int resId) {
		// Stores the resource as the fallback and shows it as the background, leaving the
		// foreground for the mood image.
		defaultRes = resId;
		setBackgroundResource(defaultRes);
	}

	static void onFlipFinished(MainAniView view) {
		view.flipping = false;
	}

	// Resumes floating after the mood flip.
	final void continueAnimation() {
		flipping = false;
		startFloat();
	}

	public final void setMoodListener(final AnimCallback listener) {
		moodListener = listener;
	}

	public final void setMood(final String moodName) {
		LogUtil.verbose("MainAniView", "setMood:" + moodName);

		mood = moodName;
		// The foreground comes from the feeling level currently stored in AppConfig.
		moodRes = resolveMoodRes(AppConfig.getInstance().getFeeling());
		setImageResource(moodRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 在"动画进行"的时候禁止触摸
		if (animState != 0)
			return super.onTouchEvent(event);

		// While an animation runs, the event goes straight to the superclass, which swallows it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			lastTouchTime = System.currentTimeMillis();

			break;

		case MotionEvent.ACTION_UP:

			long curTime = System.currentTimeMillis();
			// Down and up less than 150 ms apart count as a tap; a 200 ms press does not.
			if (curTime - lastTouchTime < 150) {

				com.umeng.a.a_2.a(App.getContext(), "zq00023");

				if (!flipping) {
					AppConfig.getInstance().markMoodFlipped();
					LogUtil.verbose("MainAniView", "overturn");

					if (!flipping) {
						// Levels cycle 0 to 5: level 5 plus one gives 6 % 6 = 0, back to the
						// default image.
						int mood_level = (AppConfig.getInstance().getFeeling() + 1) % 6;
						nextRes = resolveMoodRes(mood_level);

						LogUtil.verbose("MainAniView", "next mood: " + mood_level);
						AppConfig.getInstance().setFeeling(mood_level);
						MoodDb.saveDefaultMood(context);

						// flipping and animState 3 block further taps and drags until the flip
						// ends.
						flipping = true;
						animState = 3;
						// create a rotation animation
						float centerX = self.getWidth() / 2.0f;
						float centerY = self.getHeight() / 2.0f;

						Flip3DAnimation rotation = new Flip3DAnimation(this,
								0.0f, 90.0f, centerX, centerY, true);

						// set animation parameters
						rotation.setDuration(150);
						rotation.setFillAfter(true);
						rotation.setAnimationListener(new FlipEndListener(this));

						// start it!
						self.startAnimation(rotation);
					}
				}

				if (moodListener != null) {
					moodListener.onFinished();
				}
			}

			break;
		default:
			break;

		}
		// Every event still reaches the drag handling in the superclass, so a tap also runs its
		// down and up logic.
		return super.onTouchEvent(event);
	}
}
