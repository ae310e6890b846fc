/*
 * Handles a tap in a ChoiceDialog list. It moves the check to the tapped row when that row differs
 * from the current one, then always closes the dialog, so tapping the checked row just closes it.
 */
package com.dravinex.zqWeather.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ChoiceDialog owner;
	
	ItemClickListener(ChoiceDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position != owner.adapter.getCheckedPosition()) {
			owner.adapter.setCheckedPosition(position);
			owner.adapter.notifyDataSetChanged();
		}
		owner.dismiss();
	}
}
