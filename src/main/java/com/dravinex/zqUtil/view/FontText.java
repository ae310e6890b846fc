/*
 * A TextView that can take its typeface from a font file in the app assets, named by the fontName
 * attribute in the layout. The one-argument constructor skips this step and keeps the default
 * typeface.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * 应用字库TextView控件
 */
public class FontText extends TextView
{
    private static final String FONT_DIR = "fonts" + File.separator;

    private String fontName;
    private Typeface typeface;

    public FontText(Context context)
    {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadFont(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadFont(context, attrs);
    }

    private void loadFont(Context context, AttributeSet attrs)
    {
        // With no fontName attribute the default typeface stays. A name that cannot be loaded from
        // assets/fonts/ ends in a RuntimeException naming this class.
        fontName = attrs.getAttributeValue("com.dravinex.view/fontText", "fontName");
        if (fontName != null)
        {
            try
            {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontName);
                setTypeface(typeface, Typeface.NORMAL);
            }
            catch (Exception e)
            {
                throw new RuntimeException(getClass().getName() + ": Typeface file name must right");
            }
        }
    }
}
