/*
 * Collects an email, nickname and password for registration, or an email and password for login,
 * and switches between the two forms with tab views, opening on the register form. Each submit
 * validates the fields in a fixed order and shows only the first failing message. It then checks
 * connectivity, shows a waiting dialog, and starts a RegisterTask or LoginTask with a query URL
 * whose password part is the MD5 hex of the password. The dialog's cancel listener is given the
 * running task, and the last saved login email and password are prefilled.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.UserDataSync;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;

	private EditText registerEmailInput;

	private EditText registerNickInput;

	EditText registerPasswordInput;

	private EditText loginEmailInput;

	private EditText loginPasswordInput;

    private TextView forgetPasswordView;

    /**
     * Swaps the underline markers and forms; the tab_login case in onClick does the reverse.
     */
    private void showRegisterTab() {

        findViewById(R.id.tab_login_index).setVisibility(View.INVISIBLE);
        findViewById(R.id.tab_register_index).setVisibility(View.VISIBLE);

        findViewById(R.id.email_login).setVisibility(View.GONE);
        findViewById(R.id.email_register).setVisibility(View.VISIBLE);
    }

    final void showMessage(int resId) {

        Toasts.makeToastRes(this, resId).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 0 is RESULT_CANCELED, so a caller gets a cancelled result unless another one is set
        // later.
        setResult(0);

        scrollView = (ScrollView) findViewById(R.id.email_content);
        // setOverScrollMode exists from API level 9, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        registerEmailInput = (EditText) findViewById(R.id.register_email);
        registerNickInput = (EditText) findViewById(R.id.register_nick);
        registerPasswordInput = (EditText) findViewById(R.id.register_password);

        loginEmailInput = (EditText) findViewById(R.id.login_email);
        loginPasswordInput = (EditText) findViewById(R.id.login_password);

        forgetPasswordView = (TextView) findViewById(R.id.login_forget_password);
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordView.setOnClickListener(this);

        findViewById(R.id.email_back).setOnClickListener(this);
        findViewById(R.id.tab_register).setOnClickListener(this);
        findViewById(R.id.tab_login).setOnClickListener(this);
        findViewById(R.id.register_complete).setOnClickListener(this);
        findViewById(R.id.login_login).setOnClickListener(this);

        CheckBox showPassword = (CheckBox) findViewById(R.id.register_show_password);
        showPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        String lastLoginEmailString = AppConfig.getInstance().getLastLoginEmail();
        // Prefills only when an earlier login email was stored, and places the cursor at the end
        // of the email.
        if (lastLoginEmailString != null) {
            loginEmailInput.setText(AppConfig.getInstance().getLastLoginEmail());
            loginEmailInput.setSelection(lastLoginEmailString.length());
            loginPasswordInput.setText(AppConfig.getInstance().getLastLoginPassword());
        }

        // Register is the tab shown when the screen opens.
        showRegisterTab();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.email_back:
                // Routes the on-screen back arrow through onKeyDown so it uses the same exit
                // animation as the hardware key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tab_register:
                showRegisterTab();
                break;
            case R.id.tab_login:
                findViewById(R.id.tab_login_index).setVisibility(View.VISIBLE);
                findViewById(R.id.tab_register_index).setVisibility(View.INVISIBLE);

                findViewById(R.id.email_login).setVisibility(View.VISIBLE);
                findViewById(R.id.email_register).setVisibility(View.GONE);
                break;
            case R.id.register_complete: {

                boolean checked = true;

                String email = registerEmailInput.getText().toString();
                String nick = registerNickInput.getText().toString();
                String password = registerPasswordInput.getText().toString();
                // Checks run in this order: empty email, empty nick, nick containing '?' or '&',
                // empty password, email format, then a password of at least six letters or digits.
                // Only the first failure is reported, so "abc12" fails on length and "abc-123"
                // fails on the character rule.
                if (email == null || email.equals("") || email.length() == 0) {
                    showMessage(R.string.login_email_wrongful);
                    checked = false;
                } else if (nick == null || nick.equals("") || nick.length() == 0) {
                    showMessage(R.string.login_nick_wrongful);
                    checked = false;
                } else if (nick.contains("?") || nick.contains("&")){
                    showMessage(R.string.register_illegal_txt);
                    checked = false;
                } else if (password == null || password.equals("") || password.length() == 0) {
                    showMessage(R.string.login_password_wrongful);
                    checked = false;
                } else {
                    if (!isValidEmail(email)) {
                        showMessage(R.string.login_email_wrongful);
                        checked = false;
                    } else {
                        if (password.length() < 6 || !Pattern.compile("[a-zA-Z0-9]+").matcher(password).matches()) {
                            showMessage(R.string.login_password_wrongful);
                            checked = false;
                        }
                    }
                }

                if (checked) {
                    // Connectivity is checked only after validation passes, and before any dialog
                    // appears.
                    if(!NetworkUtils.isNetworkConnected()){
                    	showMessage(R.string.binding_net_error);
                    	return;
                    }
                    String encodedNick;
                    try{
                    	// The nick and the email are URL-encoded as UTF-8, and the password is
                    	// sent as its MD5 hex string.
                    	encodedNick = URLEncoder.encode(nick, "utf-8");
                    	WaitingDialog loadingDialog = UserDataSync.showLoadingDialog(this, R.string.email_registering);
                    	AsyncTask task = new RegisterTask(this, email, nick, password, loadingDialog).execute(UserDataSync.registerUrl+
                              "name="+URLEncoder.encode(email, "utf-8")+"&nick="+encodedNick+"&pwd="+md5(password));
                    	// The listener is set after execute so that it can hold the task already
                    	// running.
                    	loadingDialog.setOnCancelListener(new CancelTaskListener(this, task));
                    } catch (UnsupportedEncodingException e){
                    	showMessage(R.string.email_register_wrong_nick);
                    }
                }
                break;
            }
            case R.id.login_login:{

            	boolean checked = true;
                String email = loginEmailInput.getText().toString();
                String password = loginPasswordInput.getText().toString();
                // Login uses the same empty and email-format checks but requires only six
                // characters of any kind in the password.
                if (email == null || email.equals("") || email.length() == 0) {
                    showMessage(R.string.login_email_wrongful);
                    checked = false;
                } else if (password == null || password.equals("") || password.length() == 0) {
                    showMessage(R.string.login_password_wrongful);
                    checked = false;
                } else {
                    if (!isValidEmail(email)) {
                        showMessage(R.string.login_email_wrongful);
                        checked = false;
                    } else {
                        if (password.length() < 6) {
                            showMessage(R.string.login_password_wrongful);
                            checked = false;
                        }
                    }
                }

                if (checked) {
                    if(!NetworkUtils.isNetworkConnected()){
                    	showMessage(R.string.binding_net_error);
                    	return;
                    }
                	WaitingDialog loadingDialog = UserDataSync.showLoadingDialog(this, R.string.email_logining);
                    // Here the email is encoded with Uri.encode rather than URLEncoder, so a space
                    // becomes %20 instead of '+'.
                    AsyncTask task = new LoginTask(this, email, password, loadingDialog).execute(UserDataSync.loginUrl + "name=" + Uri.encode(email) + "&pwd=" + md5(password));
                    loadingDialog.setOnCancelListener(new LoginCancelListener(this, task));
                }
                break;
            }
            case R.id.login_forget_password:
                startActivity(new Intent(this, FindbackActivity.class));
                break;
        }
    }

    public static boolean isValidEmail(String email)
    {
        String emailRegex = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,9}$";
        Pattern emailPattern = Pattern.compile(emailRegex, Pattern.CASE_INSENSITIVE);
        return emailPattern.matcher(email).matches();
    }



    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, treating
     * null as the empty string.
     */
    private static String md5(String plain) {
        String result;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (plain == null) {
                plain = "";
            }
            md5.reset();
            md5.update(plain.getBytes());
            byte[] md5Code = md5.digest();

            // Signum 1 keeps the value non-negative, but toString(16) drops leading zeros, so the
            // loop pads the result to 32 digits. A digest whose first byte is 0x0a prints as 31
            // digits and gets one '0' in front.
            result = new BigInteger(1, md5Code).toString(16);
            StringBuilder sb = new StringBuilder();
            for (int i = md5Code.length * 2 - result.length(); i > 0; i--) {
                sb.append('0');
            }
            result = sb.append(result).toString();
        } catch (NoSuchAlgorithmException e) {
            result = plain;
            LogUtil.warn("LoginActivity", "We can not run without MD5 digester.", e);
        }
        return result;
    }

}
