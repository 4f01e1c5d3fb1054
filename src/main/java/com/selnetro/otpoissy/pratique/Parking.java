/*
 * Finds the device position, then loads the parking entries in the background from a cached XML
 * file and measures each one's distance from the last stored fix. Entries within 99 km become
 * string maps in restaulist, which is passed to GpsActivity before this activity finishes. When no
 * position is available, a dialog offers to open the location settings or to stop the process. The
 * fields lat and lon are shared: onCreate fills them with the device position, and the task then
 * overwrites them with each parking's coordinates.
 */
package com.selnetro.otpoissy.pratique;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.R;
import com.allevan.GPSTracker;
import com.allevan.GpsAdapter;
import com.allevan.XMLParser;
import com.melvivan.connection.CacheManager;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Parking extends ActionBarActivity {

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
	 * File name in DIR_DATA, set by the task just before the cache is read.
	 */
	static String XML;

	URL url;

	/**
	 * Set to true once the XPath query has been evaluated; if it stays false, onPostExecute shows
	 * the data-unavailable toast.
	 */
	boolean go = false;

	Calendar usedDate = null;

	ArrayList<HashMap<String, String>> restaulist = new ArrayList<HashMap<String, String>>();

	ActionBar mActionBar;

	TextView activity;

	ListView list;

	GpsAdapter adapter;

	private Dialog loadingDialog;

	private ProgressDialog pDialog;

	public Intent intent;

	// GPSTracker
	GPSTracker gps;

	double lat;
	double lon;
	// latitude and longitude
	double latitude;
	double longitude;

	// ***********Menu en haut à droite************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% Créé l'activité
	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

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

		// The constructor result decides whether a position can be read right away.
		gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			lat = gps.getLatitude();
			lon = gps.getLongitude();

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

		// If canGetLocation is false, both fields are still 0.0, so this error dialog also appears
		// on top of the settings alert. The download starts only with a non-zero latitude and
		// longitude.
		if (lat == 0 || lon == 0) {
			showGPSError();

		} else {

			// AsyncTask
			DownloadJSONFileAsync mDownload = new DownloadJSONFileAsync();
			mDownload.execute();

		}
	}

	//****************Alerte si le service GPS ne fonctionne pas***************\\
	
	public void showGPSError() {

		AlertDialog.Builder alert = new AlertDialog.Builder(Parking.this);

		alert.setTitle("Problème de localisation");
		alert.setMessage("La localisation n'a pas été activée sur votre téléphone et l'application a besoin de cette position pour pouvoir fonctionner.."
				+ "\nMerci de bien vouloir activer la position de votre téléphone."
				+ "\n\nIMPORTANT : il se peut, selon la qualité du réseau, que votre téléphone prenne un certain temps pour trouver sa position. Dans ce cas, il faut attendre quelques minutes avant de rouvrir l'application.");
		// bouton arrêter l'application
		alert.setNeutralButton("Arrêter l'application",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						// Ends the whole app process immediately instead of finishing only this
						// activity.
						android.os.Process
								.killProcess(android.os.Process.myPid());
						;
					}
				});

		// bouton options de localisation
		alert.setNegativeButton("Ouvrir les options",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.cancel();
						Intent i = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Opens the system location settings; the download is not retried from
						// here, so the user has to reopen the screen afterwards.
						startActivity(i);

					}
				});
		alert.show();
	}

	// *******************************************************************************\\
	public void destroy() {
		// Calls the superclass onDestroy directly; it is not an override and runs only when
		// invoked.
		super.onDestroy();
	}

	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new Dialog(Parking.this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.loading2);
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			loadingDialog.setCancelable(false);
			loadingDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			loadingDialog.show();
		}

		// Lecture des parkings depuis le fichier XML en cache
		@Override
		protected Void doInBackground(String... args) {
			XML = "maps2.xml";

			XMLParser parser = new XMLParser();
			try {
				// The cached file bytes are parsed from memory, and the query selects every
				// localisation element at any depth.
				InputSource source = new InputSource(new ByteArrayInputStream(
						CacheManager.loadCacheByte(DIR_DATA, XML)));
				XPath xpath = XPathFactory.newInstance().newXPath();
				XPathExpression exp = xpath.compile("//localisation");
				NodeList liste = (NodeList) exp
						.evaluate(source, XPathConstants.NODESET);
				go = true;

				for (int b = 0; b < liste.getLength(); b++) {

					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) liste.item(b);
					// POUR chaque item défini il y a des données (coordonnées,
					// adresse, téléphone...)
					
					String x = parser.getValue(e, KEY_LAT);
					
					// The task overwrites the activity's lat and lon fields with this parking's
					// coordinates, so the device position read in onCreate is lost.
					lat = Double.parseDouble(x);
					
					String y = parser.getValue(e, KEY_LON);
					
					lon = Double.parseDouble(y);
					
					Location parkingLocation = new Location("");
					
					parkingLocation.setLatitude(lat);
					
					parkingLocation.setLongitude(lon);
					
					// Without a stored fix, nothing is added, and each parking element posts its
					// own error dialog.
					if (GPSTracker.location == null) {

						// The dialog is built on the UI thread, not on this worker thread.
						runOnUiThread(new Runnable() {
							public void run() {
								showGPSError();
							}
						});

					} else {
						
						System.out.println("latfree1 " + lat);
						
						

						// Calculation //Renvoi en double la distance entre les
						// 2
						// points
						double dist = GPSTracker.location.distanceTo(parkingLocation);

						System.out.println("location " + GPSTracker.location);
						
						// distanceTo returns meters. For example, 3456 m gives 3.456 km, which the
						// "00.00" pattern formats as "03.46 km".
						double km = dist / 1000;
						

						DecimalFormat df = new DecimalFormat("00.00");

						// ADDING EACH CHILD NODE TO HASHMAP KEY => VALUE

						map.put(KEY_ID, parser.getValue(e, KEY_ID));
					
						map.put(KEY_ADR, parser.getValue(e, KEY_ADR));

						
						map.put(KEY_ZIP, parser.getValue(e, KEY_ZIP));

						map.put(KEY_VILLE, parser.getValue(e, KEY_VILLE));

						map.put(KEY_TEL, parser.getValue(e, KEY_TEL));
						
						map.put(KEY_NOM, parser.getValue(e, KEY_NOM));
						

						map.put(KEY_LON, parser.getValue(e, KEY_LON));
					
						map.put(KEY_LAT, parser.getValue(e, KEY_LAT));

						map.put(KEY_INFO, parser.getValue(e, KEY_INFO));

						map.put(KEY_DIS,
								String.valueOf(df.format(km)) + " km");

						// The limit applies to the unrounded value: 99.0 km is kept, while 99.004
						// km is dropped even though it would display as "99.00".
						if (km <= 99) {
							restaulist.add(map);
						}
					}
				}
			} catch (XPathExpressionException e1) {
				// Only XPath errors are caught here; go stays false, and an empty list is still
				// passed on.
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void x) {

			// The next screen opens whatever the outcome, even with an empty list, and finish
			// keeps Parking out of the back stack.
			loadingDialog.dismiss();
			if (!go)
				Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();

			intent = new Intent(getBaseContext(), GpsActivity.class);
			intent.putExtra("list", restaulist);
			startActivity(intent);
			finish();

		}
	}
}
