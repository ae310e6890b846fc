/*
 * Shows cities from a bundled SQLite database in a grid and filters them by search text. The
 * constructor extracts city.db and opens it for reading. applyFilter then queries the CITY table
 * and hands the cursor to the given adapter. With no search it shows a three-column centered grid
 * of the cities with orderid below 34; with a search it shows a one-column left-aligned list of
 * matches.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.almanac.CityDbHelper;
import com.dravinex.zqUtil.log.LogUtil;

public class CityPickGridView extends GridView
{
    private static final String TAG = "CityPickGridView";
    
    private Context context;
    private SQLiteDatabase database;
    
    /**
     * __fts__ joins the pinyin and name fields of the city and its province, with a caret before
     * each field, so a search can be tied to the start of any field.
     */
    private static final String[] PROJECTION = {
            "_id",
            "cityname",
            "province",
            "cityname||'-'||province as __tfs__",
            "'^' || py || '^' || cityname || '^' || pinyin ||'^' || pyprovince || '^' || province || '^' || pinyinprovince as __fts__" };

    public CityPickGridView(Context context)
    {
        this(context, null);
    }
    
    public CityPickGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        
        try
        {
            CityDb.extractDatabase(context, "city.db");
            CityDbHelper cityDbHelper = new CityDbHelper(context, "city.db");
            database = cityDbHelper.getReadableDatabase();
        }
        catch (SQLiteException e)
        {
            LogUtil.error(TAG, "can not open database: city.db", e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void applyFilter(CityCursorAdapter adapter, String search)
    {
        String where = null;
        String[] args = null;
        
        if (search != null && search.length() > 0)
        {
            LogUtil.verbose(TAG, "Set search: " + search);

            where = "__fts__ like ?";
            
            // The pattern %^text% matches only where the text follows a caret, that is, at the
            // start of a field, so "bei" matches a field beginning with bei but not one that has
            // it mid-word. The localized string R.string.s_city is removed from the search first.
            args = new String[]{
                    "%^" + search.replace(context.getString(R.string.s_city), "") + "%"
            };
            
            this.setNumColumns(1);
            this.setGravity(Gravity.LEFT);

            adapter.setExpanded(true);
        }
        else
        {
            where = "orderid < 34";
            
            this.setNumColumns(3);
            this.setGravity(Gravity.CENTER);

            adapter.setExpanded(false);
        }
        
        // Rows come back ordered by orderid in both modes; __tfs__ gives each row as
        // city-province.
        Cursor cursor = database.query("CITY", PROJECTION, where, args, null, null, "orderid");
        
        adapter.changeCursor(cursor);
        
        this.setAdapter(adapter);
    }
}
