/*
 * Supplies the letter keys of the guess keyboard grid, at most 24 cells. Each cell is a newly
 * built TextView whose tag is its letter index. Keys whose index appears among the first hintNum
 * entries of letterSlotIndexes are hidden, since hints have already placed those letters.
 */
package com.dravinex.zqWeather.activity;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class KeyboardAdapter extends BaseAdapter {
    final GuessActivity activity;

    public KeyboardAdapter(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is capped at 24 cells; a shorter letters list gives that many cells instead.
        return Math.min(24, activity.letters.size());
    }

    @Override
    public Object getItem(int position) {
        // Positions are wrapped with the modulo, so an index past the list maps back into it.
        return activity.letters.get(position % activity.letters.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call rather than reusing convertView.
        TextView view = new TextView(activity);
        // The tag is the letter index. The answer-slot click handler uses it with findViewWithTag
        // to show this key again when its letter is taken out of a slot.
        view.setTag(position % activity.letters.size());
        view.setGravity(Gravity.CENTER);
        view.setText(activity.letters.get( position % activity.letters.size()));
        view.setBackgroundResource(R.drawable.selector_guess_keyboard);
        view.setTextColor(activity.getResources().getColor(R.color.main_dark_green));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        view.setPadding(0, 4, 0, 4);
        view.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT)
        );
        // INVISIBLE rather than GONE keeps the hidden key's cell, so the other keys do not shift
        // in the grid.
        for (int i = 0; i < activity.hintNum; ++i) {
            if (activity.letterSlotIndexes.get(i) == (position % activity.letters.size())) {
                view.setVisibility(View.INVISIBLE);
                break;
            }
        }
        return view;
    }
}
