/*
 * Applies the tapped skin. Widgets are first redrawn with the host package and position -1, then
 * with the chosen skin's package, name and position, and the list is refreshed to move the mark.
 * Afterwards it either returns a result to the widget-adding flow or checks whether a widget is
 * present.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

final class SkinUseListener
    implements android.view.View.OnClickListener
{
    final SkinAdapter adapter;
    final int position;

    SkinUseListener(SkinAdapter skinadapter, int i)
    {
        super();
        adapter = skinadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        AppConfig.getInstance().setUsePackage(App.getContext().getPackageName());
        AppConfig.getInstance().setPosition(-1);
        WidgetViewBuilder.updateAllWidgets();
        AppConfig.getInstance().setUsePackage(((SkinItem)adapter.activity.skins.get(position)).packageName);
        AppConfig.getInstance().setSkinPlug(((SkinItem)adapter.activity.skins.get(position)).name);
        AppConfig.getInstance().setPosition(position);
        adapter.activity.skinAdapter.notifyDataSetChanged();
        WidgetViewBuilder.updateAllWidgets();
        if(adapter.activity.fromAddWidget)
        {
            // -1 is the value of Activity.RESULT_OK.
            adapter.activity.setResult(-1);
            adapter.activity.showTipsOrFinish();
        } else
        {
            adapter.activity.checkWidgetAdded(position);
        }
    }
}
