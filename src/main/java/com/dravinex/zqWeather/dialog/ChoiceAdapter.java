/*
 * Backs a single-choice list. It wraps a list of items, tracks one checked index, and renders each
 * row with a radio button that is checked only for that index. Rows are inflated once and reused
 * through a ViewHolder kept in the view's tag. setCheckedPosition changes the selection and
 * redraws the list, and the radio can be hidden for plain pick lists.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list unless it is given null, so getCount returns 0 instead of
	 * failing on a null list.
	 */
	private List items = new ArrayList();

	private LayoutInflater inflater;
	private int buttonDrawable = 0;
	/**
	 * Starts at 0, so the first row shows as checked until the position is set.
	 */
	private int checkedPosition = 0;
	private boolean showRadio = true;

	public int getCheckedPosition() {
		return checkedPosition;
	}

	public void setCheckedPosition(int position) {
		// An index at or past the end is ignored and leaves the selection unchanged.
		if (position >= items.size()) {
			return;
		}
		checkedPosition = position;
		this.notifyDataSetChanged();
	}

	public ChoiceAdapter(Context context, List items, boolean showRadio) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buttonDrawable = R.drawable.selector_radiobutton;
		if (items != null) {
			this.items = items;
		}
		this.showRadio = showRadio;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.choice_radiobutton_list_item, viewgroup, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.radio = (RadioButton) convertView.findViewById(R.id.radiobutton);
			convertView.setTag(holder);
			if (this.buttonDrawable != 0) {
				holder.radio.setButtonDrawable(this.buttonDrawable);
			}
			if (!showRadio) {
				// INVISIBLE rather than GONE keeps the radio's space in the row.
				holder.radio.setVisibility(View.INVISIBLE);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled row may still show the check of the row it last
		// held.
		holder.radio.setChecked(checkedPosition == i);
		Object itemItem = getItem(i);
		// CharSequence items are passed as-is, so their styling spans survive. Any other item
		// falls back to toString, which fails on a null item.
		if (itemItem instanceof CharSequence) {
			holder.text.setText((CharSequence) itemItem);
		} else {
			holder.text.setText(itemItem.toString());
		}

		return convertView;
	}

}
