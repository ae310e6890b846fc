/*
 * Opens SettingsFestivalActivity for the tapped festival row, passing the FestivalModel and its
 * list position, with a right-to-left slide transition.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;

import java.util.ArrayList;

final class FestivalItemClickListener implements AdapterView.OnItemClickListener {

  final ArrayList festivals;

  final SettingsFestivalPlayActivity activity;

  FestivalItemClickListener(SettingsFestivalPlayActivity activity, ArrayList festivals) {
    this.activity = activity;
    this.festivals = festivals;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cast assumes every element of the raw list is a FestivalModel.
    FestivalModel model = (FestivalModel) festivals.get(position);
    Intent intent = new Intent(activity, SettingsFestivalActivity.class);
    intent.putExtra("model", model);
    // The "id" extra carries the list position, not the adapter's row id argument.
    intent.putExtra("id", position);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
  }

}
