package biz.gallelor.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.h;

public class AnalyticsApplication extends Application {
	h tracker = null;

	public static void reportActivityStart(Activity activity) {
		d instance = d.a(activity.getApplicationContext());
		instance.a(activity);
	}

	public static void reportActivityStop(Activity activity) {
		d instance = d.a(activity.getApplicationContext());
		instance.c(activity);
	}

	public void analyticsID(String trackingId){
		if(tracker != null) {
			return;
		}
		tracker = d.a((Context) this).a(trackingId);
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Category, Action, Label : Custom Params
	 */
	public void send(String category, String action, String label) {
		tracker.a(new e.a_2().a(category).b(action).c(label).a());
	}
}
