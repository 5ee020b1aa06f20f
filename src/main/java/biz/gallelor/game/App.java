/*
 * Connects game code to the Android activity through the single static app instance that the
 * constructor sets. Some static entry points answer at once (version, model, language, region,
 * RAM, AES strings). Others post a Message to AppHandler, so keyboard, ad, purchase,
 * progress-dialog and close work runs later on the handler's thread. handleMessage routes each
 * what code to Main, to the AdMob object, or to the hidden edit field created in the constructor.
 * That field is shown when the keyboard opens and hidden when it closes, and closing hands its
 * text to Native.
 */
package biz.gallelor.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;
import biz.gallelor.jeans.sundaeria.tap.dash.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class App {

    /**
     * Message what codes read by handleMessage; most static entry points post exactly one of them
     * with a String or null payload.
     */
    final static public int HANDLER_OPEN_IME_KEYBOARD = 2;
    final static public int HANDLER_REOPEN_IME_KEYBOARD = 3;
    final static public int HANDLER_CLOSE_IME_KEYBOARD = 4;
    final static public int HANDLER_IAP_SEARCH = 5;
    final static public int HANDLER_IAP_PURCHASE = 6;
    final static public int HANDLER_ACTIVITYINDICATOR = 7;
    final static public int HANDLER_KILLACTIVITY = 8;
    final static public int HANDLER_BANNER_SHOW = 13;
    final static public int HANDLER_INTERSTITIAL = 14;
    final static public int HANDLER_VIDEO_INIT = 15;
    final static public int HANDLER_VIDEO_SHOW = 16;

    /**
     * Set by the constructor, and most static methods dereference it, so an App must be
     * constructed before they are called; constructing another App replaces it.
     */
    static App app;
    /**
     * Built during field initialisation, so the Handler binds to the Looper of the thread running
     * the constructor, and every posted message runs there.
     */
    AppHandler aHandler = new AppHandler(this);
    /**
     * Set true when an open-keyboard message is handled and false when a close-keyboard message is
     * handled.
     */
    public boolean keyboard = false;

    Main main;
    RelativeLayout layout;

    /**
     * Keeps the screen on while main's window is shown, publishes this instance as app, then adds
     * the hidden input field to layout.
     */
    public App(Main main, RelativeLayout layout) {
        main.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        app = this;
        this.main = main;
        this.layout = layout;
        setEditText(layout);
    }

    static void initAdmob(String publishID) {
        app.sendMessage(HANDLER_VIDEO_INIT, publishID);
    }

    static void storeSearch(String productId) {
        // Copies the ID into a new String before queuing it; a null productId throws here on the
        // caller's thread.
        String product = new String(productId);
        app.sendMessage(HANDLER_IAP_SEARCH, product);
    }

    static void storePurchase(String productId) {
        String product = new String(productId);
        app.sendMessage(HANDLER_IAP_PURCHASE, product);
    }

    public static String getVersion() {
        return "known_version";
    }

    public static void addShortcut() {
        app.addShortcut(app.main.getApplicationContext());
    }

    /**
     * Any exception from launching, such as no activity matching the intent, is swallowed, so the
     * caller gets no sign the launch failed.
     */
    public static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch(Exception e) {

        }
    }

    /**
     * Builds a launcher intent for main's activity class and wraps it in the launcher's
     * INSTALL_SHORTCUT broadcast, with app_name as the label and the launcher icon. The duplicate
     * extra set to false asks the launcher not to add a second copy.
     */
    private void addShortcut(Context context){

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);

        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(context, app.main.getClass().getName());
        shortcutIntent   .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,  shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        intent.putExtra("duplicate", false);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        main.sendBroadcast(intent);
    }

    public static String getMin() {
        return "None";
    }

    /**
     * Reads versionName from the package manager for this app's own package; if the lookup throws
     * NameNotFoundException, the method returns "0.0.0".
     */
    public static String getGVersion() {
        Context c = app.main.getApplicationContext();
        String ObjPackageName = c.getPackageName();
        PackageInfo pi;

        try {
            pi = c.getPackageManager().getPackageInfo(ObjPackageName, 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0.0.0";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Maps the configured locale to a small code: a language of "ko" (as in ko_KR) gives 1, and
     * any other language, such as en from en_US, gives 0.
     */
    public static int getLanguage() {
        String hl = app.main.getApplicationContext().getResources().getConfiguration().locale.getLanguage();

        if( hl.equals("ko")) {
            return 1;
        }

        return 0;
    }

    public static String getRegion() {
        return app.main.getApplicationContext().getResources().getConfiguration().locale.getCountry();
    }

    public static void killActivity() {
        app.sendMessage(HANDLER_KILLACTIVITY, null);
    }

    /**
     * Reads only the first line of /proc/meminfo and keeps the last run of digits in it. For
     * example, "MemTotal: 3881056 kB" gives 3881056, in the kB unit the file uses. An IOException
     * leaves the result at 0.
     */
    public static int getRam() {
        RandomAccessFile reader = null;
        String load = null;
        String format = null;
        double totRam = 0;
        try {
            format = "(\\d+)";
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile(format);
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            totRam = Double.parseDouble(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The cast truncates the parsed double to an int.
        return (int)totRam;
    }

    public static void addLocalNotification(int after, String action, String msg) {
        app._addLocalNotification(after, action, msg);
    }

    /**
     * Schedules a one-shot broadcast to NotifyReceiver carrying action and msg. The request code
     * is (action + msg).hashCode(), so with FLAG_UPDATE_CURRENT a repeat of the same pair replaces
     * the pending alarm, while different pairs coexist unless their hashes collide.
     */
    void _addLocalNotification(int after, String action, String msg) {
        Context ctx = main.getApplicationContext();
        Intent intent = new Intent(ctx, NotifyReceiver.class);
        intent.putExtra("action", action);
        intent.putExtra("msg", msg);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,(action + msg).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        // after is in seconds and is multiplied in int arithmetic, so values above 2147483 wrap
        // before the long addition. RTC fires on wall-clock time without waking the device.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + after * 1000, pendingIntent);
    }

    /**
     * Opening sends default_text to become the field's hint. Closing sends the text to hand back,
     * and the close handler calls getBytes on it, so it must not be null.
     */
    static void showEditText(boolean open, String default_text) {
        app.sendMessage(open ? HANDLER_OPEN_IME_KEYBOARD : HANDLER_CLOSE_IME_KEYBOARD, default_text);
    }

    void _showVideo() {
        admob.showVideo();
    }

    /**
     * Readiness is checked on the calling thread; when no video is ready, nothing is posted and
     * the caller gets false.
     */
    static boolean showVideo() {
        if(!isAvailVideo()) {
            return false;
        }
        app.sendMessage(HANDLER_VIDEO_SHOW, null);
        return true;
    }

    void _showInterstitial() {
        admob.showInterstitial();
    }

    static boolean isAvailVideo() {
        if(app.admob != null) {
            return app.admob.isVideoReady();
        }

        return false;
    }

    static boolean isPlayingVideo() {
        if(app.admob != null) {
            return app.admob.isVideoPlaying();
        }

        return false;
    }

    static void setTypeVideo(int interst) {
    }

    static void setTypeVideo(int interst, String type) {
    }

    /**
     * Posts only after the ad object exists; readiness is not checked here.
     */
    static void showInterstitial() {
        if(app.admob != null) {
            app.sendMessage(HANDLER_INTERSTITIAL, null);
        }
    }

    static boolean isAvailInterstitial() {
        if(app.admob != null) {
            return app.admob.isInterstitialReady();
        }

        return false;
    }

    /**
     * Visibility travels as the string "1" or "0" and is parsed back to an int in handleMessage.
     */
    static void showBannerView(boolean visible) {
        if(app.admob != null) {
            app.sendMessage(HANDLER_BANNER_SHOW, visible ? "1" : "0");
        }
    }

    void _showBannerView(int visible) {
        admob.showBanner(visible);
    }

    /**
     * Base64-decodes the input, then decrypts it with AES/CBC/PKCS5Padding using the shared
     * ivBytes and the UTF-8 bytes of secret as the key. The secret must therefore encode to 16, 24
     * or 32 bytes (for example, 16 ASCII characters give a 128-bit key), or init throws
     * InvalidKeyException. Wrong key or corrupted data usually surfaces as BadPaddingException.
     */
    public static String AES_Decode(String encodedString, String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] crypt;

        crypt = Base64.decode(encodedString, Base64.DEFAULT);
        IvParameterSpec par = new IvParameterSpec(ivBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes("UTF-8"), "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        c.init(Cipher.DECRYPT_MODE, skeySpec, par);
        byte[] decrypted = c.doFinal(crypt);

        return new String(decrypted, "UTF-8");
    }

    /**
     * Inverse of AES_Decode, using the same key rule and IV. Base64.DEFAULT breaks lines in the
     * output, and AES_Decode's DEFAULT decoding accepts those breaks.
     */
    public static String AES_Encode(String input, String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] input_bytes = input.getBytes("UTF-8");

        IvParameterSpec par = new IvParameterSpec(ivBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes("UTF-8"), "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

        c.init(Cipher.ENCRYPT_MODE, skeySpec, par);

        byte[] encoded = c.doFinal(input_bytes);

        return Base64.encodeToString(encoded, Base64.DEFAULT);
    }

    /**
     * IV shared by both AES helpers. Because it is fixed, the same input and secret always produce
     * the same ciphertext. It is public and mutable, so any write changes every later encode and
     * decode, and a round trip needs the same bytes on both sides.
     */
    static public byte[] ivBytes = {
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Any nonzero bshow is sent as "1", so only 0 hides the dialog.
     */
    public static void showActivityIndicator(int bshow) {
        app.sendMessage(HANDLER_ACTIVITYINDICATOR, bshow==0 ? "0" : "1");
    }

    /**
     * Creates the dialog on first use with main as its context and reuses it after that; show and
     * dismiss on the same instance toggle the spinner.
     */
    void _showActivityIndicator(int bshow) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(main);
        }
        if(bshow != 0) {
            progressDialog.show();
        }
        else {
            progressDialog.dismiss();
        }
    }

    public void freeAdMob(){
    }

    /**
     * Does nothing until a VIDEO_INIT message has created the ad object.
     */
    public void pauseAdmob(boolean bPause){

        if( admob != null){
            admob.setPaused( bPause);
        }

    }

    /**
     * Each call queues a fresh Message, so work runs later, in posting order, on the handler's
     * thread rather than inside the caller.
     */
    public void sendMessage(int _what, Object o) {
        Message m = new Message();
        m.what = _what;
        m.obj = o;
        aHandler.sendMessage(m);
    }

    /**
     * Static and holding App only through a WeakReference, so queued messages do not keep App
     * alive; messages that arrive after App is collected are dropped.
     */
    static class AppHandler extends Handler {
        WeakReference<App> ref;

        AppHandler(App app) {
            ref = new WeakReference<App>(app);
        }

        @Override
        public void handleMessage(Message msg) {
            App app = ref.get();
            if(app!=null) {
                app.handleMessage(msg);
            }
        }
    };

    /**
     * Runs on the handler's thread. Each case casts m.obj to the payload type its poster used: a
     * String, or null for the cases that ignore it.
     */
    public void handleMessage(Message m) {
        switch (m.what) {
            case HANDLER_IAP_SEARCH:
                String product = (String)m.obj;
                main.searchProduct(product);
                break;
            case HANDLER_IAP_PURCHASE:
                product = (String)m.obj;
                main.purchaseProduct(product);
                break;
            case HANDLER_INTERSTITIAL:
                app._showInterstitial();
                break;
            case HANDLER_VIDEO_INIT:
                String publishID = (String)m.obj;
                app._initAdmob(publishID);
                break;
            case HANDLER_VIDEO_SHOW:
                app._showVideo();
                break;
            case HANDLER_BANNER_SHOW:
                String bshow = (String)m.obj;
                // Parses the "1" or "0" string that showBannerView encoded.
                app._showBannerView(Integer.parseInt(bshow));
                break;
            case HANDLER_KILLACTIVITY:
                main.killActivity();
                break;
            case HANDLER_REOPEN_IME_KEYBOARD:
                edit.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                break;
            // Clears old input, shows default_text as the hint, makes the field visible and forces
            // the soft keyboard onto it.
            case HANDLER_OPEN_IME_KEYBOARD:
                String default_text = (String)m.obj;
                edit.setText("");
                edit.setHint(default_text);
                edit.setVisibility(View.VISIBLE);
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                keyboard = true;
                break;
            // Passes the text's bytes, in the platform default charset, to the native callback
            // before hiding the field and the keyboard.
            case HANDLER_CLOSE_IME_KEYBOARD:
                String text = (String)m.obj;
                Native.nativeTextFieldCB(text.getBytes());
                edit.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                keyboard = false;
                break;
            case HANDLER_ACTIVITYINDICATOR: {
                int show = Integer.parseInt((String)m.obj);
                app._showActivityIndicator(show);
                break;
            }
            default:
                break;
        };
    }

    /**
     * Null until a VIDEO_INIT message is handled; every ad query and show method tests it first.
     */
    AdMob admob = null;

    void _initAdmob(String publishID) {
        admob = new AdMob(publishID);
    }

    /**
     * Input field whose Back key-down is consumed before the IME sees it, so Back cannot dismiss
     * the keyboard through this view; the key-up event still reaches the default handling.
     */
    class ImeEditText extends AppCompatEditText {
        public ImeEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // swallow the back key while the keyboard is shown
            if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
            {
                return true;
            }

            return super.onKeyPreIme(keyCode, event);
        }

    }

    ImeEditText edit;

    /**
     * Builds the single text field: full width, text at the bottom centre, with NO_EXTRACT_UI
     * keeping landscape input inline and Done as the IME action. The field starts hidden.
     */
    void setEditText(RelativeLayout layout) {
        edit = new ImeEditText(main);
        edit.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        edit.setLayoutParams(layoutParams);
        edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
        edit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done on an empty field returns true, which consumes the action and keeps the
                // keyboard up. With text, it posts a close message and returns false, so the
                // default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(edit.getText().toString().length() == 0) {
                        return true;
                    }

                    showEditText(false, edit.getText().toString());
                    return false;
                }
                return false;
            }

        });

        edit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void  onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Each inserted chunk is kept or rejected whole: typing "a" passes, while pasting "ab c"
        // inserts nothing. A deletion has an empty source, so returning "" leaves the deletion as
        // it was.
        final Pattern patternAlphaNum = Pattern.compile("^[a-zA-Z0-9]+$");
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // only accept alphnum
                Matcher m = patternAlphaNum.matcher(source);
                if(m.matches()) {
                    return null;
                }
                else {
                    return "";
                }
            }
        };

        // Caps the field at 14 characters; filters run in array order, so the alphanumeric check
        // comes before the length cap.
        InputFilter lengthFilter = new InputFilter.LengthFilter(14);

        edit.setFilters(new InputFilter[] {filter, lengthFilter});

        layout.addView(edit);
        edit.setVisibility(View.GONE);
    }

    ProgressDialog progressDialog = null;

    /**
     * Spinner-only dialog with an empty title that the user cannot cancel, so it closes only
     * through an activity-indicator message carrying 0.
     */
    class ProgressDialog extends Dialog {

        public ProgressDialog(Context context) {
            super(context, R.style.NewDialog);   //add style

            ProgressBar progressBar = new ProgressBar(context);
            addContentView(progressBar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));    //set ProgressBar Layout

            setTitle("");

            setCancelable(false);
            setOnCancelListener(null);

        }
    }
}
