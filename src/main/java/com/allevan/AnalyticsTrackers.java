/*
 * Holds one static instance that lazily builds and caches Google Analytics trackers, one per
 * Target value. initialize must be called once before getInstance, which throws otherwise; get
 * then creates a tracker on first request and returns the cached one afterwards.
 */
package com.allevan;

import android.content.Context;

import com.selnetro.otpoissy.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access Google Analytics trackers throughout the app.
 */
public final class AnalyticsTrackers {


	public enum Target {
		APP,
	}

	private static AnalyticsTrackers sInstance;

	/**
	 * A second call throws instead of replacing the instance, so every caller shares one tracker
	 * map.
	 */
	public static synchronized void initialize(Context context) {
		if (sInstance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		sInstance = new AnalyticsTrackers(context);
	}

	public static synchronized AnalyticsTrackers getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return sInstance;
	}

	private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
	private final Context mContext;

	/**
	 * Don't instantiate directly - use {@link #getInstance()} instead.
	 */
	private AnalyticsTrackers(Context context) {
		// Keeps the application context so the static instance does not hold on to whatever
		// shorter-lived context was passed in.
		mContext = context.getApplicationContext();
	}

	public synchronized Tracker get(Target target) {
		if (!mTrackers.containsKey(target)) {
			Tracker tracker;
			switch (target) {
			case APP:
				tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
				mTrackers.put(target, tracker);
				break;
			// Reached only by a Target added to the enum without its own case here.
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}


		}

		return mTrackers.get(target);
	}
}
