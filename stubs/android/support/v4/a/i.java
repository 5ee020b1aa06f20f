package android.support.v4.a;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity. */
public class i extends Activity {
}
