/*
 * Wraps Google Analytics for the app. Static helpers pass an activity's start and stop to the
 * shared GoogleAnalytics instance, analyticsID builds the single tracker, and send posts
 * category/action/label events through it.
 */
package biz.gallelor.game;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
	Tracker tracker = null;

	public static void reportActivityStart(Activity activity) {
		GoogleAnalytics instance = GoogleAnalytics.getInstance(activity.getApplicationContext());
		instance.reportActivityStart(activity);
	}

	public static void reportActivityStop(Activity activity) {
		GoogleAnalytics instance = GoogleAnalytics.getInstance(activity.getApplicationContext());
		instance.reportActivityStop(activity);
	}

	/**
	 * Only the first call creates the tracker, with exception, advertising-ID and automatic
	 * activity reporting on. Later calls return early and ignore the ID they pass, so the first
	 * tracking ID stays in effect.
	 */
	public void analyticsID(String trackingId){
		if(tracker != null) {
			return;
		}
		tracker = GoogleAnalytics.getInstance(this).newTracker(trackingId);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Category, Action, Label : Custom Params
	 */
	public void send(String category, String action, String label) {
		// Relies on analyticsID having run first, because tracker starts out null.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
}
