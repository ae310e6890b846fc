/*
 * Shows a headline, icon and message, and closes on a tap. Callers set the headline, icon and
 * content before the dialog is created, because BaseDialog's onCreate calls updateViews once to
 * copy them into the views. Setter calls after that do not refresh the views already shown.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class WarningDialog extends BaseDialog {

	private TextView titleView = null;
	private ImageView iconView = null;
	private TextView messageView = null;

	private String titleText = null;
	private String contentText = null;

	private int iconRes = 0;

	public WarningDialog(Context context) {
		super(context);

		setContentLayout(R.layout.dialog_warning);
	}

	@Override
	public final void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.warning_title);
		iconView = (ImageView) contentView.findViewById(R.id.warning_icon);
		messageView = (TextView) contentView.findViewById(R.id.warning_content);

		this.setCanceledOnTouchOutside(true);

		this.contentView.setOnClickListener(this);
		this.messageView.setOnClickListener(this);
	}

	public final void setIcon(int warningIconResourceId) {

		this.iconRes = warningIconResourceId;
	}

	public final void setHeadline(String string) {

		this.titleText = string;
	}

	@Override
	public final void updateViews() {
		titleView.setText(titleText);
		iconView.setImageResource(iconRes);
		messageView.setText(contentText);
	}

	public final void setContent(String string) {

		this.contentText = string;
	}

	/**
	 * Taps on the content area or the message close the dialog, and setCanceledOnTouchOutside
	 * makes taps outside close it too.
	 */
	@Override
	public final void onClick(View view) {

		super.onClick(view);
		dismiss();
	}
}
