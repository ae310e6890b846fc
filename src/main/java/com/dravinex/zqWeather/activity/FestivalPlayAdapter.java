/*
 * Binds a list of FestivalModel objects to rows showing each festival's title and end date. It
 * reuses recycled rows through a FestivalPlayViewHolder stored in the row's tag, so the view
 * lookups run only once per inflated row.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;

import java.util.List;

public final class FestivalPlayAdapter extends BaseAdapter {
  private Context context;

  private List festivals;

  private LayoutInflater inflater;

  public FestivalPlayAdapter(Context context, List festivals) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.festivals = festivals;
  }

  @Override
  public int getCount() {
    return festivals.size();
  }

  @Override
  public Object getItem(int position) {
    return festivals.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row id is simply the position, so ids change if the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FestivalPlayViewHolder holder;
    // A new row is inflated only when none is recycled; its holder is kept in the tag and read
    // back on reuse.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_festival_play, parent, false);
      holder = new FestivalPlayViewHolder();
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.date = (TextView) convertView.findViewById(R.id.date);
      convertView.setTag(holder);
    } else {
      holder = (FestivalPlayViewHolder) convertView.getTag();
    }

    holder.title.setText(((FestivalModel) festivals.get(position)).getTitle());
    // The end time is split on "-" and shown as month/day, so "2014-10-01" displays "10/01". Fewer
    // than three parts throws ArrayIndexOutOfBoundsException.
    String[] time = ((FestivalModel) festivals.get(position)).getEndTime().split("-");
    holder.date.setText(context.getString(R.string.date_end, new StringBuilder().append(time[1])
        .append("/").append(time[2]).toString()));
    return convertView;
  }
}
