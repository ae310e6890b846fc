/*
 * Lists widget skins and lets the user apply one, starting from a skin list cached in shared
 * preferences and a background fetch of a fresh list. parseSkinList turns the JSON array into
 * SkinItem entries keyed by index in the skins map, which SkinAdapter shows below a header for the
 * built-in skin. Applying the built-in skin stores the choice in AppConfig and redraws every
 * widget. checkWidgetAdded then decides whether to return to the caller, finish, or tell the user
 * how to add a widget. An enter_way extra of "add_widget" marks the screen as opened from widget
 * placement.
 */
package com.dravinex.zqWeather.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.WidgetProvider2x1;
import com.dravinex.zqWeather.widget.WidgetProvider4x1;
import com.dravinex.zqWeather.widget.WidgetProvider4x2;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinPlugActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Template path: #Package# and #File# are placeholders for a package name and a file name, to
	 * be filled in before use.
	 */
	public static final String SKIN_APK_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/#Package#/#File#.apk";
	
	private ListView skinList;
	SkinAdapter skinAdapter;
	private TextView editButton;
	
	SkinLoader skinLoader;
	/**
	 * True means the edit button currently offers to enter edit mode. Each click flips the flag
	 * and the button text, and the adapter redraws.
	 */
	boolean editMode = true;
	
	ImageView mark;
	
	/******** 后台线程对象 ********/
	private AsyncTask loadTask;	
	
	/**
	 * Keyed by position in the parsed JSON array, so a second parse with the same indices
	 * overwrites entries instead of adding duplicates.
	 */
	SparseArray skins = new SparseArray();
	boolean fromAddWidget = false;
	
	private ImageView cancelButton = null;
	private RelativeLayout tipsLayout = null;
	
	final void showTipsOrFinish() {
		if(AppConfig.getInstance().getDialogRemind() == 0)  //0表示显示，非0时都表示不显示
		{
			new AlertDialog.Builder(this).setTitle(R.string.about_tishi_title).setMessage(R.string.about_tishi).setPositiveButton(R.string.about_sure, new SkinTipOkListener(this)).show();
		}else{
			this.finish();
		}
	}
	
	/**
	 * result is RESULT_OK when a skin has just been applied. When the screen was opened from
	 * widget placement, the caller gets RESULT_OK and the screen shows tips or closes. Otherwise
	 * the widgets of all three providers are counted.
	 */
	void checkWidgetAdded(int result) {		
		if(fromAddWidget) {
			setResult(RESULT_OK);
			showTipsOrFinish();
			
		}else{
			AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
			int[] widgetIds2x1 = manager.getAppWidgetIds(new ComponentName(App.getContext(), WidgetProvider2x1.class));
			int[] widgetIds4x1 = manager.getAppWidgetIds(new ComponentName(App.getContext(), WidgetProvider4x1.class));
			int[] widgetIds4x2 = manager.getAppWidgetIds(new ComponentName(App.getContext(), WidgetProvider4x2.class));
			// Example: a skin applied with no widgets of any size (0+0+0 <= 0) shows the not-added
			// help dialog and stops there.
			if ((result == RESULT_OK) 
					&& (widgetIds2x1.length + widgetIds4x1.length + widgetIds4x2.length <= 0)) {
				new AlertDialog.Builder(this)
					.setTitle(R.string.skin_not_add)
		            .setMessage(R.string.skin_add_method)
		            .setPositiveButton(R.string.skin_ok, new WidgetMissingDialogListener(this))
		            .create().show();
				
				return;
			}
			// Any other result checks only the 4x2 size, so with 2x1 widgets present but no 4x2
			// this dialog still appears. When neither check matches, nothing happens and the
			// screen stays open.
			if(result != RESULT_OK
	                &&  widgetIds4x2.length <= 0) {
	            	
	            	new AlertDialog.Builder(this).
	            		setTitle(R.string.skin_not_add4x2).setMessage(R.string.skin_add4x2_method)
	            		.setPositiveButton(R.string.skin_ok, new Widget4x2DialogListener(this)).create().show();
	            	return;
	            } 
		}
	}
	
	// 缓存皮肤列表
	static void saveSkinList(String skin) {
		// Stored under the key skin in the skin_info preferences, the same key onCreate reads back
		// at startup.
		SharedPreferences.Editor editor = App.getContext().getSharedPreferences("skin_info", MODE_APPEND).edit();
		editor.putString("skin", skin);
		editor.commit();
	}
	
	public final void parseSkinList(final String skin) {
		
		try {
			// Each element needs name, package_name, preview_url and download_url. A missing key
			// or malformed JSON throws, and the catch below ends parsing while keeping the items
			// already added.
			JSONArray array = new JSONArray(skin);
			
			for(int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String name = object.getString("name");
				String packageName = object.getString("package_name");
				String previewUrl = object.getString("preview_url");
				String downloadUrl = object.getString("download_url");
				
				SkinItem skinItem = new SkinItem(this);
				skinItem.id = i;
				skinItem.name = name;
				skinItem.packageName = packageName;
				skinItem.previewUrl = previewUrl;
				skinItem.downloadUrl = downloadUrl;
				
				skins.put(skinItem.id, skinItem);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final PackageInfo getSkinPackageInfo(String packageName) {
		PackageInfo info = null;
		try {
			// Returns null when the package is not installed, so callers must check before using
			// it.
			info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.warn("SkinPlugActivity", "skin was not installed!");
		}
		return info;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skin_back:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			break;
		case R.id.skin_edit:
			if (editMode) {
				editButton.setText(R.string.skin_finish);
				editMode = false;
			} else {
				editButton.setText(R.string.skin_edit);
				editMode = true;
			}
			skinAdapter.notifyDataSetChanged();
			break;
			
		case R.id.head_personal:
			Intent intent0 = new Intent(this, SettingsWidgetActivity.class);
	        startActivity(intent0);
	        
			break;
			
		case R.id.head_use:
			// Selecting the header points AppConfig at this app's own package and skin name.
			// Position -1 lies outside the 0-based indices given to parsed skins.
			AppConfig.getInstance().setUsePackage(getPackageName());
			AppConfig.getInstance().setSkinPlug(getResources().getString(R.string.skin_name));
			AppConfig.getInstance().setPosition(-1);
			skinAdapter.notifyDataSetChanged();
			
			// Widgets are redrawn before checkWidgetAdded, so any dialog it shows appears after
			// the skin is already applied.
			WidgetViewBuilder.updateAllWidgets();
			checkWidgetAdded(RESULT_OK);
			
			break;
			
		case R.id.cancelButton:
    		tipsLayout.setVisibility(View.GONE);
			// Hides the tips layout for this visit and records in AppConfig that it was dismissed.
			AppConfig.getInstance().markSkinPlugTipsShown();
			break;
			
		default: break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_skin);
		//init imageloader
		e_2 configBuilder = new e_2();
		configBuilder.d();
		configBuilder.e();
		configBuilder.a(com.c.a.b.a.e.d);
		configBuilder.c();
		configBuilder.a();
		configBuilder.b();
		configBuilder.a(Bitmap.Config.RGB_565);
		d_2 options = configBuilder.f();
		
		com.c.a.b.i builder = new com.c.a.b.i(this);
		builder.a(new com.c.a.a.b.a.c());
		builder.a();
		builder.c();
		builder.b();
		builder.a(options);
		g_2 config = builder.d();
		f_2.a().a(config);
		
		if(getIntent() != null)
		{
			if (getIntent().getExtras() != null)
			{
				if(getIntent().getExtras().getString("enter_way")!=null)
				{
					if(getIntent().getExtras().getString("enter_way").equals("add_widget"))
					{
						fromAddWidget = true;
					}
				}
			}
		}
		
		if(loadTask != null) {
			loadTask.cancel(true);
		}
		
		//获取最新皮肤列表
		loadTask = new SkinFetchTask(this).execute("https://update.skins.example/WeatherSkin/skin.aspx");
		
		// The cached list is parsed at once, so the adapter has items before the background fetch
		// finishes.
		final String skin = App.getContext().getSharedPreferences("skin_info", MODE_APPEND).getString("skin", null);
		//取出上次缓存皮肤列表 解析
		if(skin != null){
			parseSkinList(skin);
		}
		
		findViewById(R.id.skin_back).setOnClickListener(this);
		
		editButton = (TextView) findViewById(R.id.skin_edit);
		editButton.setOnClickListener(this);
		
		skinList = (ListView) findViewById(R.id.skin_listview);
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_settings_skin_head, null);
		headView.findViewById(R.id.head_use).setOnClickListener(this);
		headView.findViewById(R.id.head_personal).setOnClickListener(this);
		
		// The header is added before setAdapter, because ListView on older platforms rejects
		// addHeaderView after an adapter is set.
		skinList.addHeaderView(headView);
		mark = (ImageView)headView.findViewById(R.id.mark);
		
		skinList.setFocusable(true);
		skinAdapter = new SkinAdapter(this);
		skinList.setAdapter(skinAdapter);
		
		cancelButton = (ImageView) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		tipsLayout  = (RelativeLayout) findViewById(R.id.tips_layout);
		
		if(AppConfig.getInstance().isSkinPlugTips()){
			tipsLayout.setVisibility(View.VISIBLE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// RESULT_CANCELED tells a caller that started this screen for a result that no skin
			// was applied.
			setResult(RESULT_CANCELED);
			this.finish();
			this.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Redraws the list on return, for example after a visit to the widget settings screen.
        skinAdapter.notifyDataSetChanged();
    }

}
