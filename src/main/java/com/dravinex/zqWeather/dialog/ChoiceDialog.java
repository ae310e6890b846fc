/*
 * Shows a list in a selector dialog using ChoiceAdapter and closes on a tap through
 * ItemClickListener. It sizes the list container to fit at most five rows. The constructor with
 * the extra byte hides the radio buttons, and the byte's value is never read.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.List;

public final class ChoiceDialog extends SelectorDialog {

	ChoiceAdapter adapter;

	public ChoiceDialog(Context context, List list) {
		super(context, list);
		setupAdapter(true);
	}
	
	public ChoiceDialog(Context context, List list, byte b) {
		super(context, list);
		setupAdapter(false);
	}
	
	/**
	 * bChoice becomes the adapter's showRadio flag.
	 */
	private void setupAdapter(boolean bChoice) {
		adapter = new ChoiceAdapter(context, items, bChoice);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		ListView listView = this.listView;
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	    } else {
	     int totalHeight = 0;
	     int len = listAdapter.getCount();
	     // Measurement stops at five rows, and longer lists scroll inside that height.
	     len = len > 5 ? 5 : listAdapter.getCount();
	     for (int i = 0; i < len; i++) {
	      View listItem = listAdapter.getView(i, null, listView);
	      listItem.measure(0, 0); // set chrild view' width and height by
	           // system
	      totalHeight += listItem.getMeasuredHeight(); // accumulate the height
	           // of list items
	     }
	     LinearLayout vParent = (LinearLayout) findViewById(R.id.list_parent);
	     ViewGroup.LayoutParams params = vParent.getLayoutParams();
	     // The height is the rows, plus the dividers between them, plus 10 px. Three 40 px rows
	     // with 1 px dividers give 120 + 2 + 10 = 132. With no rows, len is 0 and the height is 10
	     // minus one divider.
	     params.height = totalHeight + listView.getDividerHeight()
	       * (len - 1)+10;
	     vParent.setLayoutParams(params); // reset list view' layout
	    }	    
	}

	public int getCheckedPosition() {
		return adapter.getCheckedPosition();
	}

	/**
	 * The adapter ignores positions at or past the item count.
	 */
	public void setCheckedPosition(int position) {
		adapter.setCheckedPosition(position);
		adapter.notifyDataSetChanged();
	}
}
