package com.selnetro.otpoissy;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts the parkings nearest first by their "distance" value, written by Parking as "01,50 km"
 * or "01.50 km" depending on the locale.
 */
public class PositionComparator implements Comparator<HashMap<String, String>> {

	public int compare(HashMap<String, String> a, HashMap<String, String> b) {
		return Double.compare(km(a.get("distance")), km(b.get("distance")));
	}

	private static double km(String distance) {
		return Double.parseDouble(distance.replace("km", "").trim().replace(',', '.'));
	}
}
