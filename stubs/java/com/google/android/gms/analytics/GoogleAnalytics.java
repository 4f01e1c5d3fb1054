// Stand-in for Google Analytics (not served by any registry): hands out trackers that write each
// hit to the log and send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/** The configuration resource holds nothing that a logging tracker needs. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
