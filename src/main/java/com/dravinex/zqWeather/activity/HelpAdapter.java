/*
 * Supplies the help screen's expandable list. Group titles come from one array, and each group's
 * children come from the matching row of a two-dimensional array. Groups 0 and 1 are drawn orange
 * and the rest in the normal settings text color. HelpGroupClickListener records the tapped group
 * in activity.selectedGroup. The children of that group then fade in, and the field is reset to -1
 * once its last child has been drawn.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class HelpAdapter extends BaseExpandableListAdapter {
  
  private String[] groups = null;

  /**
   * children[g] holds the texts for group g, so it needs at least as many rows as groups has
   * entries.
   */
  private String[][] children = null;

  private LayoutInflater inflater = null;
  
  final SettingsHelpActivity activity;

  public HelpAdapter(SettingsHelpActivity activity, Context context, String[] groups,
      String[][] children) {
    this.activity = activity;
    this.groups = groups;
    this.children = children;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return children[groupPosition][childPosition];
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    // A fresh 300 ms fade from 30% to full opacity is built on every call.
    AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
    animation.setDuration(300L);
    if (convertView == null)
      convertView = inflater.inflate(R.layout.help_child_item, null);
    TextView textView = (TextView) convertView.findViewById(R.id.child);
    // Every branch sets the same text. Only the last branch also hides child_detail: it is reached
    // for groups other than 0, and for group-0 children past index 5.
    if ((groupPosition == 0) && (childPosition == 0)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else if ((groupPosition == 0) && (childPosition == 1)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else if ((groupPosition == 0) && (childPosition == 2)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else if ((groupPosition == 0) && (childPosition == 3)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else if ((groupPosition == 0) && (childPosition == 4)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else if ((groupPosition == 0) && (childPosition == 5)) {
      textView.setText(getChild(groupPosition, childPosition).toString());
    } else {
      textView.setText(getChild(groupPosition, childPosition).toString());
      convertView.findViewById(R.id.child_detail).setVisibility(View.GONE);
    }
    // Resetting selectedGroup to -1 after the last child stops later redraws of the same group,
    // such as while scrolling, from fading in again.
    if (groupPosition == activity.selectedGroup) {
      convertView.startAnimation(animation);
      if (isLastChild) {
        activity.selectedGroup = -1;
      }
    }
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // The child count is the length of that group's row, so a null row throws.
    return children[groupPosition].length;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups[groupPosition];
  }

  @Override
  public int getGroupCount() {
    return groups.length;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    if (convertView == null)
      convertView = inflater.inflate(R.layout.help_group_item, null);
    TextView textView = (TextView) convertView.findViewById(R.id.question);
    if (textView != null) {
      textView.setText(getGroup(groupPosition).toString());
    }
    // Groups 0 and 1 get sub_orange and every other group gets settings_item_text; recycled views
    // always have their color reset here.
    if (groupPosition == 0) {
      textView.setTextColor(activity.getResources().getColor(R.color.sub_orange));
    } else if (groupPosition == 1) {
      textView.setTextColor(activity.getResources().getColor(R.color.sub_orange));
    } else {
      textView.setTextColor(activity.getResources().getColor(R.color.settings_item_text));
    }
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    // Positions serve as ids, and they are stable because the arrays are fixed after construction.
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Children must be selectable for HelpChildClickListener to receive their clicks.
    return true;
  }
}
