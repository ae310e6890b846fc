/*
 * Cursor adapter for city rows that draws a city's name in a selected colour when its id is in the
 * supplied id array. It also switches each row between a compact centred layout and an expanded
 * left-aligned one. It starts with no cursor, so it shows no rows until one is supplied.
 * setSelectedIds and setExpanded only store state, and that state takes effect the next time rows
 * are bound.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class CityCursorAdapter extends SimpleCursorAdapter {
    private boolean expanded = false;
    private ColorStateList normalColor;
    private int[] selectedIds = null;
    private ColorStateList selectedColor;

    public CityCursorAdapter(Context context, String[] strings, int[] ints) {
        super(context, R.layout.city_item, null, strings, ints);
        this.normalColor = context.getResources().getColorStateList(R.color.selector_behind_list_item_city_bg);
        this.selectedColor = context.getResources().getColorStateList(R.color.selector_behind_list_item_city_selected_bg);
    }

    public final void setExpanded(boolean state) {
        this.expanded = state;
    }

    public final void setSelectedIds(int[] ids) {
        this.selectedIds = ids;
    }

    /**
     * Linear scan over every id with no early exit. A null or empty array yields false, and
     * duplicate ids make no difference.
     */
    public final boolean containsCity(int id) {
        if (this.selectedIds == null || this.selectedIds.length <= 0) {
            return false;
        }
        boolean selected = false;
        for (int res_id : this.selectedIds) {
            if (res_id == id) {
                selected = true;
            }
        }
        return selected;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rl = (RelativeLayout) super.getView(position, convertView, parent);
        LinearLayout linearLayout = (LinearLayout) rl.findViewById(R.id.city_layout);
        TextView city_item_city = (TextView) rl.findViewById(R.id.city_item_city);
        TextView city_id = (TextView) rl.findViewById(R.id.city_id);
        // The city id is read back from the bound city_id text view, so that column must hold
        // integer text or parsing throws NumberFormatException.
        if (this.selectedIds == null || !containsCity(Integer.valueOf(city_id.getText().toString()).intValue())) {
            city_item_city.setTextColor(this.normalColor);
        } else {
            city_item_city.setTextColor(this.selectedColor);
        }
        // Expanded rows are left-aligned and show the extra text and province views. Compact rows
        // centre the layout and use GONE, so the hidden views take no space.
        if (this.expanded) {
            linearLayout.setGravity(Gravity.LEFT);
            rl.findViewById(R.id.city_item_text).setVisibility(View.VISIBLE);
            rl.findViewById(R.id.city_item_province).setVisibility(View.VISIBLE);
        } else {
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rl.findViewById(R.id.city_item_text).setVisibility(View.GONE);
            rl.findViewById(R.id.city_item_province).setVisibility(View.GONE);
        }
        return rl;
    }
}
