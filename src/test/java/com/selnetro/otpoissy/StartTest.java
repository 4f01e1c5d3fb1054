/*
 * Checks the app's start-up under Robolectric against the StubServer that Host.servers starts from
 * stubs/data. A first launch downloads each file of Accueil2.xmlList to external storage, stores
 * version 3 under versionXML and opens MainActivity. A stored 3 skips the download, while no
 * network, a stopped server or a failing download each end in a dialog.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.melvivan.utils.UtilsTools;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The place where the app's downloaded files are looked for, under the app's folder on
	 * external storage.
	 */
	static File data(String file) {
		return new File(Environment.getExternalStorageDirectory(), "android/data/com.selnetro.otpoissy/files/" + file);
	}

	static String version() {
		return UtilsTools.getPrefs(RuntimeEnvironment.getApplication(), "versionXML", "num");
	}

	@Test
	public void firstLaunchDownloadsEveryFileThenOpensHome() throws Exception {
		Host.servers();
		// No version is stored before the first launch.
		assertEquals("", version());
		Host.launch();
		Host.follow(MainActivity.class);
		for (String file : Accueil2.xmlList) {
			// Each file must be present and not empty.
			assertTrue(file, data(file).length() > 0);
		}
		assertEquals("3", version());
	}

	@Test
	public void sameVersionOpensHomeWithoutDownload() throws Exception {
		Host.servers();
		// Storing version 3 beforehand makes the launch skip downloading, so dico.xml is never
		// written.
		UtilsTools.addPrefs(RuntimeEnvironment.getApplication(), "versionXML", "num", "3");
		Host.launch();
		Host.follow(MainActivity.class);
		assertFalse(data("dico.xml").exists());
	}

	@Test
	public void offlineShowsConnectionDialogWhoseRetryOpensAccueil() throws Exception {
		Host.servers();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the launch see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Problème de connexion", shadowOf(dialog).getTitle().toString());
		// The negative button retries, and the retry starts Accueil again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent retry = Host.next();
		assertEquals(Accueil.class.getName(), retry.getComponent().getClassName());
	}

	@Test
	public void serverDownShowsServerError() throws Exception {
		// The server is stopped right away, and the settle lets the failed request end in the
		// cscont message.
		Host.servers().stop();
		Host.launch();
		Host.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cscont), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void retryStartDownloadsThenOpensHome() throws Exception {
		Host.servers();
		Host.open(new Intent(RuntimeEnvironment.getApplication(), Accueil.class));
		Host.follow(MainActivity.class);
		assertTrue(data("dico.xml").length() > 0);
		assertEquals("3", version());
	}

	@Test
	public void aFailedDownloadShowsConnectionDialogAndKeepsTheVersion() throws Exception {
		Host.servers().stop();
		// A server root with only the update description copied in, so the data files the launch
		// would download are absent.
		File root = Files.createTempDirectory("data").toFile();
		new File(root, "interface").mkdirs();
		Files.copy(new File("stubs/data/interface/updateotapp.json").toPath(), new File(root, "interface/updateotapp.json").toPath());
		StubServer server = StubServer.start(root);
		try {
			Host.launch();
			// Settles up to thirty times, stopping as soon as a dialog shows.
			for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Host.settle();
			}
			assertEquals("Problème de connexion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// The version stays empty, so it is not stored when a download fails.
			assertEquals("", version());
		} finally {
			server.stop();
		}
	}
}
