/*
 * Handles taps on help entries. For the first five children of group 0, it toggles an inline
 * child_detail panel and tracks each one's open state in its own boolean field on the activity.
 * Opening a panel fills it with string resources and with images from
 * activity.imageResIds[childPosition], then fades it in. Closing a panel hides it. Children of any
 * other group always have the panel hidden. The click is always reported as handled.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

final class HelpChildClickListener implements ExpandableListView.OnChildClickListener {

  final SettingsHelpActivity activity;

  HelpChildClickListener(SettingsHelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // A 300 ms fade from 30% to full opacity is used when a panel is opened.
    AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
    animation.setDuration(300L);
    // These views come from the tapped child's own layout, so a recycled row is simply refilled.
    TextView textView1 = (TextView) v.findViewById(R.id.text_1);
    TextView textView2 = (TextView) v.findViewById(R.id.text_2);
    ImageView image1 = (ImageView) v.findViewById(R.id.image_1);
    ImageView image2 = (ImageView) v.findViewById(R.id.image_2);
    if (groupPosition == 0) {
      switch (childPosition) {
        case 0:
          // The flag alternates on each tap. A first tap sees false, shows the panel and sets
          // true; a second tap hides the panel and sets false.
          if (activity.faq360Expanded) {
            v.findViewById(R.id.child_detail).setVisibility(View.GONE);
            activity.faq360Expanded = false;
          } else {
            v.findViewById(R.id.child_detail).setVisibility(View.VISIBLE);
            textView1.setText(activity.getResources().getString(R.string.ss_1));
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(activity.getResources().getString(R.string.ss_2));
            // Row 0 of imageResIds supplies both images here; each case uses the row equal to its
            // child position, with column 0 for the first image and column 1 for the second.
            image1.setImageResource(activity.imageResIds[0][0]);
            image2.setVisibility(View.VISIBLE);
            image2.setImageResource(activity.imageResIds[0][1]);
            v.findViewById(R.id.child_detail).startAnimation(animation);
            activity.faq360Expanded = true;
          }
          break;
        // This entry has one text and one image, so the second text and image are hidden to avoid
        // showing content left over from another entry in a recycled view.
        case 1:
          if (activity.faqQqExpanded) {
            v.findViewById(R.id.child_detail).setVisibility(View.GONE);
            activity.faqQqExpanded = false;
          } else {
            v.findViewById(R.id.child_detail).setVisibility(View.VISIBLE);
            textView1.setText(activity.getResources().getString(R.string.qq));
            textView2.setVisibility(View.GONE);
            image1.setImageResource(activity.imageResIds[1][0]);
            image2.setVisibility(View.GONE);
            v.findViewById(R.id.child_detail).startAnimation(animation);
            activity.faqQqExpanded = true;
          }
          break;
        // Same two-text, two-image pattern as case 0, using lbe strings and imageResIds row 2.
        case 2:
          if (activity.faqLbeExpanded) {
            v.findViewById(R.id.child_detail).setVisibility(View.GONE);
            activity.faqLbeExpanded = false;
          } else {
            v.findViewById(R.id.child_detail).setVisibility(View.VISIBLE);
            textView1.setText(activity.getResources().getString(R.string.lbe_1));
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(activity.getResources().getString(R.string.lbe_2));
            image1.setImageResource(activity.imageResIds[2][0]);
            image2.setVisibility(View.VISIBLE);
            image2.setImageResource(activity.imageResIds[2][1]);
            v.findViewById(R.id.child_detail).startAnimation(animation);
            activity.faqLbeExpanded = true;
          }
          break;
        // Same pattern, using ds strings and imageResIds row 3.
        case 3:
          if (activity.faqDsExpanded) {
            v.findViewById(R.id.child_detail).setVisibility(View.GONE);
            activity.faqDsExpanded = false;
          } else {
            v.findViewById(R.id.child_detail).setVisibility(View.VISIBLE);
            textView1.setText(activity.getResources().getString(R.string.ds_1));
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(activity.getResources().getString(R.string.ds_2));
            image1.setImageResource(activity.imageResIds[3][0]);
            image2.setVisibility(View.VISIBLE);
            image2.setImageResource(activity.imageResIds[3][1]);
            v.findViewById(R.id.child_detail).startAnimation(animation);
            activity.faqDsExpanded = true;
          }
          break;
        // Same pattern, using miui strings and imageResIds row 4.
        case 4:
          if (activity.faqMiuiExpanded) {
            v.findViewById(R.id.child_detail).setVisibility(View.GONE);
            activity.faqMiuiExpanded = false;
          } else {
            v.findViewById(R.id.child_detail).setVisibility(View.VISIBLE);
            textView1.setText(activity.getResources().getString(R.string.miui_1));
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(activity.getResources().getString(R.string.miui_2));
            image1.setImageResource(activity.imageResIds[4][0]);
            image2.setVisibility(View.VISIBLE);
            image2.setImageResource(activity.imageResIds[4][1]);
            v.findViewById(R.id.child_detail).startAnimation(animation);
            activity.faqMiuiExpanded = true;
          }
          break;
        // Group-0 children beyond index 4 leave the view unchanged.
        default:
          break;
      }
    } else {
      // Any group other than 0 forces the panel hidden on every tap.
      v.findViewById(R.id.child_detail).setVisibility(View.GONE);
    }
    // Returning true marks the click as consumed by this listener.
    return true;
  }

}
