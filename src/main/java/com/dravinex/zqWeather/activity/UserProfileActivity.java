/*
 * Shows and edits the user's profile: nickname, avatar, sex, birthday and constellation, all
 * loaded from the GrowthManager user record in onCreate. Edits are held in working fields
 * (nickname, headData, sex, birthday, starIndex), and hasChanges compares them with the stored
 * UserInfo to decide whether the save button shows. Saving checks the nickname and network, then
 * runs SaveProfileTask behind a waiting dialog. buildPostParams sends only the changed fields, and
 * applyChanges copies them into UserInfo and saves it. Choosing an avatar goes from the album or
 * camera into a system crop request, whose bitmap is JPEG-compressed, encoded into headData and
 * shown with rounded corners.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.StringBytesCodec;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.BirthdayDialog;
import com.dravinex.zqWeather.dialog.ChoiceDialog;
import com.dravinex.zqWeather.dialog.EmptyDialog;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.QqToken;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	/**
	 * pendingAction is EVENT_BACK when the save dialog was opened by leaving the screen, and
	 * EVENT_NONE otherwise; handleUpdateMode resets it.
	 */
	private static final int EVENT_NONE = 0;
	private static final int EVENT_BACK = 1;
	/**
	 * Album and camera results both go on to cropImage, whose result comes back under
	 * REQUEST_CROP.
	 */
	private static final int REQUEST_ALBUM = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * IMAGE_SIZE_S is the JPEG quality (0 to 100) for the cropped avatar; the two radii are corner
	 * sizes in pixels, BORDER_RADIUS for the stored avatar and AVATAR_BORDER for a newly cropped
	 * one.
	 */
	private static final int IMAGE_SIZE_S = 60;
	private static final int BORDER_RADIUS = 6;
	private static final int AVATAR_BORDER = 4;
	private TextView saveButton;
	EditText nameInput;
	TextView nameText;
	private GrowthManager userManager;
	/**
	 * Working copy of the nickname, updated on every keystroke; null counts as unchanged in
	 * hasChanges.
	 */
	String nickname;
	UserInfo user;
	private ImageView headImage;
	/**
	 * Encoded JPEG of a newly cropped avatar; while it is non-null, hasChanges reports a change
	 * and buildPostParams adds it as the photo field.
	 */
	String headData;
	int pendingAction = EVENT_NONE;
	/**
	 * 0 is male and 1 is female, as set by selectMale and selectFemale.
	 */
	int sex = 0;
	String birthday = "";
	/**
	 * Index into starImages and the user_star_text array, so it must lie within both; it is sent
	 * as xingzuo and stored as constellation.
	 */
	int starIndex = 0;
	private final int[] starImages = new int[] { R.drawable.main_horoscope_capricorn, R.drawable.main_horoscope_aquarius,
			R.drawable.main_horoscope_pisces, R.drawable.main_horoscope_aries, R.drawable.main_horoscope_taurus,
			R.drawable.main_horoscope_gemini, R.drawable.main_horoscope_cancer, R.drawable.main_horoscope_leo,
			R.drawable.main_horoscope_virgo, R.drawable.main_horoscope_libra, R.drawable.main_horoscope_scorpio,
			R.drawable.main_horoscope_sagittarius, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofile);
		// Only platform 0 accounts get listeners for renaming and changing the avatar; other
		// platforms hide the edit icon.
		if (GrowthManager.getInstance().getUserInfo().platform == 0) {
			findViewById(R.id.user_name_edit).setOnClickListener(this);
			findViewById(R.id.user_img).setOnClickListener(this);
			EditText editText = (EditText) findViewById(R.id.user_name_et);
			editText.addTextChangedListener(this);
			findViewById(R.id.user_border).setBackgroundResource(R.drawable.user_border_edit);
		} else {
			findViewById(R.id.user_name_edit).setVisibility(View.GONE);
		}
		findViewById(R.id.user_save).setOnClickListener(this);
		findViewById(R.id.userprofile_layout).setOnClickListener(this);
		findViewById(R.id.user_male).setOnClickListener(this);
		findViewById(R.id.user_female).setOnClickListener(this);
		findViewById(R.id.user_birthday_button).setOnClickListener(this);
		findViewById(R.id.user_birthday_layout).setOnClickListener(this);
		findViewById(R.id.user_logout).setOnClickListener(this);
		findViewById(R.id.user_star_layout).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		saveButton = (TextView) findViewById(R.id.user_save);
		// The save button stays hidden until an edit makes hasChanges true.
		saveButton.setVisibility(View.INVISIBLE);
		nameInput = (EditText) findViewById(R.id.user_name_et);
		nameText = (TextView) findViewById(R.id.user_name);
		headImage = (ImageView) findViewById(R.id.user_img);
		userManager = GrowthManager.getInstance();
		user = userManager.getUserInfo();
		// The working fields start equal to the stored user, so hasChanges is false at first.
		birthday = user.birthday;
		setBirthdayText(birthday);
		sex = user.sex;
		String lvTitle = userManager.getLevelTitle();
		TextView title = (TextView) findViewById(R.id.user_lv_title);
		title.setText(lvTitle);
		nickname = user.nickname;
		String username = nickname;
		TextView text = (TextView) findViewById(R.id.user_name);
		text.setText(username);
		// Keeps the not-logged-in constellation preference equal to the user's stored
		// constellation.
		if (AppConfig.getInstance().getPrefConstellationUnlogin() != user.constellation) {
			AppConfig.getInstance().setPrefConstellationUnlogin(user.constellation);
		}
		// setStar calls hasChanges, so nickname, birthday and sex must already be copied above, or
		// the save button could appear before any edit.
		setStar(user.constellation);
		// Any non-zero sex value is shown as female, and selectFemale then sets sex to 1.
		if (sex == 0) {
			selectMale();
		} else {
			selectFemale();
		}
		Bitmap bitmap = null;
		FileInputStream fileInputStream = null;
		ImageView userImage = headImage;
		UserInfo currentUser = GrowthManager.getInstance().getUserInfo();
		// The avatar is read from an app-private file named by headFileName; if anything fails,
		// bitmap stays null and the default image is used.
		if (currentUser.headFileName != null) {
			try {
				fileInputStream = App.getContext().openFileInput(currentUser.headFileName);
				Bitmap src = BitmapFactory.decodeStream(fileInputStream);
				fileInputStream.close();
				bitmap = src;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the stream when decoding throws before the close inside
				// the try.
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (bitmap != null) {
			Bitmap bm = toRoundedBitmap(bitmap, BORDER_RADIUS);
			userImage.setImageBitmap(bm);
		} else {
			userImage.setImageResource(R.drawable.user_image_default);
		}
		// Platform 0 shows the account text with no icon; platforms 1 and 2 show an icon and a
		// platform label; any other value leaves the view as laid out.
		if (user.platform == 0) {
			setOriginText(0, user.account);
		} else if (user.platform == 1) {
			String tag = getString(R.string.user_login_QQ);
			setOriginText(R.drawable.binding_qq, tag);
		} else if (user.platform == 2) {
			String tag = getString(R.string.user_login_sina);
			setOriginText(R.drawable.binding_sina, tag);
		}
		// A user who is not logged in is sent to BindingActivity, which opens on top of this
		// screen without finishing it.
		if (!GrowthManager.getInstance().getUserInfo().login) {
			Intent it = new Intent(UserProfileActivity.this, BindingActivity.class);
			startActivity(it);
		}
	}

	/**
	 * Draws an opaque rounded rectangle, then draws the source with SRC_IN so that only the source
	 * pixels inside the rectangle remain. The corners become transparent and the result keeps the
	 * input size; for example, radius 6 on a 120x120 bitmap gives a 120x120 image with 6-pixel
	 * corner arcs.
	 */
	private static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {
		int canva_width = bitmap.getWidth();
		int canva_height = bitmap.getHeight();
		Bitmap roundBitmap = Bitmap.createBitmap(canva_width, canva_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundBitmap);
		Paint paint = new Paint();
		Rect bounds = new Rect(0, 0, canva_width, canva_height);
		RectF rectF = new RectF(bounds);
		float roundPx = radius;
		paint.setAntiAlias(true);
		// Clears the new bitmap to full transparency so the pixels outside the rounded shape have
		// alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242); // 背景色
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, bounds, bounds, paint);
		return roundBitmap;
	}

	private void setSaveVisibility(int v) {
		saveButton.setVisibility(v);
	}

	/**
	 * An imageId of 0 means no icon is set, so any compound drawable already on the view stays.
	 */
	private void setOriginText(int imageId, String tag) {
		TextView textView = (TextView) findViewById(R.id.user_orgin_text);
		if (imageId != 0) {
			Drawable itemLogoDrawable = getResources().getDrawable(imageId);
			textView.setCompoundDrawablesWithIntrinsicBounds(itemLogoDrawable, null, null, null);
		}
		textView.setText(tag);
	}

	/**
	 * Asks the system crop activity for a 1:1 crop, sized to the user_border drawable, with the
	 * bitmap returned in the result extras ("return-data"). The decoded border bitmap is used only
	 * for its width and height.
	 */
	private void cropImage(Uri uri) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_border);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "ture");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", bitmap.getWidth());
		intent.putExtra("outputY", bitmap.getHeight());
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, REQUEST_CROP);
	}

	private void setBirthdayText(String birthday) {
		TextView text = (TextView) findViewById(R.id.user_date_text);
		text.setText(birthday);
	}

	/**
	 * Controls whether the pencil icon can be clicked and swaps its image to match; it is disabled
	 * while the name input is open.
	 */
	private void setNameEditable(boolean b) {
		ImageView imageView = (ImageView) findViewById(R.id.user_name_edit);
		imageView.setClickable(b);
		if (b) {
			imageView.setImageResource(R.drawable.user_name_edit_enable);
		} else {
			imageView.setImageResource(R.drawable.user_name_edit_noable);
		}
		
	}

	public static boolean isExternalStorageMounted() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ALBUM:
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;
		case REQUEST_CAMERA:
			// The camera branch crops the fixed file faceImage.jpg in the external storage root;
			// without mounted storage it only shows a toast.
			if (isExternalStorageMounted()) {
				File picture = new File(android.os.Environment.getExternalStorageDirectory(), "faceImage.jpg");
				Uri uri = Uri.fromFile(picture);
				cropImage(uri);
			}
			else{
				Toasts.makeToast(this, getString(R.string.user_no_storage), Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The cropped bitmap arrives under the "data" extra. It is compressed to JPEG
					// at quality 60, and the bytes are encoded with StringBytesCodec into
					// headData.
					Bitmap head = bundle.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					head.compress(Bitmap.CompressFormat.JPEG, IMAGE_SIZE_S, baos);
					byte[] bits = baos.toByteArray();
					headData = new String(StringBytesCodec.encode(bits));
					LogUtil.verbose("UserProfile", "headStr=" + headData);
					head = toRoundedBitmap(head, AVATAR_BORDER);
					headImage.setImageBitmap(head);
					// The save button is shown directly here, since a non-null headData already
					// makes hasChanges true.
					setSaveVisibility(View.VISIBLE);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both icons are updated so that only one looks selected. The save button is refreshed by
	 * onClick after its switch, not here.
	 */
	private void selectMale() {
		ImageView male = (ImageView) findViewById(R.id.user_male);
		male.setImageResource(R.drawable.user_male_selected);
		ImageView female = (ImageView) findViewById(R.id.user_female);
		female.setImageResource(R.drawable.user_female_default);
		sex = 0;
	}

	private void selectFemale() {
		ImageView male = (ImageView) findViewById(R.id.user_male);
		male.setImageResource(R.drawable.user_male_default);
		ImageView female = (ImageView) findViewById(R.id.user_female);
		female.setImageResource(R.drawable.user_female_selected);
		sex = 1;
	}

	/**
	 * Needs an index valid for both starImages and the string array. It refreshes the save button
	 * itself because it can run outside onClick.
	 */
	final void setStar(int index) {
		String[] starText = getResources().getStringArray(R.array.user_star_text);
		ImageView star = (ImageView) findViewById(R.id.user_star_ids);
		star.setImageResource(starImages[index]);
		TextView starMsg = (TextView) findViewById(R.id.user_star_text);
		starMsg.setText(starText[index]);
		starIndex = index;
		if (hasChanges()) {
			setSaveVisibility(View.VISIBLE);
		} else {
			setSaveVisibility(View.GONE);
		}
	}

	/**
	 * Puts the name label back with the current nickname, then rejects, in this order, an empty
	 * nickname, one containing ? or & (for example "a&b"), and a missing network connection, each
	 * with a toast. Only when all three pass does it start SaveProfileTask. Cancelling the waiting
	 * dialog passes the running task to DialogCancelTaskListener2.
	 */
	final void saveProfile() {
		nameInput.setVisibility(View.INVISIBLE);
		nameText.setVisibility(View.VISIBLE);
		this.nameText.setText(this.nickname);
		if (nickname == null || nickname.length() == 0) {
			Toasts.makeToastRes(this, R.string.user_nick_hint).show();
		} else if (nickname.contains("?") || nickname.contains("&")) {
			Toasts.makeToastRes(this, R.string.register_illegal_txt).show();
		} else if (!NetworkUtils.isNetworkConnected()) {
			Toasts.makeToastRes(this, R.string.binding_net_error).show();
		} else {
			WaitingDialog dialog = UserDataSync.showLoadingDialog(this, R.string.user_save_ing_tip);
			AsyncTask<Void, Void, Integer> task = new SaveProfileTask(this, dialog).execute();
			dialog.setOnCancelListener(new DialogCancelTaskListener2(this, task));
		}
	}

	/**
	 * Because && binds tighter than ||, each line is a separate test. Example: if only sex differs
	 * (1 against a stored 0), the result is true; a null nickname or birthday never counts as a
	 * change.
	 */
	final boolean hasChanges() {
		return nickname != null && !nickname.equals(user.nickname) ||
				birthday != null && !birthday.equals(user.birthday) ||
				sex != user.sex ||
				headData != null ||
				starIndex != user.constellation;
	}

	/**
	 * Builds a form body from the changed fields only, using the same tests as hasChanges.
	 * Example: platform 0, account "a", only sex changed to 1 gives "mark=0&usid=a&sex=1".
	 * Account, nickname and photo are URL-encoded as UTF-8; birthday is appended as is.
	 */
	final String buildPostParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("mark=" + user.platform);
		// On platform 1 the account and the stored token's open id fill in for each other when
		// either is null or empty. Filling in the account writes into user.account itself.
		if (user.platform == 1) {
			QqToken loginStore = QqLoginStore.load(App.getContext());
			String userId = loginStore.getOpenId();
			if (user.account == null || user.account.equals("")) {
				user.account = userId;
			}
			if (userId == null || userId.equals("")) {
				userId = user.account;
			}
			sb.append("&usid=" + Uri.encode(user.account) + "&qq=" + userId);
		} else {
			sb.append("&usid=" + Uri.encode(this.user.account));
		}
		if (nickname != null && !nickname.equals(user.nickname)) {
			try {
				sb.append("&nick=" + URLEncoder.encode(this.nickname, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (birthday != null && !birthday.equals(user.birthday)) {
			sb.append("&birth=" + this.birthday);
		}
		if (sex != user.sex) {
			sb.append("&sex=" + this.sex);
		}
		if (starIndex != user.constellation) {
			sb.append("&xingzuo=" + this.starIndex);
		}
		if (headData != null) {
			try {
				sb.append("&photo=").append(URLEncoder.encode(this.headData, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private void showConstellationPicker() {
		List<String> items = new ArrayList<String>();
		String[] starText = getResources().getStringArray(R.array.user_star_text);
		// The picker lists the user_star_text entries in the same order as starImages, so the
		// chosen position can be used directly as starIndex.
		for (int i = 0; i < starText.length; i++) {
			items.add(starText[i]);
		}
		ChoiceDialog dialog = new ChoiceDialog(this, items);
		String title = getResources().getString(R.string.user_constellation_pick);
		dialog.setTitleText(title);
		// The current starIndex is pre-checked; ChoiceDismissListener gets the dialog to act on
		// when it is dismissed.
		dialog.setCheckedPosition(starIndex);
		LogUtil.verbose("UserProfile", "5--------onConstellation     " + starIndex);
		dialog.setOnDismissListener(new ChoiceDismissListener(this, dialog));
		dialog.show();
	}

	private void showSaveDialog() {
		EmptyDialog dialog = new EmptyDialog(this);
		dialog.setContentLayout(R.layout.dialog_save);
		dialog.show();
		// Confirm goes to DialogOkClickListener and cancel to DialogActionClickListener; the two
		// are wired after show().
		dialog.findViewById(R.id.save_sure).setOnClickListener(new DialogOkClickListener(this, dialog));
		dialog.findViewById(R.id.save_cancel).setOnClickListener(new DialogActionClickListener(this, dialog));
	}

	/**
	 * This and the static helpers below give other classes in the package access to private
	 * members such as setSaveVisibility, setBirthdayText and setNameEditable.
	 */
	static void logout(UserProfileActivity activity) {
		WaitingDialog dialog = UserDataSync.showLoadingDialog(activity, R.string.logout_ing_tip);
		// Cancelling the waiting dialog hands the running logout task to DialogCancelTaskListener.
		AsyncTask task = new LogoutTask(activity, dialog).execute();
		dialog.setOnCancelListener(new DialogCancelTaskListener(activity, task));
	}

	static void updateSaveVisibility(UserProfileActivity activity, int visibility) {
		activity.setSaveVisibility(visibility);
	}

	/**
	 * Deletes webviewCookiesChromium.db from the app's database directory, but only if that file
	 * exists.
	 */
	static void deleteSinaDatabase(UserProfileActivity activity) {
		LogUtil.verbose("UserProfile", "deleteSinaDatabase");
		File databasePath = activity.getDatabasePath("webviewCookiesChromium.db");
		if (databasePath.exists()) {
			databasePath.delete();
		}
	}

	static void updateBirthdayText(UserProfileActivity activity, String birthday) {
		activity.setBirthdayText(birthday);
	}

	// Copies the edited values into the stored user and saves it
	static void applyChanges(UserProfileActivity activity) {
		if (activity.nickname != null && !activity.nickname.equals(activity.user.nickname)) {
			activity.user.nickname = activity.nickname;
		}
		if (activity.birthday != null && !activity.birthday.equals(activity.user.birthday)) {
			activity.user.birthday = activity.birthday;
		}
		if (activity.sex != activity.user.sex) {
			activity.user.sex = activity.sex;
		}
		// A constellation change also updates the not-logged-in preference, sets the
		// "constellation" key in constellation_info to null and clears CacheManager.
		if (activity.starIndex != activity.user.constellation) {
			activity.user.constellation = activity.starIndex;
			AppConfig.getInstance().setPrefConstellationUnlogin(activity.starIndex);
			SharedPreferences.Editor editor = App.getContext().getSharedPreferences("constellation_info", 32768).edit();
			editor.putString("constellation", null);
			editor.commit();
			CacheManager.getInstance().clear();
		}
		// The avatar gets the fixed file name email_head.jpg, the name onCreate opens through
		// headFileName on a later visit; the encoded data goes to UserDataSync.saveHeadImage.
		if (activity.headData != null) {
			activity.user.headFileName = "email_head.jpg";
			LogUtil.verbose("UserProfile", "mUser.headFileName:" + activity.user.headFileName);
			LogUtil.verbose("UserProfile", "headStr:" + activity.headData);
			UserDataSync.saveHeadImage(activity.headData, activity);
		}
		// Saved only after every changed field has been copied, so one save call persists all of
		// them.
		activity.user.save();
	}

	/**
	 * Dropping headData stops hasChanges and buildPostParams from reporting the avatar; the method
	 * always returns null.
	 */
	static String clearHeadData(UserProfileActivity activity) {
		activity.headData = null;
		return null;
	}

	static void enableNameEdit(UserProfileActivity activity) {
		activity.setNameEditable(true);
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean clearEdited(UserProfileActivity activity) {
		activity.edited = false;
		return false;
	}

	/**
	 * Switches back to the name label without writing the typed nickname into it, unlike the close
	 * step at the start of onClick.
	 */
	static void closeNameEditor(UserProfileActivity activity) {
		activity.nameInput.setVisibility(View.INVISIBLE);
		activity.nameText.setVisibility(View.VISIBLE);
		activity.setNameEditable(true);
	}

	// Shows the stored user after a save and drops the sent avatar data
	final void refreshUserViews() {
		clearHeadData(this);
		nameText.setText(user.nickname);
		setBirthdayText(user.birthday);
	}

	/**
	 * Shows the working values, which may still differ from the stored user, unlike
	 * refreshUserViews.
	 */
	final void updateInfoViews() {
		nameText.setText(nickname);
		setBirthdayText(birthday);
	}

	final void handleUpdateMode() {
		pendingAction = EVENT_NONE;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every text change copies the input into nickname and sets edited; this watcher is
		// attached only for platform 0.
		if (s != null) {
			nickname = s.toString();
			edited = true;
		}
	}

	/**
	 * True while the name input is open or has been typed in; the next click of any kind closes
	 * the input.
	 */
	boolean edited = false;

	@Override
	public void onClick(View v) {
		// Any click while editing first closes the name input and shows the typed nickname, even a
		// click on the background layout, which has no case of its own.
		if (edited) {
			nameInput.setVisibility(View.INVISIBLE);
			nameText.setVisibility(View.VISIBLE);
			this.nameText.setText(this.nickname);
			setNameEditable(true);
		}
		switch (v.getId()) {
		// With unsaved changes, back sets EVENT_BACK and opens the save dialog; otherwise it
		// finishes with a slide-out animation. In both cases a back key-down is then sent to
		// onKeyDown.
		case R.id.btn_back: {
			if (hasChanges()) {
				pendingAction = EVENT_BACK;
				showSaveDialog();
			} else {
				finish();
				overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			}
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
			break;
		case R.id.user_save: {
			// Nothing is sent when there are no changes, even though the button was clicked.
			if (hasChanges()) {
				pendingAction = EVENT_NONE;
				saveProfile();
			}
		}
			break;
		case R.id.user_name_edit: {
			// Opens the name input filled with the current label, puts the caret at the end and
			// disables the pencil until the input closes.
			nameInput.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.INVISIBLE);
			nameInput.setText(nameText.getText().toString());
			nameInput.setSelection(nameText.getText().length());
			edited = true;
			setNameEditable(false);
		}
			break;
		case R.id.user_img: {
			List<String> items = new ArrayList<String>();
			String[] menu = getResources().getStringArray(R.array.user_pick);
			for (int i = 0; i < menu.length; i++) {
				items.add(menu[i]);
			}
			ChoiceDialog dialog = new ChoiceDialog(this, items, (byte) 0);
			String title = getResources().getString(R.string.user_set_img);
			dialog.setTitleText(title);
			// -1 leaves no avatar option pre-checked; AvatarPickerDismissListener handles the
			// choice on dismiss.
			dialog.setCheckedPosition(-1);
			dialog.setOnDismissListener(new AvatarPickerDismissListener(this, dialog));
			dialog.show();
		}
			break;
		case R.id.user_male:
			selectMale();
			break;
		case R.id.user_female:
			selectFemale();
			break;
		case R.id.user_birthday_button:
		case R.id.user_birthday_layout: {
			BirthdayDialog dialog = new BirthdayDialog(UserProfileActivity.this);
			TextView text = (TextView) findViewById(R.id.user_date_text);
			String dateStr = text.getText().toString();
			// The label must hold three dash-separated numbers; the month is lowered by one for
			// the picker, so "1990-05-07" gives setDate(1990, 4, 7).
			String[] sp = dateStr.split("-");
			int date0 = Integer.valueOf(sp[0]);
			int date1 = Integer.valueOf(sp[1]) - 1;
			int date2 = Integer.valueOf(sp[2]);
			dialog.setDate(date0, date1, date2);
			dialog.setListener(new BirthdayPickerListener(this));
			dialog.show();
		}
			break;
		case R.id.user_star_layout:
			showConstellationPicker();
			break;
		case R.id.user_logout: {
			EmptyDialog dialog = new EmptyDialog(this);
			dialog.setContentLayout(R.layout.dialog_logout);
			dialog.show();
			// Confirm goes to LogoutSureListener and cancel to DialogDismissClickListener.
			dialog.findViewById(R.id.logout_sure).setOnClickListener(new LogoutSureListener(this, dialog));
			dialog.findViewById(R.id.logout_cancel).setOnClickListener(new DialogDismissClickListener(this, dialog));
		}
			break;
		default:
			break;
		}
		// After every click the save button is either VISIBLE or GONE, depending on hasChanges.
		if (hasChanges()) {
			setSaveVisibility(View.VISIBLE);
		} else {
			setSaveVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With unsaved changes the back key is consumed (returns true) and the save dialog opens;
		// any other key, or back with no changes, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
			pendingAction = EVENT_BACK;
			showSaveDialog();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
