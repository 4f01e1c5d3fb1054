/*
 * On opening, the activity registers its receiver first and only then asks GCMRegistrar to
 * register, so status messages sent while registering already have somewhere to appear. The name
 * and email it stores come from the intent that MainActivity starts it with. The receiver lives
 * from onCreate to onDestroy, and every broadcast it gets is appended to lblMessage on its own
 * line.
 */
package com.selnetro.otpoissy;

import static com.selnetro.otpoissy.CommonUtilities.DISPLAY_MESSAGE_ACTION;
import static com.selnetro.otpoissy.CommonUtilities.EXTRA_MESSAGE;
import static com.selnetro.otpoissy.CommonUtilities.SENDER_ID;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.allevan.MyApplication;
import com.google.android.gcm.GCMRegistrar;

/**
 * Notification sign-up: keeps the name and email that GCMIntentService sends with the registration,
 * registers the device and shows the status messages of the registration.
 */
public class ActiverNotifActivity extends Activity {

	/**
	 * Static so that code outside this activity can read them; each onCreate overwrites both, with
	 * null if an extra is absent.
	 */
	static String name;
	static String email;

	TextView lblMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activer_notif);
		name = getIntent().getStringExtra("name");
		email = getIntent().getStringExtra("email");
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		// Must come before GCMRegistrar.register, or early messages from the registration would be
		// missed.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));
		// A device that already has its id is not registered twice.
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, SENDER_ID);
		} else {
			lblMessage.append(getString(R.string.already_registered) + "\n");
		}
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Appends rather than replaces, so the label keeps the whole sequence of messages.
			lblMessage.append(intent.getExtras().getString(EXTRA_MESSAGE) + "\n");
		}
	};

	@Override
	public void onBackPressed() {
		// Back opens a new MainActivity and closes this screen instead of returning to one
		// underneath.
		startActivity(new Intent(ActiverNotifActivity.this, MainActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, not only on creation.
		MyApplication.getInstance().trackScreenView("Notifications");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}
}
