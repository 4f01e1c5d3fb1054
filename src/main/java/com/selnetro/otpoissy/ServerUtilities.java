/*
 * register and unregister each build an ordered parameter map and pass it to post; only when post
 * returns without an IOException do they set GCMRegistrar's on-server flag and show the success
 * string, otherwise they log and show the error string. post builds the form body, streams it with
 * a fixed length and treats the response code as its only success signal.
 */
package com.selnetro.otpoissy;

import static com.selnetro.otpoissy.CommonUtilities.SERVER_URL;
import static com.selnetro.otpoissy.CommonUtilities.SERVER_URL2;
import static com.selnetro.otpoissy.CommonUtilities.TAG;
import static com.selnetro.otpoissy.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the device's registration to the push server and takes it back, reporting each outcome
 * through CommonUtilities.displayMessage.
 */
public final class ServerUtilities {

	/** Registers the device (regId, name and email) on the push server. */
	static void register(Context context, String name, String email, String regId) {
		// LinkedHashMap keeps insertion order, so the body always reads regId, then name, then
		// email.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		try {
			post(SERVER_URL, params);
			// Reached only when post did not throw, so the flag is never set for a failed request.
			GCMRegistrar.setRegisteredOnServer(context, true);
			displayMessage(context, context.getString(R.string.server_registered));
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on server", e);
			displayMessage(context, context.getString(R.string.server_register_error));
		}
	}

	/** Takes the device off the push server. */
	static void unregister(Context context, String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		try {
			post(SERVER_URL2, params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			displayMessage(context, context.getString(R.string.server_unregistered));
		} catch (IOException e) {
			Log.e(TAG, "Failed to unregister from server", e);
			displayMessage(context, context.getString(R.string.server_unregister_error));
		}
	}

	/** Posts the params form-encoded; any status other than 200 is an IOException. */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Keys are written as they are and only values are encoded: name "a b" and email "x@y"
			// give name=a+b&email=x%40y.
			body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			// The length is the UTF-8 byte count, not the character count: "é" counts as two
			// bytes.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, counts as a failure.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// Runs on failure as well as on success.
			conn.disconnect();
		}
	}
}
