/*
 * Holds the preview, mark, name and three button views of one skin row so that SkinAdapter can
 * rebind it.
 */
package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class SkinLoader
{
    ImageView markView;
    TextView deleteView;
    TextView downloadView;
    TextView nameView;
    ImageView previewView;
    TextView useView;

    SkinLoader()
    {
        super();
    }
}
