/*
 * Confirm dialog for the share editor. On the sure button it builds the share text, rejects it if
 * it is too long, saves the mood, shares through sinaShareHelper in Sina mode, and closes the
 * editor. Every click, on any button, ends by dismissing the dialog and passing the click to
 * BaseDialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqWeather.dialog.BaseDialog;
import com.dravinex.zqWeather.dialog.Toasts;

final class ShareConfirmDialog extends BaseDialog
{
    final ShareEditActivity activity;

    public ShareConfirmDialog(ShareEditActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
        setContentLayout(R.layout.dialog_ok);
    }

    @Override
    public final void initViews()
    {
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public final void updateViews()
    {
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.sure: 
            // The tag is appended to the typed text, and the location text too when location and
            // Sina mode are both on; only the typed text is saved as the mood.
            String s = activity.editText.getText().toString();
            String shareMood;
            if(activity.locationEnabled && activity.sinaMode)
            {
                shareMood = s + activity.defaultTag + activity.locationText;
            } else
            {
                shareMood = s + activity.defaultTag;
            }
            // The share text may hold at most 140 weighted characters
            long length = (long)140 - ShareEditActivity.countWeightedLength(shareMood);
            // For example, a weighted length of 150 gives -10: a toast shows, and the break still
            // reaches dismiss, so the dialog closes but the editor stays open.
            if(length < 0L)
            {
                Toasts.makeToastRes(activity, R.string.share_edit_word_num).show();
                break;
            }
            // Empty text saves a null mood rather than an empty string.
            if(s != null && s.length() > 0)
            {
                MoodDb.saveMood(activity, activity.editText.getText().toString());
            } else
            {
                MoodDb.saveMood(activity, null);
            }
            if(activity.sinaMode)
            {
                activity.sinaShareHelper.shareToSina(activity, shareMood, activity.imagePath);
            }
            activity.finish();
            // The toast uses the application context because the activity was finished on the line
            // before.
            Toasts.makeToastRes(activity.getApplicationContext(), R.string.save_mood_line).show();
            break;
        }
        dismiss();
        super.onClick(view);
    }
}
