/*
 * Each test reaches MainActivity through home(); reopen() opens a fresh MainActivity in the same
 * application, so preferences written earlier in a test still apply. The tests cover tile
 * navigation and the "url" extra each section gets, the screen view logged under the "Analytics"
 * tag, the notification opt-in dialog with its don't-show-again box, the share and map menu items,
 * the quit prompt on back, and the offline alert.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnetro.otpoissy.avoir.AccueilAvoir;
import com.selnetro.otpoissy.loisir.AccueilLoisir;
import com.selnetro.otpoissy.meteo.MeteoActivity;
import com.selnetro.otpoissy.pratique.AccueilPratique;
import com.selnetro.otpoissy.recherche.rechercheActivity;
import com.selnetro.otpoissy.reseauxsoc.AccueilReseaux;
import com.selnetro.otpoissy.restau.AccueilRestau;
import com.selnetro.otpoissy.sejour.AccueilSejour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static MainActivity home() throws Exception {
		Host.servers();
		Host.launch();
		return Host.follow(MainActivity.class);
	}

	static MainActivity reopen() {
		return (MainActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void eachTileOpensItsSection() throws Exception {
		MainActivity home = home();
		assertEquals("Office de Tourisme", ((TextView) home.findViewById(R.id.activity)).getText().toString());
		assertTrue(home.findViewById(R.id.view_flipper).isShown());
		// tiles, screens and files are parallel arrays: tile i must start screens[i] with files[i]
		// as its "url" extra.
		int[] tiles = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
				R.id.button7, R.id.button8, R.id.button9 };
		Class<?>[] screens = { NewsActivity.class, AccueilAvoir.class, AccueilLoisir.class, AccueilRestau.class,
				AccueilSejour.class, AccueilPratique.class, MeteoActivity.class, AccueilReseaux.class,
				rechercheActivity.class };
		String[] files = { "actus_actus.xml", "avoir_avoir.xml", "loisirs_loisirs.xml", "cat_resto.xml",
				"cat_hotels.xml", null, null, "cat_reseauxsoc.xml", "dico.xml" };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(files[i], intent.getStringExtra("url"));
		}
		// Opening sections finishes the home screen, which is why the section screens restart
		// MainActivity on back.
		assertTrue(home.isFinishing());
	}

	@Test
	public void screenViewIsTracked() throws Exception {
		home();
		// The trailing space keeps longer screen names that begin with "Accueil" from matching.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("screen=Accueil ")));
	}

	@Test
	public void optInDialogOuiOpensSignUpAndNonKeepsDontShowAgain() throws Exception {
		MainActivity home = home();
		Dialog optIn = ShadowDialog.getLatestDialog();
		assertTrue(optIn.isShowing());
		// "non" without the skip box only closes the dialog, so the next reopen shows it again.
		optIn.findViewById(R.id.btnnon).performClick();
		assertFalse(optIn.isShowing());
		reopen();
		optIn = ShadowDialog.getLatestDialog();
		assertTrue(optIn.isShowing());
		((CheckBox) optIn.findViewById(R.id.skip)).setChecked(true);
		optIn.findViewById(R.id.btnnon).performClick();
		// Clearing recorded dialogs first means a null latest dialog proves that reopening showed
		// none.
		ShadowDialog.reset();
		reopen();
		assertNull(ShadowDialog.getLatestDialog());

		// With the preferences cleared, the opt-in dialog shows again and "oui" can be tested.
		home.getSharedPreferences(MainActivity.PREFS_NAME, 0).edit().clear().commit();
		home = reopen();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnoui).performClick();
		Intent signUp = shadowOf(home).getNextStartedActivity();
		assertEquals(ActiverNotifActivity.class.getName(), signUp.getComponent().getClassName());
		assertEquals("Poissy", signUp.getStringExtra("name"));
		assertEquals("notifications@mail.example", signUp.getStringExtra("email"));
	}

	@Test
	public void menuSharesTheAppAndShowsTheOfficeOnAMap() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(R.id.actionshare);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// createChooser wraps the actual share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.contmail), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(R.id.actiongps);
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals("geo", map.getData().getScheme());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		MainActivity home = home();
		home.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// btnsearch closes the prompt and keeps the app open; btncancel on the second prompt is
		// what quits.
		prompt.findViewById(R.id.btnsearch).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void offlineHomeAlertsAndTilesDoNothing() throws Exception {
		MainActivity home = home();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next MainActivity treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		home = reopen();
		assertEquals("Connection Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		home.findViewById(R.id.button2).performClick();
		// Offline, a tile starts nothing, so no intent is queued.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
