/*
 * Lets the user edit a message and post it, with a share image saved earlier, through the share
 * helper inherited from ShareBaseActivity. onCreate fills the text box with a default message and
 * previews the image from the shared-storage path. The send button rebuilds the same path, appends
 * a second default string to the typed text, shares, logs an analytics event and closes.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqWeather.App;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SinaEditActivity extends ShareBaseActivity implements View.OnClickListener 
{
	private EditText content = null;
	private TextView sendButton = null;
	private ImageView shareImage = null;
	private Bitmap image = null;
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.btn_back:
			{
				this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			}
			break;
			
			case R.id.share_sina_send_button:
			{
				// Same path as in onCreate: the package name replaces the #Package# placeholder,
				// and the fixed file name is appended after a separator.
				String filename = SdCardUtil.sharePath.replace("#Package#", getPackageName()) + File.separator + "zhiqu_share.jpg";
				
				String text = content.getText().toString();
				
				// The second default string is always appended after whatever the user typed, even
				// if the box was cleared.
				sinaShareHelper.shareToSina(this, text+getString(R.string.sina_default2) , filename);
				
	    		MobclickAgent.onEvent(App.getContext(), "zq00021","003");	//新浪
	    		
				finish();
			}
			break;
			
			default: break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sinaedit);
		
		content = (EditText) findViewById(R.id.share_sina_edtv);
		content.setText(R.string.sina_default1);
		
		shareImage = (ImageView) findViewById(R.id.share_img);
		
		sendButton = (TextView) findViewById(R.id.share_sina_send_button);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		String filename = SdCardUtil.sharePath.replace("#Package#", this.getPackageName()) + File.separator + "zhiqu_share.jpg";
		// If decoding throws, the user sees a toast and the screen closes.
		try{
			image = BitmapFactory.decodeFile(filename);
			shareImage.setImageBitmap(image);
		}catch(Exception e)
		{
			Toast.makeText(this, R.string.sina_no_img, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the preview bitmap's pixel memory once the screen is gone. The null check covers a
        // decode that returned no bitmap.
        if (image != null) {
        	image.recycle();
        	image = null;
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			this.finish();
			this.overridePendingTransition(R.anim.activity_null,R.anim.activity_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
