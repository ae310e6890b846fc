/*
 * Lists festivals from Festivalhandler.queryFestivals in a ListView, shows the empty view when
 * there are none, and opens a tapped item through FestivalItemClickListener.
 */
package com.dravinex.zqWeather.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.Festival.Festivalhandler;

import java.util.ArrayList;

public class SettingsFestivalPlayActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_festival_play);

        this.findViewById(R.id.about_back).setOnClickListener(new FestivalPlayBackListener(this));

        // Called each time the screen is created, before the festival list is queried.
        Festivalhandler.saveTimeFlag();

        ArrayList list = Festivalhandler.queryFestivals(this);
        FestivalPlayAdapter adapter = new FestivalPlayAdapter(this,list);
        listView = (ListView) findViewById(R.id.listViewId);
        listView.setAdapter(adapter);
        // Shown in place of the list when queryFestivals returns no rows.
        listView.setEmptyView(findViewById(R.id.empty));
        // The adapter and the click listener share one list, so a clicked position maps to the row
        // shown.
        listView.setOnItemClickListener(new FestivalItemClickListener(this, list));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
