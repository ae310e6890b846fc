/*
 * Records the tapped group in activity.selectedGroup, which HelpAdapter reads to fade in that
 * group's children. It returns false so ExpandableListView still expands or collapses the group
 * normally.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class HelpGroupClickListener implements ExpandableListView.OnGroupClickListener {

  final SettingsHelpActivity activity;

  HelpGroupClickListener(SettingsHelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    activity.selectedGroup = groupPosition;
    return false;
  }

}
