package com.allevan;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test in the same JVM, and AnalyticsTrackers
 * refuses a second initialize: this test application clears it first.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		try {
			Field instance = AnalyticsTrackers.class.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
