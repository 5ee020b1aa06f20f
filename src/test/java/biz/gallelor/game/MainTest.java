/*
 * Checks what starting Main sends to the engine and how the device's events reach it. Events
 * dispatched straight to the activity are not collected by play, so the test reads them afterwards
 * with Engine.take. A second test checks that regaining focus brings back an open keyboard.
 */
package biz.gallelor.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;

import host.Engine;

import org.junit.Test;

/** Job 1: the start, and the device's events that reach the engine. */
public class MainTest extends JobTest {
    @Test
    public void startSetsUpTheGameAndForwardsTheDevicesEvents() {
        // launcher.out holds what startup printed: resume, focus gained and the Google sign-in
        // screen.
        assertEquals(asList("engine: nativeResume()", "engine: nativeWindowFocusChanged(1)",
                "screen: com.google.android.gms.auth.SIGN_IN scopes=[games, drive.appfolder]"), launcher.out);
        assertNotNull(App.app);
        assertNotNull(Main.fb);
        // The content view's first child is the RelativeLayout from onCreate, and its first child
        // is the GL view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) Main.main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);

        assertEquals(asList("engine: nativeBackKey()"), play("back"));
        // The touch command sends a down (0) and then an up (1) at the same point.
        assertEquals(asList("engine: nativeKey(0, 10.0, 20.0)", "engine: nativeKey(1, 10.0, 20.0)"), play("touch 10 20"));
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 1;
        at[1].x = 5;
        at[1].y = 6;
        // Two pointers with action 2 (ACTION_MOVE) take the multi-pointer path. The first
        // pointer's y stays 0.
        Main.main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Each lifecycle step maps to one engine call: pause, focus lost, resume, and destroy as
        // nativeFree.
        launcher.controller.pause().windowFocusChanged(false).resume().destroy();
        assertEquals(asList("nativeMultiKey(2, 2, [0, 1], [1.0, 5.0], [0.0, 6.0])", "nativePause()",
                "nativeWindowFocusChanged(0)", "nativeResume()", "nativeFree()"), Engine.take());
    }

    @Test
    public void regainedFocusReopensAnOpenKeyboard() {
        play("App.showEditText true Name");
        App.app.edit.clearFocus();
        launcher.controller.windowFocusChanged(false).windowFocusChanged(true);
        // The keyboard is reopened through a posted message, so the main looper must run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.app.edit.isFocused());
    }
}
