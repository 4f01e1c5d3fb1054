package com.allevan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Device position from the network or GPS provider. The last fix is kept in the static location,
 * which Parking measures distances from.
 */
public class GPSTracker implements LocationListener {

	public static Location location;

	private Context mContext;
	private LocationManager locationManager;
	private boolean canGetLocation = false;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				// Asks for a fix, so that one is known when the screen is opened again.
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
				if (last == null) {
					last = locationManager.getLastKnownLocation(provider);
				}
			}
		}
		if (last != null) {
			location = last;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Offers to open the location settings when neither provider is enabled.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle("Localisation désactivée");
		alert.setMessage("La localisation n'est pas activée. Voulez-vous ouvrir les paramètres de localisation ?");
		alert.setPositiveButton("Paramètres", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alert.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	public void onLocationChanged(Location l) {
		location = l;
		// One fix is enough: the screens read location when they open.
		locationManager.removeUpdates(this);
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
