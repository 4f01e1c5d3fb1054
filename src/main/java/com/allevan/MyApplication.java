package com.allevan;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps its instance for the screens and sends their screen views and events
 * through the APP tracker of AnalyticsTrackers.
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		AnalyticsTrackers.initialize(this);
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	private Tracker getGoogleAnalyticsTracker() {
		return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
	}

	public void trackScreenView(String screenName) {
		Tracker t = getGoogleAnalyticsTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackEvent(String category, String action, String label) {
		Tracker t = getGoogleAnalyticsTracker();
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
}
