/*
 * Drives the push flow end to end under Robolectric: signing up through the home dialog,
 * unregistering through a registration intent, and receiving a message that posts a notification
 * whose action opens an alert screen. deliver hands push intents straight to GCMIntentService.
 * settleUntil gives background work and the stub server time to finish before each check.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotifTest {

	/** Hands the intent to the app's push service, as the push system does. */
	static void deliver(Intent intent) {
		// Builds the service with the intent and runs its start command with flags 0 and start id
		// 1, so the intent reaches the service's start-command path without any broadcast being
		// sent.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	static void settleUntil(java.util.function.BooleanSupplier done) {
		// Calls Host.settle at most 30 times and stops as soon as done holds; it never fails by
		// itself, so the assertion after it is what reports a condition that never came true.
		for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
			Host.settle();
		}
	}

	@Test
	public void ouiRegistersTheDeviceWithNameAndEmailOnce() throws Exception {
		StubServer server = Host.servers();
		HomeTest.home();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnoui).performClick();
		ActiverNotifActivity signUp = Host.follow(ActiverNotifActivity.class);
		String regId = GCMRegistrar.getRegistrationId(signUp);
		// Registration with the server is not checked at once: the test waits until the status
		// label shows the registered message.
		settleUntil(() -> signUp.lblMessage.getText().toString().contains(signUp.getString(R.string.server_registered)));
		// The stub server keeps each device under its registration id, with name and email in that
		// order.
		assertArrayEquals(new String[] { "Poissy", "notifications@mail.example" }, server.devices().get(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(signUp));

		// A second open with the same id must show the already-registered message followed by a
		// newline and keep the same id, so the device is registered only once.
		ActiverNotifActivity again = (ActiverNotifActivity) Host.open(new Intent(signUp, ActiverNotifActivity.class));
		assertEquals(signUp.getString(R.string.already_registered) + "\n", again.lblMessage.getText().toString());
		assertEquals(regId, GCMRegistrar.getRegistrationId(again));

		// A REGISTRATION intent carrying the unregistered extra reports that the device has left,
		// and the app must then remove it from the server's devices.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", signUp.getPackageName()));
		settleUntil(() -> server.devices().isEmpty());
		assertTrue(server.devices().isEmpty());
	}

	@Test
	public void pushPostsItsNotificationAndPushAlerteShowsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", "Concert ce soir"));
		settleUntil(() -> shadowOf(manager).size() > 0);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Afficher", notification.actions[0].title);
		assertEquals("Partager", notification.actions[1].title);
		assertEquals("Concert ce soir", notification.extras.getString(Notification.EXTRA_TEXT));
		// The content tap and the first action share one pending intent, so the saved intent read
		// here is also what Afficher opens.
		assertEquals(notification.actions[0].actionIntent, notification.contentIntent);
		Intent show = shadowOf(notification.contentIntent).getSavedIntent();

		Host.open(show);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Concert ce soir", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Accueil2.class.getName(), Host.next().getComponent().getClassName());
		// The positive button leads on to Accueil2 and leaves no posted notification behind.
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void emptyPushGivesWelcomeAndNothingToShare() {
		// An empty price means there is no news, so the alert falls back to the welcome text.
		Host.open(new Intent(RuntimeEnvironment.getApplication(), PushAlerte.class).putExtra("price", ""));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("L'Office de Tourisme de Poissy vous souhaite la bienvenue !"));
		// The neutral button with no news only posts the nothing-to-share toast; Host.settle runs
		// first so that the toast can be read.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.settle();
		assertEquals("Aucune Actualité à partager", ShadowToast.getTextOfLatestToast());
	}
}
