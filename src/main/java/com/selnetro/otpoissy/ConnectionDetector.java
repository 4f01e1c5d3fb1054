/*
 * Tells whether the device is connected, by passing the held context to
 * DataBaseAccess.isConnected.
 */
package com.selnetro.otpoissy;

import android.content.Context;

import com.melvivan.connection.DataBaseAccess;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return DataBaseAccess.isConnected(_context);
	}
}
