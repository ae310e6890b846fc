/*
 * Shows a title, an image and a text in a dialog that closes on a tap on its content, its text or
 * outside it. The setters only store values, and updateViews copies them into the views. A value
 * set after updateViews appears only when updateViews runs again.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class FestivalDialog extends BaseDialog {
	
	private TextView titleView = null;
	private ImageView imageView = null;
	private TextView contentView3 = null;
	
	private String title = null;
	private String content = null;
	private int imageRes = 0;	

	public FestivalDialog(Context context) {
		super(context);
		setContentLayout(R.layout.dialog_festival);
	}

	@Override
	public void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.festival_title);
		imageView = (ImageView) contentView.findViewById(R.id.festival_image);
		contentView3 = (TextView) contentView.findViewById(R.id.festival_content);
		
		contentView.setOnClickListener(this);
		// The text view gets this listener too, so a tap on it also reaches onClick and closes the
		// dialog.
		contentView3.setOnClickListener(this);
		
		setCanceledOnTouchOutside(true);
		
	}
	
	public void setIcon(int imageRes) {
		this.imageRes = imageRes;
	}
	

	public void setHeadline(String titleString) {
		title = titleString;
	}

	@Override
	public void updateViews() {
		titleView.setText(title);
		imageView.setImageResource(imageRes);
		contentView3.setText(content);
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs before the dialog is dismissed.
		super.onClick(v);
		dismiss();
	}
}
