/*
 * Feeds the flower shop grid. Each cell shows a species' sample image, tip and name, plus either
 * an unlocked mark or a lock with the token cost. Rows reuse inflated views through a
 * ShopViewHolder stored as the view tag. Flower data is read from flowerManager at bind time, so
 * notifyDataSetChanged after an unlock redraws the new state.
 */
package com.dravinex.zqWeather.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

final class ShopAdapter extends BaseAdapter
{
    final ShopActivity activity;
    /**
     * Holder of the most recently bound row; it is reassigned on every getView call and used only
     * within that call.
     */
    private ShopViewHolder holder;

    ShopAdapter(ShopActivity shopactivity)
    {
        super();
        activity = shopactivity;
    }

    @Override
    public final int getCount()
    {
        // The count is fixed at 18, so getFlowers() and FlowerSpecies.sampleImages must each have
        // at least 18 entries, or getView fails with an index error.
        return 18;
    }

    @Override
    public final Object getItem(int i)
    {
        // No item object is exposed; the click handlers look up the species by position in
        // flowerManager instead.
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
            holder = new ShopViewHolder(activity);
            itemView = LayoutInflater.from(activity.context).inflate(R.layout.flower_shop_item, null);
            holder.typeIcon = (ImageView)itemView.findViewById(R.id.flower_type);
            holder.tipView = (TextView)itemView.findViewById(R.id.flower_tip);
            holder.nameView = (TextView)itemView.findViewById(R.id.flower_name);
            holder.unlockIcon = (ImageView)itemView.findViewById(R.id.flower_is_unlock);
            holder.tokenIcon = (ImageView)itemView.findViewById(R.id.flower_token_icon);
            holder.unlockNumberView = (TextView)itemView.findViewById(R.id.flower_unlock_number);
            itemView.setTag(holder);
        } else
        {
            holder = (ShopViewHolder)view.getTag();
            itemView = view;
        }
        FlowerSpecies flowerspecies = (FlowerSpecies)activity.flowerManager.getFlowers().get(i);
        // sampleImages is indexed by position here, so the order of the flower list must match the
        // order of the images.
        holder.typeIcon.setImageResource(FlowerSpecies.sampleImages[i]);
        holder.tipView.setText(flowerspecies.tip);
        holder.nameView.setText(flowerspecies.name);
        if(flowerspecies.unlocked)
        {
            holder.unlockIcon.setImageResource(R.drawable.unlock);
            holder.tokenIcon.setVisibility(View.GONE);
            holder.unlockNumberView.setVisibility(View.GONE);
        } else
        {
            holder.unlockIcon.setImageResource(R.drawable.lock);
            holder.tokenIcon.setVisibility(View.VISIBLE);
            holder.unlockNumberView.setVisibility(View.VISIBLE);
            // Locked cells show the token icon and the cost, for example "100" for a scoreNeeded
            // of 100; unlocked cells hide both.
            holder.unlockNumberView.setText(String.valueOf(flowerspecies.scoreNeeded));
        }
        return itemView;
    }
}
