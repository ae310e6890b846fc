/*
 * Fetches the skin list text in the background while a progress view is shown. If the fetch works,
 * it saves the text, parses it into the activity's skins and redraws the list. A failed fetch only
 * hides the progress view and leaves the current list as it was.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class SkinFetchTask extends AsyncTask
{
    final SkinPlugActivity activity;

    SkinFetchTask(SkinPlugActivity plugactivity)
    {
        super();
        activity = plugactivity;
    }

    /**
     * Reads the whole response from urls[0] into memory in 4096-byte chunks, allowing 5 s to
     * connect and 20 s per read; any exception is printed and gives null.
     */
    private static String fetchSkinJson(String... urls)
    {
        try {
            URLConnection urlconnection = NetworkUtils.openConnectionCompat(new URL(urls[0]));
            urlconnection.setConnectTimeout(5000);
            urlconnection.setReadTimeout(20000);
            InputStream inputstream = urlconnection.getInputStream();
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            byte buffer[] = new byte[4096];
            for(;;)
            {
                int j = inputstream.read(buffer);
                if(j == -1)
                    return new String(bytestream.toByteArray());
                bytestream.write(buffer, 0, j);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Only the first parameter is used, as the URL.
        return fetchSkinJson((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String) obj;
        activity.findViewById(R.id.skin_progress).setVisibility(View.INVISIBLE);
        if(s != null)
        {
            SkinPlugActivity.saveSkinList(s);
            activity.parseSkinList(s);
            activity.skinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.findViewById(R.id.skin_progress).setVisibility(View.VISIBLE);
    }
}
