/*
 * Runs on an AsyncTask background thread to fetch a weather warning for each city in AppConfig's
 * city list, then posts notifications on the main thread. One request per city goes to one of two
 * warning endpoints, chosen by the configured weather source, and the text of the first
 * WeatherWarn element becomes a WarnItem. A non-null result is shown at most once per calendar
 * day; a null result schedules a repeating alarm instead.
 */
package com.dravinex.zqWeather;

import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class WarnFetchTask extends AsyncTask {
  final WeatherChargeWarn chargeWarn;

  WarnFetchTask(WeatherChargeWarn warn) {
    chargeWarn = warn;
  }

  /**
   * Returns an array aligned with the input, where index i holds city i's warning, so a non-null
   * result means every city succeeded. Any failed network or parse step sets res to null, and it
   * stays null because a later res[i] assignment throws into the generic catch. An encoding or
   * URL-format error returns null at once.
   */
  private WarnItem[] fetchWarnData(ArrayList list) {
    // A weather source of 1 selects the first endpoint, and any other value selects the second.
    short server = 1;
    if ((list == null) || (list.size() <= 0)) {
      return null;
    }
    WarnItem res[] = new WarnItem[list.size()];
      
    for (int i = 0; i < list.size(); i++) {
      WeatherData data = (WeatherData)list.get(i);
      WarnItem item = new WarnItem(chargeWarn);
      URL url = null;
      try
      {
        String tempUrl = (AppConfig.getInstance().getWeatherSource() == server)
            ? "http://alpha.example/WeatherWarnInfoAccu/WeatherWarnAccu.aspx?city="
            : "http://beta.example/android/WeatherWarnInfo/WeatherWarnInfo.aspx?city=";
        tempUrl += URLEncoder.encode(data.relCity, "utf-8");
        tempUrl += "&prov=" + URLEncoder.encode(data.prov, "utf-8");
        tempUrl += "&1";
        LogUtil.verbose("WeatherChargeWarn","Url " + tempUrl);
        url = new URL(tempUrl);
      }
      catch(MalformedURLException e)
      {
        return null;
      }
      catch(UnsupportedEncodingException e)
      {
        return null;
      }
      catch(Exception e)
      {
        res = null;
      }
      try {          
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();         
        URLConnection conn = NetworkUtils.openConnectionCompat(url);
        conn.setConnectTimeout(30000);  
        
        InputStream is = conn.getInputStream();
        Document doc = builder.parse(is);
        NodeList list_nodelist = doc.getElementsByTagName("WeatherWarn");
        
        if((list_nodelist == null) || (list_nodelist.getLength()<=0))
        {
          res = null;
          continue;
        }       
              
        Node node = list_nodelist.item(0);
        if( !node.getNodeName().equals("WeatherWarn") )
        {
          res = null;
          continue;
        }
        // Only the first child of the first WeatherWarn element is used; an element with no child
        // throws here, which sets the whole result to null.
        LogUtil.verbose("WeatherChargeWarn","temp.data = " + node.getFirstChild().getNodeValue());
        item.warnText = node.getFirstChild().getNodeValue();
        
        
        LogUtil.verbose("WeatherChargeWarn","temp.data2 = " + item.warnText);        
        item.city = data.relCity;          
        res[i] = item;
        LogUtil.verbose("WeatherChargeWarn","getWarnData res[i].data = " + res[i].warnText);
        
      }
      catch (IOException e)
      {
        e.printStackTrace();
        res = null;
      }
      catch(Exception e)
      {
        res = null;
      }
    }
    LogUtil.verbose("WeatherChargeWarn","res");
    return res;
  }

  @Override
  protected final Object doInBackground(Object objs[]) {        
    // pending is given the same list object that AppConfig holds, and the fetch iterates over it.
    chargeWarn.pending = AppConfig.getInstance().cityList;

    return fetchWarnData(chargeWarn.pending);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    WarnItem list[] = (WarnItem[]) obj;
    if(list != null)
    {          
      Calendar cal = Calendar.getInstance();
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DATE);
      // month+1 converts Calendar's 0-based month, and no zero padding is added. The key is saved
      // before posting, so a second run on the same day returns early.
      String temp = year + "-" + (month+1) + "-" + day;
      if(AppConfig.getInstance().getLastWarnInfo().equals(temp))
      {
        return;
      }
      AppConfig.getInstance().setLastWarnInfo(temp);     
      
      for(int i=0; i<list.length; i++)
      {
        // The literal text NULL marks a city with no warning, and that city is skipped.
        if(list[i].warnText.equals("NULL"))
        {
          continue;
        }
        // Each warning posted first cancels the repeating alarm.
        chargeWarn.cancelAlarm(chargeWarn, "com.WeatherChargeWarn.push_repeat");
        
        // The first '|' piece is kept as it is, and the city name is removed from each later
        // piece; with city Xcity, "A|Xcity B|Xcity C" gives "A B C".
        String[] warn = list[i].warnText.split("\\|");
        String text = "";
        if(warn != null)
        {
          text += warn[0];
          for(int j=1; j<warn.length; j++)
          {
            warn[j] = warn[j].replace(list[i].city, "");
            text += warn[j]; 
          }
        }
        else
        {
          text = list[i].warnText;
        }
        // The notification id is taken from ID_SET_ONE at the city's index, so that array needs at
        // least as many entries as the city list.
        chargeWarn.postDialogNotification(chargeWarn, WeatherChargeWarn.ID_SET_ONE[i],chargeWarn.getString(R.string.warn_tips),text);
      }
    }
    else
    {
      chargeWarn.scheduleRepeatAlarm(chargeWarn);
    }
  }
}
