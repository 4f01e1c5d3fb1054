/*
 * Runs the splash screen with a single background download task: after a connection check,
 * versionHandler reads the online version from DataBaseAccess, sends a lost connection or an
 * online version of "1" to showServerError, and otherwise compares it with the version saved in
 * preferences. When they differ, DownloadJSONFileAsync calls FileDownloader for each of the 30
 * files in list order; each success lowers nboffile, and the call that brings it to 0 sends
 * STOPSPLASH after SPLASHTIME. If any file fails, the counter stays above 0 and onPostExecute
 * shows showDLError. splashHandler saves the new version, slides the splash out and opens
 * MainActivity.
 */
package com.selnetro.otpoissy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.allevan.ImageLoaderFond;
import com.melvivan.connection.DataBaseAccess;
import com.melvivan.utils.UtilsTools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("NewApi")
public class Accueil2 extends Activity {

	private static final int STOPSPLASH = 0;
	AlertDialogManager alert = new AlertDialogManager();
	private String urlVersion = "http://data.example/otapp/interface/updateotapp.json";
	String onlineVersion;
	/**
	 * Two seconds between sending STOPSPLASH and leaving the splash.
	 */
	private static final long SPLASHTIME = 2000;
	private ProgressBar seekb;
	private int size;
	public static String PACKAGE_NAME;
	public static String DIR_DATA;
	public static String path;
	private byte[] byteArray;
	ConnectionDetector cd;
	public ImageLoaderFond imageLoader;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ProgressBar prog;

	/**
	 * The 30 files downloaded when versions differ; nboffile starts at this length.
	 */
	public static final String[] xmlList = { "cat_resto.xml",
			"cat_patrimoine.xml", "cat_hotels.xml", "cat_loisir.xml",
			"cat_pratiques.xml", "cat_reseauxsoc.xml", "maps2.xml","fondmeteo.xml",
			"resto_americain.xml", "resto_autre.xml", "resto_brasseries.xml",
			"resto_breton.xml", "resto_chinois.xml", "resto_francais.xml",
			"resto_indien.xml", "resto_italien.xml", "resto_japonais.xml",
			"resto_marocain.xml", "resto_salonthe.xml", "resto_turque.xml",
			"gites_environs.xml", "gites_poissy.xml", "hotels_environs.xml",
			"hotels_poissy.xml", "loisirs_loisirs.xml", "actus_actus.xml",
			"avoir_avoir.xml", "test_pratiques.xml", "test_reseauxsoc.xml",
			"dico.xml" };

	/** Create Splash Screen */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		PACKAGE_NAME = getApplicationContext().getPackageName();
		path = "android/data/" + PACKAGE_NAME + "/files/";
		// External storage root plus /android/data/<package>/files/, ending in a slash.
		DIR_DATA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
		prog = (ProgressBar) findViewById(R.id.view_actionbar_progress);
		prog.setVisibility(View.VISIBLE);
		size = xmlList.length;
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection only the error dialog is shown and no version check starts.
		if (!cd.isConnectingToInternet()) {
			showDLError();
		} else {
			// Relaxes StrictMode on API levels above 10, where network access from the main thread
			// is otherwise rejected.
			if (Build.VERSION.SDK_INT > 10) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			DataBaseAccess mySql = DataBaseAccess.getInstance(this);
			// The version check and any download begin in versionHandler, not here.
			mySql.getVersion(versionHandler, urlVersion);
		}
	}

	/**
	 * Runs every download on one background thread, one file after another, so only
	 * FileDownloader's counter tells whether all of them succeeded.
	 */
	public class DownloadJSONFileAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... values) {
			// A failed file does not stop the loop; the remaining files are still fetched.
			for (int nbf = 0; nbf < xmlList.length; nbf++) {
				FileDownloader(xmlList[nbf], DIR_DATA, 
								xmlURL + xmlList[nbf]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A file that failed to download is not counted, so the count stays above 0.
			if (nboffile != 0) {
				showDLError();
			}
		}
	}

	/** Handler for animation for page switching. */
	@SuppressLint("HandlerLeak")
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				// Storing the online version before leaving makes the next launch find equal
				// versions and skip the downloads.
				UtilsTools.addPrefs(getApplicationContext(), "versionXML",
						"num", onlineVersion);
				Animation animation = null;
				// Load an animation
				animation = AnimationUtils.loadAnimation(getBaseContext(),
						android.R.anim.slide_out_right);
				animation.setAnimationListener(new Animation.AnimationListener() {
					// Runs only after the slide-out finishes, so MainActivity opens once the
					// splash is off screen; finish keeps Back from returning here.
					public void onAnimationEnd(Animation animation) {
						LinearLayout layout = (LinearLayout) findViewById(R.id.splash);
						layout.setVisibility(View.INVISIBLE);

						// Create an intent object
						Intent intent = new Intent(Accueil2.this,
								MainActivity.class);
						intent.putExtra("bit", byteArray);
						startActivity(intent);
						finish();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				// Start the animation on a layout
				LinearLayout v = (LinearLayout) findViewById(R.id.splash);

				v.startAnimation(animation);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** Handler comparing the stored data version with the online one. */
	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new Handler() {
		public void handleMessage(Message m) {
			// Tests the shared msg field, not the parameter m; a new Message has what 0, equal to
			// STOPSPLASH, and msg.what is only ever set to STOPSPLASH, so the check passes.
			if (msg.what == STOPSPLASH) {
				try {
					DataBaseAccess mySql = DataBaseAccess
							.getInstance(getApplicationContext());
					// String concatenation turns whatever getVersion returns into text for the
					// comparisons below.
					onlineVersion = "" + mySql.getVersion();
					// A lost connection and an online version of "1" both lead to showServerError
					// instead of a download.
					if(mySql.isConnected(getApplicationContext())){
					if (!onlineVersion.equals("1")) {
						String currentVersion = UtilsTools.getPrefs(
								getApplicationContext(), "versionXML", "num");
						Log.e("Boom", "Current : " + currentVersion);
						Log.e("Boom", "Online : " + onlineVersion);
						// Any difference, not only a newer number, triggers a download of every
						// listed file.
						if (!currentVersion.equals(onlineVersion)) {
							Log.e("Boom", "Download");
							new DownloadJSONFileAsync().execute();
						} else {
							Log.e("Boom", "Pas Download");
							// Reuses msg, the same message FileDownloader sends; within one call
							// only this branch or the download branch runs.
							msg.what = STOPSPLASH;
							splashHandler.sendMessageDelayed(msg, SPLASHTIME);
						}

					} else {
						showServerError();
					}
					}else{
						showServerError();
					}
				} catch (Exception e) {
					// On an exception nothing is sent, so the splash stays on screen.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Copies one URL into folderPath + "/" + fileName, creating the folder first, then counts the
	 * success. It runs on the DownloadJSONFileAsync thread; the message it sends is handled by
	 * splashHandler, which was created with the activity.
	 */
	public void FileDownloader(String fn, String fp, String ur) {

		String fileName = fn;
		String folderPath = fp;
		String url = ur;
		File directory = new File(fp);
		if (!directory.exists()) {
			new File(fp).mkdirs();
		}
		try {
			URL u = new URL(url);
			InputStream is = u.openStream();

			DataInputStream dis = new DataInputStream(is);

			byte[] buffer = new byte[1024];
			int length;

			FileOutputStream fos = new FileOutputStream(new File(folderPath
					+ "/" + fileName));
			// Copies 1 KB chunks until read reports the end of the stream.
			while ((length = dis.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			dis.close();
		} catch (MalformedURLException mue) {
			Log.e("SYNC getUpdate", "malformed url error", mue);
			return;
		} catch (IOException ioe) {
			Log.e("SYNC getUpdate", "io error", ioe);
			return;
		} catch (SecurityException se) {
			Log.e("SYNC getUpdate", "security error", se);
			return;
		}
		// Example: with all 30 files succeeding, nboffile goes 30, 29, and so on down to 0, and
		// only the last call sends STOPSPLASH.
		nboffile--;
		Log.e("Boom", String.valueOf(nboffile));
		if (nboffile == 0) {
			msg.what = STOPSPLASH;
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		}
	}

	/**
	 * True only when an active network exists and its state is exactly CONNECTED; no active
	 * network or any other state gives false.
	 */
	public final boolean isInternetOn(Context context) {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		NetworkInfo info = connec.getActiveNetworkInfo();
		if (info != null) {
			NetworkInfo.State network = info.getState();
			if (network.compareTo(NetworkInfo.State.CONNECTED) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dialog that Back cannot dismiss: stop, open Wi-Fi settings, or relaunch; the relaunch button
	 * starts Accueil, not Accueil2, and every choice finishes this instance.
	 */
	public void showDLError() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.cp));
		alert.setMessage(getResources().getString(R.string.cpcont));
		alert.setCancelable(false);
		alert.setNeutralButton(
				getResources().getString(R.string.stopapp),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Accueil2.this.finish();
					}
				});
		alert.setPositiveButton(
				getResources().getString(R.string.options),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
						Accueil2.this.finish();
					}
				});
		alert.setNegativeButton(
				getResources().getString(R.string.relance),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Uses the context field because inside the listener this refers to the
						// listener, not the activity.
						Intent intent3 = new Intent(context, Accueil.class);
						startActivity(intent3);
						Accueil2.this.finish();
					}
				});
		alert.show();
	}

	/**
	 * Dialog with two choices: stop the app, or start a new Accueil2 and finish this one.
	 */
	public void showPerm() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.cs));
		alert.setMessage(getResources().getString(R.string.perm));
		alert.setCancelable(false);
		alert.setNeutralButton(
				getResources().getString(R.string.stopapp),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Accueil2.this.finish();
					}
				});
		alert.setPositiveButton(
				getResources().getString(R.string.rees),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intent3 = new Intent(context, Accueil2.class);
						startActivity(intent3);
						finish();
					}
				});
		alert.show();
	}

	/**
	 * Shown when the version check cannot be used; offers stopping or restarting Accueil2, each
	 * finishing this instance.
	 */
	public void showServerError() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.cs));
		alert.setMessage(getResources().getString(R.string.cscont));
		alert.setCancelable(false);
		alert.setNeutralButton(
				getResources().getString(R.string.stopapp),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Accueil2.this.finish();
					}
				});
		alert.setPositiveButton(
				getResources().getString(R.string.rees),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intent3 = new Intent(context, Accueil2.class);
						startActivity(intent3);
						Accueil2.this.finish();
					}
				});
		alert.show();
	}

	final Context context = this;
	int pro = 0;
	boolean end = true;
	private Message message = new Message();
	private boolean launch = false;
	private boolean lunch = false;

	/**
	 * Files still to download, starting at 30; FileDownloader decrements it and
	 * DownloadJSONFileAsync reads it when the loop ends.
	 */
	private int nboffile = xmlList.length;
	/**
	 * Message shared by versionHandler and FileDownloader to schedule STOPSPLASH.
	 */
	private Message msg = new Message();
	/**
	 * Base URL; each download URL is this plus a name from xmlList.
	 */
	private String xmlURL = "http://data.example/otapp/interface/";

}
