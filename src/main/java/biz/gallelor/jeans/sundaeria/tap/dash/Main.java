/*
 * Hosts the native game engine in an OpenGL ES 2 view and forwards the device's events to it
 * through Native: surface creation, resizing and each frame on the render thread; pause, resume,
 * focus, the back key and touches on the activity. onCreate builds the view and then makes App and
 * FB. The static fields main and fb let other code reach the running activity and its FB. Store
 * results return to the engine through Native callbacks, and FB receives each activity result
 * after the superclass does.
 */
package biz.gallelor.jeans.sundaeria.tap.dash;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import biz.gallelor.game.AnalyticsApplication;
import biz.gallelor.game.App;
import biz.gallelor.game.FB;
import biz.gallelor.game.Gamecenter;
import biz.gallelor.game.Native;

import billing.Store;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity: shows the engine's GL view and sets App, FB and Gamecenter going.
 */
public class Main extends Gamecenter {
    /**
     * Holds the activity most recently created. It is assigned before super.onCreate, so it is
     * already set while the superclass's onCreate runs, and it is not cleared on destroy.
     */
    public static Main main;
    public static FB fb;
    App app;
    GLSurfaceView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        main = this;
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        view = new GLSurfaceView(this);
        // GLSurfaceView requires the client version to be set before setRenderer.
        view.setEGLContextClientVersion(2);
        // These callbacks run on the GL thread, not the UI thread. onSurfaceCreated can run again
        // whenever the GL context is recreated, so nativeInit may be called more than once, each
        // time with the APK path and the private files directory.
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Native.nativeInit(getApplicationInfo().sourceDir, getFilesDir().getAbsolutePath());
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Native.nativeResize(width, height);
            }

            public void onDrawFrame(GL10 gl) {
                Native.nativeRender();
            }
        });
        layout.addView(view);
        setContentView(layout);
        // App gets the same layout that holds the GL view. App and fb are made only after the
        // content view is set.
        app = new App(this, layout);
        fb = new FB(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsApplication.reportActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the engine is told before the view restarts its render thread. onPause below
        // uses the same order.
        Native.nativeResume();
        view.onResume();
        app.pauseAdmob(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Native.nativePause();
        view.onPause();
        app.pauseAdmob(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsApplication.reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // The FB tracker, the ads and the native engine are released before super.onDestroy.
        fb.stopTracking();
        app.freeAdMob();
        Native.nativeFree();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The engine takes focus as an int: 1 for focused, 0 for not.
        Native.nativeWindowFocusChanged(hasFocus ? 1 : 0);
        // On regaining focus while App's keyboard flag is set, App is asked by message to bring
        // the soft keyboard back. MainTest checks that the edit field is focused again after the
        // main looper runs.
        if (hasFocus && app.keyboard) {
            app.sendMessage(App.HANDLER_REOPEN_IME_KEYBOARD, null);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity by itself. The engine decides,
        // and it can call killActivity.
        Native.nativeBackKey();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // A single pointer passes the raw action and its coordinates. In the tests, "touch 10 20"
        // gives nativeKey(0, 10.0, 20.0) and then nativeKey(1, 10.0, 20.0).
        if (count == 1) {
            Native.nativeKey(event.getAction(), event.getX(), event.getY());
            return true;
        }
        // Pointer ids, x and y go into parallel arrays indexed by pointer. The action is not
        // masked, so pointer down and up events keep the pointer index in their high bits. For
        // example, two pointers moving give nativeMultiKey(2, 2, [0, 1], [1.0, 5.0], [0.0, 6.0]).
        int[] ids = new int[count];
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        Native.nativeMultiKey(event.getAction(), count, ids, xs, ys);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fb.onActivityResult(requestCode, resultCode, data);
    }

    public void searchProduct(String productId) {
        List<String> found = Store.search(productId);
        // The id is sent as bytes in the platform charset, and the found ids as an Object array.
        // An empty result gives nativeSearchCB(coins, []).
        Native.nativeSearchCB(productId.getBytes(), found.toArray());
    }

    public void purchaseProduct(String productId) {
        String data = Store.purchase(productId);
        // The status is 1 when Store returns purchase data and 0 on null, and the same data is
        // passed twice. For a paid "gems", both arguments are {"productId":"gems"}.
        Native.nativePurchaseCB(data == null ? 0 : 1, productId, data, data);
    }

    public void killActivity() {
        finish();
    }
}
