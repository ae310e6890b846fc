/*
 * Answers connectivity questions through ConnectivityManager and opens URL connections for the
 * rest of the app. Below API level 14, openConnectionCompat asks getApnType to classify the active
 * mobile access point and routes codes 4 and 5 through an HTTP proxy on port 80; all other codes
 * connect directly. getNetworkType and isNetworkConnected are independent checks: the first looks
 * at the active network of a given context, the second at all networks via the application
 * instance.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkUtils
{
    /**
     * Returns 1 for mobile, 2 for Wi-Fi, and 0 when nothing is active or the active network is of
     * another type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return 0;
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        return 0;
    }
    
    public static URLConnection openConnectionCompat(final URL url) throws IOException {
        URLConnection urlConnection;
        // On API 14 and above, the connection always opens directly without the APN check.
        if (Build.VERSION.SDK_INT < 14) {
            final int apnType = getApnType(App.getContext());
            LogUtil.verbose("NetworkUtils", "checkNetworkType:" + apnType);
            if (apnType == 4) {
                urlConnection = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", 80)));
            }
            else if (apnType == 5) {
                urlConnection = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", 80)));
            }
            else {
                urlConnection = url.openConnection();
            }
        }
        else {
            urlConnection = url.openConnection();
        }
        return urlConnection;
    }
    
    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; returns false when
     * the service or the list is null, or when none is connected.
     */
    public static boolean isNetworkConnected() {
        boolean b = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager)App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                int n = 0;
                while (true) {
                    b = false;
                    if (n >= allNetworkInfo.length) {
                        break;
                    }
                    if (allNetworkInfo[n].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                    ++n;
                }
            }
        }
        return b;
    }
    
    // Returns 4 or 5 for mobile APNs that need an HTTP proxy, 6 otherwise
    private static int getApnType(final Context context) {
        try {
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, Wi-Fi, other non-mobile types and any exception all end in 6,
            // which openConnectionCompat treats as a direct connection.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                LogUtil.info("NetworkUtils", "");
                return 6;
            }
            int type;
            if ((type = activeNetworkInfo.getType()) == ConnectivityManager.TYPE_WIFI) {
                LogUtil.info("NetworkUtils", "=====================>wifi\u7f51\u7edc");
                return 6;
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // For mobile networks the preferred APN row is read first, and a non-empty user
                // column starting with ctwap yields 5; an empty cursor makes getString throw, and
                // the catch turns that into 6.
                final Cursor query = context.getContentResolver().query(NetworkUtils.PREFERRED_APN_URI, null, null, null, null);
                String extraInfo;
                String s;
                if (query != null) {
                    query.moveToFirst();
                    s = query.getString(query.getColumnIndex("user"));
                    if (!TextUtils.isEmpty(s)) {
                        LogUtil.info("NetworkUtils", "" + query.getString(query.getColumnIndex("proxy")));
                        if (s.startsWith("ctwap")) {
                            LogUtil.info("NetworkUtils", "");
                            query.close();
                            return 5;
                        }
                    }
                    query.close();
                }
                // Otherwise the lowercased extra info of the network is compared with known APN
                // names, uniwap among them, and a match returns 4.
                extraInfo = activeNetworkInfo.getExtraInfo();
                LogUtil.info("", "netMode ================== " + extraInfo);
                if (extraInfo != null) {
                    s = extraInfo.toLowerCase();
                    if (s.equals("") || s.equals("") || s.equals("uniwap")) {
                        LogUtil.info("", "");
                        return 4;
                    }
                }
                return 6;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 6;
        }
        return 6;
    }
    
    /**
     * Content URI of the preferred carrier APN row that getApnType queries.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    
}
