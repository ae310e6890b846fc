/*
 * Fetches a profile URL on a background thread and finishes the binding flow on the main thread.
 * The response's data.name becomes QqLoginStore.userName and is saved together with the cached
 * nickname and avatar. The owner's waiting dialog is then closed, and unless the user cancelled
 * it, bindingCallback receives 2 or a failure toast is shown.
 */
package com.dravinex.zqUtil.share;

import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.growUp.QqLoginStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoTask extends AsyncTask {
    final QQHelper owner;
    
    UserInfoTask(final QQHelper owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Reads only the first URL, in 4096-byte chunks until the end of the stream, and decodes with
     * the platform default charset; malformed URLs and I/O errors return null.
     */
    private static String fetchUrl(final String... array) {
        try {
            final InputStream inputStream = NetworkUtils.openConnectionCompat(new URL(array[0])).getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] b = new byte[4096];
            while (true) {
                final int read = inputStream.read(b);
                if (read == -1) {
                    break;
                }
                bytes.write(b, 0, read);
            }
            return new String(bytes.toByteArray());
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            return null;
        }
    }
    
    @Override
    protected final  Object doInBackground(final Object[] array) {
        return fetchUrl((String[])array);
        
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        super.onPostExecute((Object)s);
        // Any non-null body counts as received, even when the JSON has no data.name.
        boolean received = false;
        if (s != null) {
            System.out.println(s);
            received = true;
            try {
                QqLoginStore.userName=new JSONObject(s)
                    .getJSONObject("data").getString("name");
                QqLoginStore.save(this.owner.activity,QqLoginStore.userName,QqLoginStore.nickName,QqLoginStore.headUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog is dismissed only if it is still showing, and then cleared so later checks
        // find no dialog.
        if (this.owner.loadingDialog != null && this.owner.loadingDialog.isShowing()) {
            this.owner.loadingDialog.dismiss();
            this.owner.loadingDialog = null;
        }
        // After a cancel, neither the callback nor the failure toast fires.
        if (!this.owner.cancelled) {
            if (received) {
                if (this.owner.bindingCallback != null) {
                    this.owner.bindingCallback.onResult(2);
                }
            }
            else {
                Toasts.makeToastRes(this.owner.activity, R.string.binding_failure).show();
            }
        }
    }
}
