/*
 * Takes the list of parking entries handed over by the Parking screen, sorts it with
 * PositionComparator and shows it in a list through GpsAdapter. Tapping a row opens a dialog built
 * from that row's displayed texts, with buttons to call the parking, open a route to its
 * coordinates or cancel. The clicked entry is kept in the item field, and the dialog buttons read
 * it when pressed. The activity is also a LocationListener: on a fix it stores the position in the
 * static GPSTracker.location and unregisters itself. The options menu and the back key lead to
 * sharing, a map search or AccueilPratique.
 */
package com.selnetro.otpoissy.pratique;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.PositionComparator;
import com.selnetro.otpoissy.R;
import com.allevan.GPSTracker;
import com.allevan.GpsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GpsActivity extends ActionBarActivity implements LocationListener {

	/**
	 * These keys must match the keys used in Parking, which builds every map in the list, since
	 * rows and dialogs look values up with them.
	 */
	public static final String KEY_ID = "id";

	public static final String KEY_NOM = "nom";

	public static final String KEY_INFO = "info";

	public static final String KEY_ADR = "adresse";

	public static final String KEY_VILLE = "ville";

	public static final String KEY_ZIP = "zip";

	public static final String KEY_TEL = "tel";

	public static final String KEY_LON = "longitude";

	public static final String KEY_LAT = "latitude";

	
	public static String KEY_DIS = "distance";

	public static final String KEY_ITEM = "localisation";

	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";

	/**
	 * Replaced in onCreate by the list from the intent, and the same object is given to the
	 * adapter, so a clicked row position indexes the matching map.
	 */
	ArrayList<HashMap<String, String>> restaulist = new ArrayList<HashMap<String, String>>();

	/**
	 * Entry of the last clicked row; the call and route buttons read it at the moment they are
	 * pressed, not when the dialog is built.
	 */
	HashMap<String, String> item = new HashMap<String, String>();

	ActionBar mActionBar;

	TextView activity;

	ListView list;

	GpsAdapter adapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% Créé l'activité
	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.liste);
		mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.test));
		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		activity = (TextView) findViewById(R.id.activity);
		activity.setText("Parking");
		
		// Only used below to unregister this activity when a fix arrives or the provider is turned
		// off.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		
		// Parking puts its ArrayList of HashMaps as a Serializable extra under "list", so the cast
		// restores the same structure.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) getIntent()
		.getExtras().get("list");
		// Sorting in place before the adapter is created keeps the adapter order and the list
		// order identical, which onItemClick relies on.
		restaulist = list;

		// triage et réactualisation
				Collections.sort(restaulist, new PositionComparator());
				
		// Initialise la liste
		this.list = (ListView) findViewById(R.id.listviewcarte);

		// Adapter pour les items à partir de la liste creee avec les données du
		// GPS
		adapter = new GpsAdapter(this, restaulist, 10);

		// Mise en forme de la view avec l'adapter
		this.list.setAdapter(adapter);

		// Ecoute sur l'item selectionné
		this.list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {

						item = restaulist.get(position);
						// The dialog texts come from the row's own TextViews, so they show
						// whatever GpsAdapter rendered rather than raw map values.
						final String adr = ((TextView) view
								.findViewById(R.id.adresse)).getText()
								.toString();
						final String tel = ((TextView) view
								.findViewById(R.id.numero)).getText()
								.toString();
						final String lieu = ((TextView) view
								.findViewById(R.id.description)).getText()
								.toString();
						
						final String info = ((TextView) view
								.findViewById(R.id.info)).getText()
								.toString();

						AlertDialog.Builder alert = new AlertDialog.Builder(
								GpsActivity.this);

						alert.setTitle(((TextView) view.findViewById(R.id.title))
						                .getText().toString());
						alert.setMessage("Adresse postale du parking : " + lieu + ", "
								+ adr + "\n\nNuméro de téléphone: " 
								+ "\n" + tel + "\n\nInfo: \n" + info + "\n\nContacter par téléphone ou bien afficher l'itinéraire GPS ?");

						// bouton appeler
						alert.setPositiveButton(
								getResources().getString(R.string.p7),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// The number is read again from the same row. The value
										// "nc" and an empty string both show the not-provided
										// toast, and only a value equal to the displayed tel goes
										// on to dial.
										String temp = ((TextView) view.findViewById(R.id.numero))
												.getText().toString();
										
										if (temp.equals("nc")) {
											Toast.makeText(
													getApplicationContext(),
													"Information non communiquée",
													Toast.LENGTH_LONG).show();
										} else {

												if (temp != null
														&& !temp.equals("")) {
													
													if (temp.equals(tel)) {

														try {
															
															Log.v("Tel", item.get(KEY_TEL));
															Intent callIntent = new Intent(
																	Intent.ACTION_CALL);
															
															// The dialed number is the raw KEY_TEL value from
															// the map, not the displayed text; ACTION_CALL
															// places the call directly instead of opening the
															// dialer. If no activity handles it, the exception
															// is caught and nothing happens.
															callIntent.setData(Uri
																	.parse("tel:"
																			+ item.get(KEY_TEL)));
															startActivity(callIntent);
														} catch (ActivityNotFoundException activityException) {
														}
													}													

											} else {
												Toast.makeText(
														getApplicationContext(),
														"Information non communiquée",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								});

						// bouton itinéraire
						alert.setNeutralButton(
								getResources().getString(R.string.p1),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										LocationListener listener = new LocationListener() {

											public void onStatusChanged(
													String provider,
													int status, Bundle extras) {

											}

											public void onProviderEnabled(
													String provider) {

											}

											public void onProviderDisabled(
													String provider) {

											}

											public void onLocationChanged(
													Location location) {

											}
										};

										Log.v("Gps", item.get(KEY_LAT) + " "
												+ item.get(KEY_LON));

										Log.v("Gps", item.toString());

										// The destination is the raw latitude and longitude
										// strings joined by a comma; for example latitude 48.9 and
										// longitude 2.05 give daddr=48.9,2.05.
										Intent intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://maps.google.com/maps?daddr="
														+ item.get(KEY_LAT)
														+ ","
														+ item.get(KEY_LON)));

										startActivity(intent);

									}
								});

						// bouton annuler
						alert.setNegativeButton(
								getResources().getString(R.string.p2),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// Cancel only closes the dialog; the item field keeps the
										// last clicked entry.
										dialog.cancel();
									}
								});
						alert.show();
					}
				});
	}

	private LocationManager locationManager;
	
	@Override
	public void onLocationChanged(Location location) {
		// Parking's download task reads this static field to compute distances. Removing updates
		// right away means only the first fix after registration is stored.
		GPSTracker.location = location;
		// On enleve la mise à jour de la position
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// A disabled provider is reported by toast and the activity stops listening, so a later
		// re-enable brings no new fixes unless it registers again.
		Toast.makeText(this, String.format("La source \"%s\"a été désactivé", provider),
				Toast.LENGTH_SHORT).show();
		
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i("Géolocalisation", "La source a été activé.");
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i("Géolocalisation", "Le statut de la source a changé.");
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// Shares a subject and text taken from string resources through a chooser.
		case R.id.actionshare:

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

			shareIntent.setType("text/plain");
			shareIntent
					.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));

			shareIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							getResources().getString(R.string.contmail));

			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p11)));
			
			break;

		case R.id.actiongps:

			String name = "Place de la République, 78300 Poissy";

			// The geo URI with 0,0 and a q query asks a map app to search for the place name
			// instead of using coordinates.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("geo:0,0?q=" + name));
			startActivity(intent);

			break;

		case android.R.id.home:

			// Home starts AccueilPratique and finishes this screen, so it is not left on the back
			// stack.
			Intent homeIntent = new Intent(GpsActivity.this,
					AccueilPratique.class);
			startActivity(homeIntent);
			this.finish();
			break;

		default:
			break;
		}

		// Returns true for every item, unknown ones included, so the superclass handler is never
		// reached.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back goes to AccueilPratique rather than to Parking, which has already finished itself.
		Intent intent = new Intent(GpsActivity.this, AccueilPratique.class);
		startActivity(intent);
		finish();
	}

	public void destroy() {
		// Not a lifecycle callback: it runs only when called, invoking the superclass onDestroy
		// directly and then finish.
		super.onDestroy();
		finish();
	}
}
