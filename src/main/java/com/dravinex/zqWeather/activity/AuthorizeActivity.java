/*
 * Runs an implicit-grant OAuth login in a WebView and keeps the returned token fields. On create
 * it checks j.a(this); if that fails it shows the retry alert, otherwise it reads the client id
 * and redirect URI from string resources, builds the authorize URL with a random state, builds the
 * whole screen in code and loads the URL. AuthorizeWebViewClient and AuthorizeChromeClient, given
 * this activity, handle the page; handleAuthCallback parses the redirect URL's fragment, hands
 * each field to j.a under a named key, returns result code 2 with "auth" = true and finishes.
 * Dialog ids 3 and 4 come from onCreateDialog.
 */
package com.dravinex.zqWeather.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.tencent.weibo.sdk.android.a.b.j;

import java.security.SecureRandom;

public class AuthorizeActivity extends BaseActivity {
	public static int authCount = 0;
	WebView webView;
	int retryCount = 0;
	WaitingDialog loadingDialog;
	private LinearLayout rootLayout = null;
	private String redirectUri = null;
	private String clientId = null;
	String authUrl;
	boolean authorized = false;

    /**
     * Created with this activity at construction, so it exists before onCreate runs.
     */
    Handler handler = new AuthorizeHandler(this);

	/**
	 * Precondition: s contains '#', and its fragment has at least eight '&'-separated fields, each
	 * with an '=', in a fixed order; otherwise the splits throw ArrayIndexOutOfBoundsException.
	 * Fields 0–4, 6 and 7 go to ACCESS_TOKEN, EXPIRES_IN, OPEN_ID, OPEN_KEY, REFRESH_TOKEN, NAME
	 * and NICK. Field 5 is split but its value is not kept.
	 */
	public final void handleAuthCallback(String s)
    {
        // the URL fragment carries the token fields in a fixed order
        String s1 = s.split("#")[1];
        String as[] = s1.split("&");
        String s2 = as[0].split("=")[1];
        String s3 = as[1].split("=")[1];
        String s4 = as[2].split("=")[1];
        String s5 = as[3].split("=")[1];
        String s6 = as[4].split("=")[1];
        as[5].split("=");
        String s8 = as[6].split("=")[1];
        String s9 = as[7].split("=")[1];
        Context context = getApplicationContext();
        // Nothing is handed on, and the activity stays open, unless the first field's value is
        // non-empty.
        if (s2 != null && !"".equals(s2))
        {
            Log.v("AuthorizeActivity", "expires_in:" + s3 + ",openid:" + s4 + ",systemTime:" + (System.currentTimeMillis() / 1000L));
            j.a(context, "ACCESS_TOKEN", s2);
            j.a(context, "EXPIRES_IN", s3);
            j.a(context, "OPEN_ID", s4);
            j.a(context, "OPEN_KEY", s5);
            j.a(context, "REFRESH_TOKEN", s6);
            j.a(context, "NAME", s8);
            j.a(context, "NICK", s9);
            j.a(context, "CLIENT_ID", clientId);
            // Authorization time is stored as Unix seconds, e.g. 1,700,000,000,123 ms becomes
            // "1700000000".
            j.a(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
            Toasts.makeToast(this, "授权成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("auth", true);
            // Callers see result code 2, not RESULT_OK, plus an "auth" extra set to true.
            setResult(2, intent);
            finish();
            authorized = true;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (!j.a(this))
        {
            // Without the j.a check passing, no layout or WebView is built; only the yes/no alert
            // from onCreateDialog appears.
            showDialog(4);
        } else
        {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            try
            {
                clientId = getString(R.string.qq_ClientId);
                redirectUri = getString(R.string.qq_redirectUri);
                // Missing configuration only raises a toast; the flow continues with whatever
                // values were read.
                if (clientId == null || "".equals(clientId) || redirectUri == null || "".equals(redirectUri))
                    Toasts.makeToast(this, "请在配置文件中填写相应的信息", Toast.LENGTH_SHORT).show();
                Log.d("redirectUri", redirectUri);
                // nextInt(1000) gives 0–999, so the state sent is 111–1110.
                int i = new SecureRandom().nextInt(1000) + 111;
                // response_type=token makes the server put the token in the redirect URL's
                // fragment, which is what handleAuthCallback parses.
                authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + clientId + "&response_type=token&redirect_uri=" + redirectUri + "&state=" + i;
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The waiting dialog is shown before the page starts loading.
                loadingDialog = WaitingDialog.showWaiting(this);
                WaitingDialog.setWaitingText(getString(R.string.boundle_waiting));
                loadingDialog.show();
                // A vertical root holds a coloured title bar on top and the WebView below; no XML
                // layout is used.
                rootLayout = new LinearLayout(this);
                rootLayout.setLayoutParams(layoutparams);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                layoutparams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                RelativeLayout relativelayout = new RelativeLayout(this);
                relativelayout.setLayoutParams(layoutparams1);
                relativelayout.setBackgroundColor(Color.parseColor("#2198a2"));
                relativelayout.setGravity(Gravity.NO_GRAVITY);
                TextView textview = new TextView(this);
                textview.setText("授权");
                textview.setTextColor(Color.WHITE);
                textview.setTextSize(24F);
                textview.setGravity(Gravity.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutparams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutparams2.setMargins(0, 20, 0, 20);
                textview.setLayoutParams(layoutparams2);
                relativelayout.addView(textview);
                rootLayout.addView(relativelayout);
                webView = new WebView(this);
                LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(layoutparams3);
                WebSettings websettings = webView.getSettings();
                webView.setVerticalScrollBarEnabled(true);
                websettings.setJavaScriptEnabled(true);
                websettings.setUseWideViewPort(true);
                websettings.setLoadWithOverviewMode(false);
                webView.loadUrl(authUrl);
                webView.setWebChromeClient(new AuthorizeChromeClient(this));
                webView.setWebViewClient(new AuthorizeWebViewClient(this));
                rootLayout.addView(webView);
                // setContentView comes last, after every child view has been added to rootLayout.
                setContentView(rootLayout);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

	/**
	 * Shared by every id; an id other than 3 or 4 returns whatever dialog was built before, or
	 * null if none was.
	 */
	Dialog dialog;
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 3:
			dialog = new ProgressDialog(this);
			((ProgressDialog)dialog).setMessage("加载中...");
			break;
		case 4:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("网络连接异常，是否重新连接？");
            builder.setPositiveButton("是", new AuthorizeRetryListener(this));
            builder.setNegativeButton("否", new AuthorizeCancelListener(this));
            dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On API 14 and later, back first walks the page history; at the first page, or on older
		// devices, the default back handling runs.
		if(Build.VERSION.SDK_INT >= 14 && keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()){  
			webView.goBack();
			return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }

}
