/*
 * Fetches a version number from a URL in the background and reports completion through a
 * caller-supplied Handler. getInstance must run first, since it sets the shared context that
 * getVersion(Handler, String) uses to check connectivity. When online, VersionTask calls
 * GetManager.getVersionCode off the UI thread, stores the result and sends message 0; when
 * offline, message 1 goes out at once and the stored version is left unchanged (0 until a fetch
 * succeeds).
 */
package com.melvivan.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

public class DataBaseAccess {

	
	private int version;
	private String urlVersion;
	private Handler mRefreshHandler;
	
	static Context mContext;

	static DataBaseAccess instance = null;

	public static DataBaseAccess getInstance(Context c) {
		
		// Replaced on every call, so the most recent caller's context is the one used.
		mContext = c;
		if (instance == null) {
			instance = new DataBaseAccess();
		}
		return instance;
	}

	public void getVersion(Handler r, String url) {
		this.urlVersion = url;
		mRefreshHandler = r;
		if(isConnected(mContext.getApplicationContext())){
			new VersionTask().execute();
		}else{
			mRefreshHandler.sendEmptyMessage(1);
		}
	}
	
	public int getVersion(){
		return version;
	}

	public static boolean isConnected(Context ctx){
		boolean bConnected = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null){

			 // get network info for wifi ||3G
			 NetworkInfo.State netInfo = networkInfo.getState();

			 // Only the CONNECTED state counts; a network still CONNECTING yields false.
			 if (netInfo.compareTo(NetworkInfo.State.CONNECTED) == 0) {
				 bConnected = true;
			 }
	   }

	     return bConnected;
}

	private class VersionTask extends AsyncTask<Integer, Object, Boolean> {
		

		@Override
		protected Boolean doInBackground(Integer... params) {
			version = GetManager.getVersionCode(urlVersion);
			// Clamps zero or negative results, e.g. a served version of 0 is stored as 1.
			if(version<1){ version = 1; }
			return false;
		}

		public void onPostExecute(Boolean valid) {
			// Runs on the UI thread and sends 0 whatever the fetch returned; the receiver reads
			// the value through getVersion().
			mRefreshHandler.sendEmptyMessage(0);
		}
	}
}
