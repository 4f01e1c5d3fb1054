/*
 * Static helpers that issue an HTTP GET, buffer the whole response body in memory and return it as
 * a JSONObject, raw bytes or the integer "version" field. Each call builds a fresh client from
 * createHttpParams, so every request uses the same connect and read timeouts. Failures are logged
 * or printed and turned into a fallback: null from callAPI and callAPItoBytes, 1 from
 * getVersionCode. The buffer is closed in finally through closeStream, which accepts null because
 * the buffer is not yet created if execute throws.
 */
package com.melvivan.connection;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class GetManager {

	private static final String TAG = "ApiManager";
	/**
	 * Milliseconds, applied both to establishing the connection and to waiting for data.
	 */
	public static final int TIMEOUT = 5000;

	private static HttpParams createHttpParams() {
		HttpParams myhttpParams = new BasicHttpParams();
		HttpConnectionParams
				.setConnectionTimeout(myhttpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(myhttpParams, TIMEOUT);
		return myhttpParams;
	}
	
	public static JSONObject callAPI(String urlApi, Handler mRefreshHandler){

		HttpClient httpclient = new DefaultHttpClient(createHttpParams());
		HttpGet httppost = new HttpGet(urlApi);

		JSONObject oJsonResult = null;
		
		ByteArrayOutputStream os = null;
		try {
			// Message 3 is sent three times per call: before the request, after the response
			// arrives and after the body is buffered.
			mRefreshHandler.sendEmptyMessage(3);
			
			
			HttpResponse response = httpclient.execute(httppost);
			mRefreshHandler.sendEmptyMessage(3);
			os = new ByteArrayOutputStream();
			response.getEntity().writeTo(os);
			mRefreshHandler.sendEmptyMessage(3);
			// The body is turned into text with the platform default charset before parsing.
			oJsonResult = new JSONObject(os.toString());
			
			
		} catch (IOException e) {
			Log.e(TAG, "Failed : Bad request IOException " + urlApi+ " : " + e.getMessage());
		}catch (JSONException e) {
			Log.e(TAG, "Failed : Bad request JSONException " + urlApi+ " : " + e.getMessage());
		}catch (OutOfMemoryError e) {
			Log.e(TAG, "Failed : Bad request OutOfMemoryError " + urlApi+ " : " + e.getMessage());
		} finally{
			closeStream(os);
		}

		// Null after an I/O error, invalid JSON or running out of memory.
		return oJsonResult;
	}
	
	public static byte[] callAPItoBytes(String urlApi){
		HttpClient httpclient = new DefaultHttpClient(createHttpParams());
		HttpGet httppost = new HttpGet(urlApi);

		ByteArrayOutputStream os = null;
		try {
			HttpResponse response = httpclient.execute(httppost);
			os = new ByteArrayOutputStream();
			response.getEntity().writeTo(os);
		} catch (Exception e) {e.printStackTrace();
			// Null after a failure, as in callAPI.
			return null;
		} finally{
			closeStream(os);
		}
		// The early return in catch means os is non-null here; the body is re-encoded through a
		// default-charset String.
		return os.toString().getBytes();
			
	}
	
public static int getVersionCode(String urlApi){
		
		HttpClient httpclient = new DefaultHttpClient(createHttpParams());
		HttpGet httppost = new HttpGet(urlApi);

		// Stays 1 if the request fails, the body is not JSON, or "version" is absent or not an
		// integer.
		int oJsonResult = 1;
		
		ByteArrayOutputStream os = null;
		try {
			HttpResponse response = httpclient.execute(httppost);
			os = new ByteArrayOutputStream();
			response.getEntity().writeTo(os);
			oJsonResult = new JSONObject(os.toString()).getInt("version");
			

		} catch (IOException e) {
				Log.e(TAG, "Failed : Bad request IOException " + urlApi+ " : " + e.getMessage());
		}catch (JSONException e) {
			Log.e(TAG, "Failed : Bad request JSONException " + urlApi+ " : " + e.getMessage());
		}catch (OutOfMemoryError e) {
			Log.e(TAG, "Failed : Bad request OutOfMemoryError " + urlApi+ " : " + e.getMessage());
		} finally{
			closeStream(os);
		}
		
		return oJsonResult;
			
	}
	
	/**
	 * Close failures are ignored, since the data has already been read or the call has already
	 * failed.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
