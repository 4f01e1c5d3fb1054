/*
 * Runs the splash screen: checks for a network, passes versionHandler to DataBaseAccess.getVersion
 * with the version URL, then compares the online version with the one saved in preferences. When
 * they differ, one DownloadFileFromURL task per entry of xmlList copies that file from xmlURL into
 * DIR_DATA, and the dico.xml task, last in the list, checks whether size reached 0 before sending
 * STOPSPLASH or calling showDLError. When they match, STOPSPLASH is sent after SPLASHTIME.
 * splashHandler then saves the online version, slides the splash out and opens MainActivity, with
 * size, pro, end and message shared across these steps.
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

import com.melvivan.connection.DataBaseAccess;
import com.melvivan.utils.UtilsTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("NewApi")
public class Accueil extends Activity {

	/**
	 * Value of message.what that splashHandler acts on; both the version check and the dico.xml
	 * download task send it.
	 */
	private static final int STOPSPLASH = 0;
	AlertDialogManager alert = new AlertDialogManager();
	private String urlVersion = "http://data.example/otapp/interface/updateotapp.json";
	String onlineVersion;
	/**
	 * Milliseconds between sending STOPSPLASH and leaving the splash, so the screen shows for at
	 * least one second.
	 */
	private static final long SPLASHTIME = 1000;
	private ProgressBar seekb;
	/**
	 * Downloads still owed, set to xmlList.length (29) in onCreate; each completed download
	 * subtracts one, so only 0 means every file arrived.
	 */
	private int size;
	public static String PACKAGE_NAME;
	public static String DIR_DATA;
	public static String path;
	private byte[] byteArray;
	ConnectionDetector cd;

	/**
	 * The 29 files fetched from xmlURL when versions differ. dico.xml must stay last, because only
	 * its task decides whether the splash ends.
	 */
	public static final String[] xmlList = { "cat_resto.xml",
			"cat_patrimoine.xml", "cat_hotels.xml", "cat_loisir.xml",
			"cat_pratiques.xml", "cat_reseauxsoc.xml", "maps2.xml",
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
		// Resolves to the external storage root plus /android/data/<package>/files/; the trailing
		// slash lets file names be appended directly.
		DIR_DATA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
		size = xmlList.length;
		seekb = (ProgressBar) findViewById(R.id.view_actionbar_progress);
		// One progress step per file, so the bar moves as pro counts finished downloads.
		seekb.setMax(xmlList.length);
		seekb.setProgress(0);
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
			// The comparison and any download begin in versionHandler, not here.
			mySql.getVersion(versionHandler, urlVersion);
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
				UtilsTools.addPrefs(getApplicationContext(), "versionXML", "num", onlineVersion );
				seekb.setProgress(seekb.getMax());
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
						Intent intent = new Intent(Accueil.this,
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
		public void handleMessage(Message msg) {
			try {
				String currentVersion = UtilsTools.getPrefs(
						getApplicationContext(), "versionXML", "num");
				DataBaseAccess mySql = DataBaseAccess
						.getInstance(getApplicationContext());
				// String concatenation turns whatever getVersion returns into text so equals can
				// compare it with the stored string.
				onlineVersion = ""  + mySql.getVersion();
				Log.e("Boom", "Current : " + currentVersion);
				Log.e("Boom", "Online : " + onlineVersion);
				// Any difference, not only a newer number, triggers a download of every listed
				// file.
				if (!currentVersion.equals(onlineVersion)) {
					for (String xml : xmlList) {
						new DownloadFileFromURL()
								.execute(new String[] { xmlURL + xml });
					}
				} else {
					// Reuses the shared message field to schedule the exit.
					message.what = STOPSPLASH;
					splashHandler.sendMessageDelayed(message, SPLASHTIME);
				}
			} catch (Exception e) {
				// On an exception nothing is sent, so the splash stays on screen.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Downloads one URL into DIR_DATA; the file name is the URL with the xmlURL prefix removed.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * True only in the task for dico.xml, which alone chooses between exit and error in
		 * onPostExecute.
		 */
		boolean rez = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				File directory = new File(DIR_DATA);
				if (!directory.exists()) {
					new File(DIR_DATA).mkdirs();
				}
				// Example: xmlURL + "dico.xml" with the xmlURL prefix cut off gives "dico.xml",
				// the same name used for the output file below.
				if("dico.xml".equals(f_url[0].substring(xmlURL.length()))){
					rez=true;
					Thread.sleep(1000);
				}
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream
				OutputStream output = new FileOutputStream(DIR_DATA
						+ f_url[0].substring(xmlURL.length()));

				byte data[] = new byte[1024];

				long total = 0;
				// Percent published per chunk: after 512 of 2048 bytes, 512 * 100 / 2048 = 25;
				// total is a long, so the multiplication does not overflow an int.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// Counters change only after the file is fully written and closed; a failure above
				// skips both.
				size --;
				pro ++;

			} catch (Exception e) {
				// A failed file leaves size above 0, which makes the dico.xml task show the error
				// dialog.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After the last file, leave the splash screen or show the error
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			if (rez) {
				// Example: if 28 of 29 files arrive, size is 1 and the error dialog appears; end
				// lets the exit message go out at most once.
				if(size == 0 && end){
					end = false;
					message.what = STOPSPLASH;
					splashHandler.sendMessageDelayed(message, SPLASHTIME);
				}else{
					showDLError();				
					}
			}
			// Every task, not only dico.xml, moves the bar to the number of finished downloads.
			seekb.setProgress(pro);
		}

	}

	/**
	 * Cleared on the first exit request so STOPSPLASH cannot be sent twice from onPostExecute.
	 */
	boolean end = true;
	
	/**
	 * Single Message instance reused by both senders of STOPSPLASH.
	 */
	private Message message = new Message();

	/**
	 * Dialog that Back cannot dismiss: stop the app, open Wi-Fi settings, or relaunch this
	 * activity; each choice finishes this instance.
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
						Accueil.this.finish();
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
						Accueil.this.finish();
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
						Accueil.this.finish();
					}
				});
		alert.show();
	}

	/**
	 * True only when an active network exists and its state is exactly CONNECTED; no active
	 * network or any other state gives false.
	 */
	public final boolean isInternetOn(Context context) {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);

		// Check for network connections
		NetworkInfo info = connec.getActiveNetworkInfo();
		if (info != null) {
			android.net.NetworkInfo.State network = info.getState();
			int peutImporter = NetworkInfo.State.CONNECTED
					.compareTo(network);
			if (peutImporter == 0) {
				return true;
			} else {
				return false;

			}
		} else
			return false;
	}

	final Context context = this;
	/**
	 * Finished downloads, shown by the progress bar.
	 */
	int pro = 0;
	
	/**
	 * Must be a prefix of every URL given to DownloadFileFromURL, since its length is cut off to
	 * recover the file name.
	 */
	private String xmlURL = "http://data.example/otapp/interface/";

}
