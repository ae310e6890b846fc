/*
 * Adapter that turns a list of WeatherData entries into rows showing the city name, a location
 * marker, the current temperature and a weather icon. Rows are recycled with a CityViewHolder
 * stored as the view tag. For an auto-located entry, the city text depends on whether a resolved
 * city exists and on whether WeatherUpdater is still updating. Temperature and icon are shown only
 * when the entry has usable data.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;

import java.util.List;

public final class CityListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Indexed directly by WeatherData.getRealType(), so the order of this array must match the
     * type numbering.
     */
    static final int[] weatherIcons = new int[] { R.drawable.icon_sunny_blue, R.drawable.icon_sunny_night_blue, R.drawable.icon_cloudy_day_blue, R.drawable.icon_cloudy_night_blue, R.drawable.icon_rainy_light_blue, R.drawable.icon_rainy_middle_blue, R.drawable.icon_rainy_heavy_blue, R.drawable.icon_rainy_snow_blue, R.drawable.icon_rainy_thunder_blue, R.drawable.icon_snow_light_blue, R.drawable.icon_snow_heavy_blue, R.drawable.icon_fog_blue, R.drawable.icon_sand_storm_blue, R.drawable.icon_overcast_blue };

    public CityListAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the list and notifies observers so the list view redraws. The list must not be
     * null, because getCount calls size() on it.
     */
    public final void setItems(List items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public final void setData(List items) {
        setItems(items);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is reordered.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Row views are inflated only when there is nothing to recycle. Their child lookups are
        // cached in the holder and reused through getTag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.behind_list_item, parent, false);
            holder = new CityViewHolder((byte) 0);
            holder.cityText = (TextView) convertView.findViewById(R.id.item_city);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.item_locat_icon);
            holder.temperatureText = (FontText) convertView.findViewById(R.id.item_T);
            holder.weatherIcon = (ImageView) convertView.findViewById(R.id.item_weather);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        WeatherData weatherData = (WeatherData) this.items.get(position);
        // An auto-located entry with a resolved city shows the location marker.
        if (weatherData.isAutoLocate()) {
            if (weatherData.relCity != null) {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.cityText.setText(weatherData.relCity);
            } else {
                holder.locationIcon.setVisibility(View.INVISIBLE);
                // With no resolved city yet, the row shows a locating message while an update is
                // in progress, and a failure message otherwise.
                if (WeatherUpdater.getInstance().isUpdating()) {
                    holder.cityText.setText(R.string.main_city_locating);
                } else {
                    holder.cityText.setText(R.string.main_city_locate_failed);
                }
            }
        } else {
            holder.cityText.setText(((WeatherData) this.items.get(position)).relCity);
            holder.locationIcon.setVisibility(View.INVISIBLE);
        }
        // A current temperature of 9999 is treated like missing data, and both the temperature and
        // the icon are hidden.
        if (!weatherData.hasData || weatherData.getCurTemp() == 9999) {
            holder.temperatureText.setVisibility(View.INVISIBLE);
            holder.weatherIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.temperatureText.setVisibility(View.VISIBLE);
            holder.weatherIcon.setVisibility(View.VISIBLE);
            // For the auto-located entry, a temperature from the device sensor takes precedence
            // over the forecast value whenever a sensor is present.
            if (WeatherData.hasSensor && weatherData.isAutoLocate()) {
                holder.temperatureText.setText(String.valueOf(WeatherData.sensorTemp) + this.context.getString(R.string.degree_unit));
            } else {
                holder.temperatureText.setText(String.valueOf(weatherData.getCurTemp()) + this.context.getString(R.string.degree_unit));
            }
            ((WeatherData) this.items.get(position)).getTodayIndex();
            ImageView iconView = holder.weatherIcon;
            int realType = weatherData.getRealType();
            // Unknown weather types fall back to the first icon
            iconView.setImageResource(realType < weatherIcons.length ? weatherIcons[realType] : weatherIcons[0]);
        }
        return convertView;
    }
}
