package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity. */
public class FragmentActivity extends Activity {
}
