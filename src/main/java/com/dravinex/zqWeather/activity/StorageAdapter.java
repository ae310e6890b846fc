/*
 * Feeds the flower storage grid, with one extra leading cell that opens the shop. Stored flowers
 * come from the activity's items list, offset by one position, and each shows its species image
 * and score in a bottle. Views are reused through a StorageViewHolder kept as the row tag.
 */
package com.dravinex.zqWeather.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

public final class StorageAdapter extends BaseAdapter
{
    final StorageActivity activity;
    /**
     * Number of flower cells; it is set only in the constructor.
     */
    private int count;
    private StorageViewHolder holder;

    public StorageAdapter(StorageActivity storageactivity, int i)
    {
        super();
        activity = storageactivity;
        count = i;
    }

    @Override
    public final int getCount()
    {
        // One more than count to make room for the shop cell: a count of 3 gives 4 cells, and cell
        // 2 shows items.get(1).
        return count + 1;
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView;
        if(view == null)
        {
            holder = new StorageViewHolder(activity);
            itemView = LayoutInflater.from(activity.context).inflate(R.layout.flower_depot_item, null);
            holder.typeView = (ImageView)itemView.findViewById(R.id.flower_type);
            holder.bgView = (ImageView)itemView.findViewById(R.id.flower_bg);
            holder.freshView = (ImageView)itemView.findViewById(R.id.flower_fresh);
            holder.numberView = (TextView)itemView.findViewById(R.id.flower_number);
            itemView.setTag(holder);
        } else
        {
            holder = (StorageViewHolder)view.getTag();
            itemView = view;
        }
        // The first cell links to the shop; the others show stored flowers
        if(i == 0)
        {
            holder.bgView.setImageResource(R.drawable.flower_petal_stop);
            holder.freshView.setVisibility(View.VISIBLE);
            holder.numberView.setVisibility(View.INVISIBLE);
            holder.typeView.setVisibility(View.GONE);
        } else
        {
            FlowerSpecies flowerspecies = (FlowerSpecies)activity.items.get(i - 1);
            holder.bgView.setImageResource(R.drawable.storage_bollte);
            holder.freshView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(String.valueOf(flowerspecies.score));
            holder.typeView.setVisibility(View.VISIBLE);
            // sampleImages is indexed by the species' own index, not by the cell position.
            holder.typeView.setImageResource(FlowerSpecies.sampleImages[flowerspecies.index]);
        }
        // Once isPrefShopNew is true, the fresh badge is hidden; it is made visible only on cell 0
        // anyway.
        if(AppConfig.getInstance().isPrefShopNew())
            holder.freshView.setVisibility(View.GONE);
        return itemView;
    }
}
