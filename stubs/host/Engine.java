/*
 * Each shadowed Native method only appends its name and arguments, as text, to calls; Launcher's
 * settle takes and prints them after every line.
 */
package host;

import static java.nio.charset.StandardCharsets.UTF_8;

import biz.gallelor.game.Native;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine stand-in: a Robolectric shadow of Native, for the native game engine that these
 * machines do not have. Each call is recorded as one line of text; nothing is run or rendered.
 */
@Implements(Native.class)
public class Engine {
    /** The calls recorded, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The calls recorded so far, which are then cleared. */
    public static List<String> take() {
        // Copy and clear under one lock, so a call recorded from another thread is neither lost
        // nor printed twice.
        synchronized (calls) {
            List<String> taken = new ArrayList<String>(calls);
            calls.clear();
            return taken;
        }
    }

    static void call(String name, Object... args) {
        List<String> shown = new ArrayList<String>();
        for (Object arg : args) {
            shown.add(text(arg));
        }
        calls.add(name + "(" + String.join(", ", shown) + ")");
    }

    /** A value as text: bytes as UTF-8, arrays and lists by their elements. */
    public static String text(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value, UTF_8);
        } else if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        } else if (value instanceof float[]) {
            return Arrays.toString((float[]) value);
        } else if (value instanceof Object[]) {
            return text(Arrays.asList((Object[]) value));
        } else if (value instanceof List) {
            List<String> shown = new ArrayList<String>();
            for (Object element : (List<?>) value) {
                shown.add(text(element));
            }
            return shown.toString();
        }
        return String.valueOf(value);
    }

    /** Skips loading the engine's library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeInit(String path, String value) {
        call("nativeInit", path, value);
    }

    @Implementation
    protected static void nativeResume() {
        call("nativeResume");
    }

    @Implementation
    protected static void nativePause() {
        call("nativePause");
    }

    @Implementation
    protected static void nativeFree() {
        call("nativeFree");
    }

    @Implementation
    protected static void nativeResize(int width, int height) {
        call("nativeResize", width, height);
    }

    @Implementation
    protected static void nativeKey(int action, float x, float y) {
        call("nativeKey", action, x, y);
    }

    @Implementation
    protected static void nativeMultiKey(int action, int count, int[] ids, float[] xs, float[] ys) {
        call("nativeMultiKey", action, count, ids, xs, ys);
    }

    @Implementation
    protected static void nativeWindowFocusChanged(int focused) {
        call("nativeWindowFocusChanged", focused);
    }

    @Implementation
    protected static void nativeTextFieldCB(byte[] text) {
        call("nativeTextFieldCB", text);
    }

    @Implementation
    protected static void nativeRender() {
        call("nativeRender");
    }

    @Implementation
    protected static void nativeFBLoginCB(int result) {
        call("nativeFBLoginCB", result);
    }

    @Implementation
    protected static String nativeID() {
        call("nativeID");
        // Whatever the arguments, nativeID and nativePurchaseCheck give null here and
        // nativePurchaseCB gives false.
        return null;
    }

    @Implementation
    protected static void nativeBackKey() {
        call("nativeBackKey");
    }

    @Implementation
    protected static void nativeFBFindMeCB(byte[] id, byte[] name, byte[] extra) {
        call("nativeFBFindMeCB", id, name, extra);
    }

    @Implementation
    protected static void nativeFBFindFriendsCB(int count, byte[] ids, byte[] names) {
        call("nativeFBFindFriendsCB", count, ids, names);
    }

    @Implementation
    protected static void nativeTapjoyEarned(int amount) {
        call("nativeTapjoyEarned", amount);
    }

    @Implementation
    protected static void nativeFBInviteFriendsCB(int result, byte[] data) {
        call("nativeFBInviteFriendsCB", result, data);
    }

    @Implementation
    protected static void nativeVideoCB(int result) {
        call("nativeVideoCB", result);
    }

    @Implementation
    protected static void nativeCloudCB(int type, byte[] data) {
        call("nativeCloudCB", type, data);
    }

    @Implementation
    protected static void nativeNetCB(byte[] response) {
        call("nativeNetCB", response);
    }

    @Implementation
    protected static void nativeFBPublishCB(int result) {
        call("nativeFBPublishCB", result);
    }

    @Implementation
    protected static void nativeXMLParserCB(int event, byte[] name, byte[] text) {
        call("nativeXMLParserCB", event, name, text);
    }

    @Implementation
    protected static void nativeSigninCB(int result) {
        call("nativeSigninCB", result);
    }

    @Implementation
    protected static void nativeSearchCB(byte[] query, Object[] results) {
        call("nativeSearchCB", query, results);
    }

    @Implementation
    protected static String nativePurchaseCheck(String productId, String data) {
        call("nativePurchaseCheck", productId, data);
        return null;
    }

    @Implementation
    protected static boolean nativePurchaseCB(int result, String productId, String data, Object purchase) {
        call("nativePurchaseCB", result, productId, data, purchase);
        return false;
    }
}
