package biz.gallelor.game;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad service (AdMob). A video and an interstitial are ready when it is made;
 * showing one plays it, and once it ends it is ready again. A video ends after 30 seconds with a
 * reward, an interstitial after 5. No ad is fetched or drawn.
 */
public class AdMob {
    static final String TAG = "AdMob";
    private final Handler handler = new Handler(Looper.getMainLooper());
    boolean videoReady = true;
    boolean videoPlaying;
    boolean interstitialReady = true;
    int banner;
    boolean paused;

    public AdMob(String publishID) {
        Log.i(TAG, "publisher " + publishID);
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public void showVideo() {
        videoReady = false;
        videoPlaying = true;
        handler.postDelayed(() -> {
            videoPlaying = false;
            videoReady = true;
            Native.nativeVideoCB(1);
        }, 30000);
    }

    public void showInterstitial() {
        interstitialReady = false;
        handler.postDelayed(() -> interstitialReady = true, 5000);
    }

    public void showBanner(int visible) {
        banner = visible;
        Log.i(TAG, "banner " + visible);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        Log.i(TAG, "paused " + paused);
    }
}
