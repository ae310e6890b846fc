package android.support.v7.app;

import android.app.Activity;

/** Stand-in for the appcompat library's AppCompatActivity (not served as a jar): a plain Activity. */
public class AppCompatActivity extends Activity {
}
