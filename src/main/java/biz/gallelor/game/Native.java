/*
 * Declares the JNI entry points of the native library "game", which the static initializer loads
 * the first time the class is used. Methods ending in CB are how Java code returns asynchronous
 * results: Gamecenter passes cloud, sign-in and share outcomes, Net passes response bodies, and
 * XMLParser passes parse events.
 */
package biz.gallelor.game;

public class Native {
    public static native void nativeInit(String path, String value);

    public static native void nativeResume();

    public static native void nativePause();

    public static native void nativeFree();

    public static native void nativeResize(int width, int height);

    public static native void nativeKey(int action, float x, float y);

    public static native void nativeMultiKey(int action, int count, int[] ids, float[] xs, float[] ys);

    public static native void nativeWindowFocusChanged(int focused);

    public static native void nativeTextFieldCB(byte[] text);

    public static native void nativeRender();

    public static native void nativeFBLoginCB(int result);

    public static native String nativeID();

    public static native void nativeBackKey();

    public static native void nativeFBFindMeCB(byte[] id, byte[] name, byte[] extra);

    public static native void nativeFBFindFriendsCB(int count, byte[] ids, byte[] names);

    public static native void nativeTapjoyEarned(int amount);

    public static native void nativeFBInviteFriendsCB(int result, byte[] data);

    public static native void nativeVideoCB(int result);

    /**
     * type 0 reports a cloud save and type 1 a cloud load; null data means failure.
     */
    public static native void nativeCloudCB(int type, byte[] data);

    public static native void nativeNetCB(byte[] response);

    public static native void nativeFBPublishCB(int result);

    /**
     * event is an XmlPullParser event constant, as sent by XMLParser.run.
     */
    public static native void nativeXMLParserCB(int event, byte[] name, byte[] text);

    public static native void nativeSigninCB(int result);

    public static native void nativeSearchCB(byte[] query, Object[] results);

    public static native String nativePurchaseCheck(String productId, String data);

    public static native boolean nativePurchaseCB(int result, String productId, String data, Object purchase);

    static {
        // Runs once at class initialization, before any native method can be called. A missing
        // library fails that initialization with UnsatisfiedLinkError.
        System.loadLibrary("game");
    }
}
