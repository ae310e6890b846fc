/*
 * List adapter for mood records that also groups them into month sections for fast scrolling and
 * sticky headers. The constructor scans the list once to record where each month run begins and
 * its "year-month" name; getSectionForPosition and getPositionForSection map through that array,
 * while getHeaderId derives a yyyyMM number per row so rows of one month share a header. getView
 * draws each day as a coloured bar whose width shrinks as the feeling value grows. The section
 * arrays are built only in the constructor and are not rebuilt.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.stickylistheaders.StickyListHeadersAdapter;
import com.dravinex.zqWeather.MoodRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MoodListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
  private Context context;
  private List items;
  private SimpleDateFormat dateFormat;
  private LayoutInflater inflater;
  private String[] sectionNames;
  private int[] sectionPositions;
  /**
   * Indexed by feeling 1 to 5; entry 0 is never read by getView, which hides the icon for feeling
   * 0.
   */
  public static final int[] moodImages = { 0, R.drawable.moodline1, R.drawable.moodline2, R.drawable.moodline3, R.drawable.moodline4, R.drawable.moodline5 };
  private int screenWidth;
  private float density;

  public MoodListAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
    this.dateFormat = new SimpleDateFormat("yyyyMM");
    this.inflater = LayoutInflater.from(context);
    // Positions must be built before names, because buildSectionNames reads sectionPositions.
    this.sectionPositions = buildSectionPositions();
    this.sectionNames = buildSectionNames();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    this.screenWidth = metrics.widthPixels;
    this.density = metrics.density;
  }

  /**
   * Reads item 0 directly, so the list must hold at least one record when the adapter is built. A
   * section starts wherever the year-month key differs from the previous row; e.g. months
   * 5,5,6,6,6,7 give {0, 2, 5}, and a month that comes back later starts a new section.
   */
  private int[] buildSectionPositions() {
    ArrayList positions = new ArrayList();
    int[] firstParts = ((MoodRecord)this.items.get(0)).getDateParts();
    String lastMonth = firstParts[0] + "-" + firstParts[1];
    positions.add(Integer.valueOf(0));
    int size = this.items.size();
    for (int index = 1; index < size; index++) {
      int[] parts = ((MoodRecord)this.items.get(index)).getDateParts();
      String month = parts[0] + "-" + parts[1];
      if (!month.equals(lastMonth)) {
        positions.add(Integer.valueOf(index));
        lastMonth = month;
      }
    }
    int[] result = new int[positions.size()];
    for (int k = 0; k < positions.size(); k++)
      result[k] = ((Integer)positions.get(k)).intValue();
    return result;
  }

  /**
   * Each name comes from the first record of its section, e.g. "2023-5" with no zero padding.
   */
  private String[] buildSectionNames() {
    String[] names = new String[this.sectionPositions.length];
    for (int i = 0; i < this.sectionPositions.length; i++) {
      int[] dateParts = ((MoodRecord)this.items.get(this.sectionPositions[i])).getDateParts();
      names[i] = (dateParts[0] + "-" + dateParts[1]);
    }
    return names;
  }

  @Override
  public final View getHeaderView(int position, View convertView, ViewGroup parent)
  {
    MoodHeaderHolder holder;
    if (convertView == null) {
      holder = new MoodHeaderHolder(this);
      convertView = this.inflater.inflate(R.layout.mood_header, parent, false);
      holder.monthText = ((TextView)convertView.findViewById(R.id.head_month));
      convertView.setTag(holder);
    }
    else
    {
      holder = (MoodHeaderHolder)convertView.getTag();
    }
    int[] dateParts = ((MoodRecord)this.items.get(position)).getDateParts();
    // The header shows year and month through the date_year_month string resource.
    String title = this.context.getString(R.string.date_year_month, new Object[] { Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) });
    holder.monthText.setText(title);
    return convertView;
  }

  @Override
  public final long getHeaderId(int position)
  {
    int[] dateParts = ((MoodRecord)this.items.get(position)).getDateParts();
    // Date takes years since 1900 and a zero-based month, hence the offsets; e.g. parts {2023, 5,
    // 14} format as "202305" and return 202305, so every row of that month shares one header id.
    return Long.parseLong(this.dateFormat.format(new Date(dateParts[0] - 1900, dateParts[1] - 1, dateParts[2])));
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  /**
   * Out-of-range sections are clamped; e.g. with positions {0, 2, 5}, section 7 returns 5 and
   * section -1 returns 0.
   */
  @Override
  public final int getPositionForSection(int section) {
    if (section >= this.sectionPositions.length)
      section = this.sectionPositions.length - 1;
    else if (section < 0) {
      section = 0;
    }
    return this.sectionPositions[section];
  }

  /**
   * Returns the section before the first start that lies past position; e.g. with {0, 2, 5},
   * position 3 gives 1, position 9 gives 2 and a negative position gives -1.
   */
  @Override
  public final int getSectionForPosition(int position) {
    for (int i = 0; i < this.sectionPositions.length; i++) {
      if (position < this.sectionPositions[i])
        return i - 1;
    }
    return this.sectionPositions.length - 1;
  }

  @Override
  public final Object[] getSections() {
    return this.sectionNames;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    MoodItemHolder holder;
    if (convertView == null) {
      holder = new MoodItemHolder(this);
      convertView = this.inflater.inflate(R.layout.mood_list_item_layout, parent, false);
      holder.dayText = ((TextView)convertView.findViewById(R.id.moodDay));
      holder.moodLayout = ((RelativeLayout)convertView.findViewById(R.id.moodLayout));
      holder.moodImage = ((ImageView)convertView.findViewById(R.id.moodImg));
      holder.markImage = ((ImageView)convertView.findViewById(R.id.moodMark));
      convertView.setTag(holder);
    }
    else
    {
      holder = (MoodItemHolder)convertView.getTag();
    }
    MoodRecord record = (MoodRecord)this.items.get(position);
    int[] dateParts = record.getDateParts();
    String text = record.text;
    holder.dayText.setText(dateParts[2]+"");
    int feeling = record.feeling;
    holder.markImage.setVisibility(View.GONE);
    // Feeling -1 or 0 means no mood: the day and icon are hidden and the bar takes moodColors[0].
    if ((feeling == -1) || (feeling == 0)) {
      holder.dayText.setVisibility(View.INVISIBLE);
      holder.moodImage.setVisibility(View.INVISIBLE);
      holder.moodLayout.setBackgroundColor(MoodLineActivity.moodColors[0]);
    } else {
      holder.dayText.setVisibility(View.VISIBLE);
      holder.moodImage.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams layoutParams = holder.moodLayout.getLayoutParams();
      int maxWidth = this.screenWidth - (int)(80.0F * this.density);
      if (feeling == 0) {
        layoutParams.width = 0;
      } else {
        // Width is screen width minus 80 dp, minus 30 dp per feeling step; e.g. 1080 px at density
        // 3 with feeling 2 gives 840 - 90*2 = 660 px.
        layoutParams.width = (maxWidth - (int)(30.0F * this.density) * feeling);
      }
      int[] colors = MoodLineActivity.moodColors;
      int color;
      // Feelings outside 0 to 5 take moodColors[0].
      if ((feeling >= 0) && (feeling <= 5)) {
        color = colors[feeling];
      } else {
        color = colors[0];
      }
      holder.moodLayout.setBackgroundColor(color);
      holder.moodImage.setImageResource(moodImages[feeling]);
      // The mark is shown only for records with note text; it was hidden earlier so a recycled row
      // does not keep it.
      if (text != null)
        holder.markImage.setVisibility(View.VISIBLE);
    }
    return convertView;
  }
}
