/*
 * Tests the restaurant and stay sections. Category lists map each row to an XML file passed in the
 * url extra, and list rows open detail screens. Detail buttons dial, mail, map, share or open a
 * site, or show a not-given toast when the field is nc. It also checks text size, info dialogs and
 * up and back navigation. Further tests check that a category screen closed during its background
 * load drops the result, and that ImageLoader reuses loaded bitmaps. tapRow and chosen read
 * intents with getNextStartedActivity, which removes them, so each tap is read right after it
 * happens.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allevan.ImageLoader;
import com.selnetro.otpoissy.restau.AccueilRestau;
import com.selnetro.otpoissy.restau.ListeResto;
import com.selnetro.otpoissy.restau.RestauView;
import com.selnetro.otpoissy.sejour.AccueilSejour;
import com.selnetro.otpoissy.sejour.ListeSejour;
import com.selnetro.otpoissy.sejour.SejourView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RestauSejourTest {

	/** Taps row pos of the screen's list and gives the intent it starts. */
	static Intent tapRow(Activity screen, int pos) {
		ListView list = (ListView) screen.findViewById(R.id.listviewperso6);
		// The list is not laid out, so the row view comes from the adapter, with pos used as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Home, a tile, the first category, then the row of that list: the detail screen. */
	static Activity detail(int tile, int row) throws Exception {
		// Each step opens the intent the previous screen started: the tile's categories, the first
		// category's list, then the detail of the given row.
		HomeTest.home().findViewById(tile).performClick();
		Activity categories = Host.open(Host.next());
		return Host.open(tapRow(Host.open(tapRow(categories, 0)), row));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent chosen(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Actions started through a chooser are unwrapped, so callers see the inner intent whether
		// or not a chooser was used.
		return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	@Test
	public void eachRestaurantCategoryOpensItsListWhoseRowOpensItsDetails() throws Exception {
		HomeTest.home().findViewById(R.id.button4).performClick();
		AccueilRestau categories = Host.follow(AccueilRestau.class);
		String[] files = { "francais", "breton", "brasseries", "salonthe", "italien", "japonais", "chinois",
				"americain", "indien", "marocain", "turque", "autre" };
		// There are twelve categories, and the loop below maps each by position to
		// resto_<name>.xml.
		assertEquals(12, ((ListView) categories.findViewById(R.id.listviewperso6)).getAdapter().getCount());
		for (int i = 0; i < files.length; i++) {
			Intent list = tapRow(categories, i);
			assertEquals(ListeResto.class.getName(), list.getComponent().getClassName());
			assertEquals("resto_" + files[i] + ".xml", list.getStringExtra("url"));
		}
		// The first row of the first category's list opens RestauView.
		Intent detail = tapRow(Host.open(tapRow(categories, 0)), 0);
		assertEquals(RestauView.class.getName(), detail.getComponent().getClassName());
		RestauView view = (RestauView) Host.open(detail);
		assertEquals("Le Bistrot de la Collégiale", text(view, R.id.name_label));
		assertEquals("01 00 00 00 14", text(view, R.id.tel));
		assertEquals("Menus: Menu du jour 16,50 euros", text(view, R.id.tarif));
		assertEquals("Consultez notre site web.", text(view, R.id.web));
		// Images are loaded in the background, so the test gives two settle rounds before checking
		// their views.
		Host.settle();
		Host.settle();
		for (int id : new int[] { R.id.img, R.id.img1, R.id.img9 }) {
			ImageView image = (ImageView) view.findViewById(id);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertNotNull(image.getDrawable());
		}
		// Once the images are shown, the loading indicator is hidden.
		assertEquals(View.INVISIBLE, view.findViewById(R.id.imgload).getVisibility());
	}

	@Test
	public void restaurantCallsMailsMapsSharesAndOpensItsSite() throws Exception {
		Activity view = detail(R.id.button4, 0);
		// The phone icon and the number itself both dial the same tel URI.
		assertEquals("tel:01 00 00 00 14", chosen(view, R.id.i1).getData().toString());
		assertEquals("tel:01 00 00 00 14", chosen(view, R.id.tel).getData().toString());
		Intent mail = chosen(view, R.id.i2);
		assertEquals("bistrot.collegiale@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The address is URI-encoded in the geo query, so it is decoded before the comparison.
		assertEquals("geo:0,0?q=3 rue de l'Église, 78300 Poissy", Uri.decode(chosen(view, R.id.i3).getData().toString()));
		Intent share = chosen(view, R.id.i4);
		assertEquals("Le Bistrot de la Collégiale", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share intent carries the name as subject and the phone in its body.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tel: 01 00 00 00 14"));
		assertEquals("http://www.example.org/bistrot.collegiale", chosen(view, R.id.web).getData().toString());
	}

	@Test
	public void restaurantTextSizeAndInfoDialogs() throws Exception {
		Activity view = detail(R.id.button4, 0);
		// Opening a detail shows a prompt with a skip box; checking the box and pressing btnnon
		// must close it.
		Dialog prompt = ShadowDialog.getLatestDialog();
		((CheckBox) prompt.findViewById(R.id.skip)).setChecked(true);
		prompt.findViewById(R.id.btnnon).performClick();
		assertFalse(prompt.isShowing());
		TextView adresse = (TextView) view.findViewById(R.id.adresse);
		// buttonSize switches the text size between two values: the first press gives 30 and the
		// second goes back to 15.
		view.findViewById(R.id.buttonSize).performClick();
		assertEquals(30f, adresse.getTextSize(), 0.1f);
		view.findViewById(R.id.buttonSize).performClick();
		assertEquals(15f, adresse.getTextSize(), 0.1f);
		// The plan dialog closes through test1 and the legend dialog through test.
		view.findViewById(R.id.button7).performClick();
		Dialog plan = ShadowDialog.getLatestDialog();
		assertTrue(plan.isShowing());
		plan.findViewById(R.id.test1).performClick();
		assertFalse(plan.isShowing());
		view.findViewById(R.id.leg2).performClick();
		Dialog legend = ShadowDialog.getLatestDialog();
		assertTrue(legend.isShowing());
		legend.findViewById(R.id.test).performClick();
		assertFalse(legend.isShowing());
		ShadowDialog.reset();
		// After the reset, reopening the same detail shows no dialog, so the checked skip box has
		// been kept.
		Host.open(view.getIntent());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void restaurantWithoutPhoneOrSiteSaysSo() throws Exception {
		// Row 1 has neither phone nor site, so both fields show nc.
		Activity view = detail(R.id.button4, 1);
		assertEquals("L'Auberge des Bords de Seine", text(view, R.id.name_label));
		assertEquals("nc", text(view, R.id.tel));
		assertEquals("nc", text(view, R.id.web));
		view.findViewById(R.id.i1).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		// Toasts are reset between taps so that each assertion sees only the toast of its own tap.
		ShadowToast.reset();
		view.findViewById(R.id.tel).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view.findViewById(R.id.web).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		// None of the three taps started an activity, and the phone label still reads nc.
		assertNull(shadowOf(view).getNextStartedActivity());
		assertEquals("nc", text(view, R.id.tel));
	}

	@Test
	public void restaurantUpAndBackGoOneScreenUp() throws Exception {
		Activity view = detail(R.id.button4, 0);
		// Up and back on each screen both start the same parent screen with the file it lists;
		// each read consumes one intent, so the back press is checked on its own.
		shadowOf(view).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(view).getNextStartedActivity();
		assertEquals(ListeResto.class.getName(), up.getComponent().getClassName());
		assertEquals("resto_francais.xml", up.getStringExtra("url"));
		view.onBackPressed();
		assertEquals("resto_francais.xml", shadowOf(view).getNextStartedActivity().getStringExtra("url"));
		Activity list = Host.open(up);
		shadowOf(list).clickMenuItem(android.R.id.home);
		Intent categories = shadowOf(list).getNextStartedActivity();
		assertEquals(AccueilRestau.class.getName(), categories.getComponent().getClassName());
		// The list's parent is the restaurant categories screen, fed by cat_resto.xml.
		assertEquals("cat_resto.xml", categories.getStringExtra("url"));
		list.onBackPressed();
		assertEquals("cat_resto.xml", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
		Activity restau = Host.open(categories);
		shadowOf(restau).clickMenuItem(android.R.id.home);
		// From the categories screen, up and back both return to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(restau).getNextStartedActivity().getComponent().getClassName());
		restau.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(restau).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the tile's list, closes it while its load is held back, then lets the load end. */
	static void closedWhileLoadingDropsItsLoad(MainActivity home, int tile, Class<? extends Activity> type) {
		// Holds every AsyncTask in a paused executor, so that no load can finish before the screen
		// is closed.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		home.findViewById(tile).performClick();
		// setup runs the activity from create through resume, which starts the held load and shows
		// the loading dialog.
		ActivityController<? extends Activity> list = Robolectric.buildActivity(type, Host.next()).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Destroying the screen must dismiss the loading dialog by itself.
		list.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// Letting the held load finish afterwards must not fill the destroyed screen's list, so
		// its adapter stays null.
		loads.runAll();
		Host.settle();
		assertNull(((ListView) list.get().findViewById(R.id.listviewperso6)).getAdapter());
	}

	@Test
	public void categoriesClosedWhileLoadingDismissTheirDialogAndDropTheLoad() throws Exception {
		MainActivity home = HomeTest.home();
		// Both category screens are checked from the same home screen, the stay one first.
		closedWhileLoadingDropsItsLoad(home, R.id.button5, AccueilSejour.class);
		closedWhileLoadingDropsItsLoad(home, R.id.button4, AccueilRestau.class);
	}

	@Test
	public void stayCategoriesListAndLodgingDetails() throws Exception {
		HomeTest.home().findViewById(R.id.button5).performClick();
		AccueilSejour categories = Host.follow(AccueilSejour.class);
		// Four stay categories, mapped by position to these files.
		String[] files = { "hotels_poissy.xml", "gites_poissy.xml", "hotels_environs.xml", "gites_environs.xml" };
		for (int i = 0; i < files.length; i++) {
			Intent list = tapRow(categories, i);
			assertEquals(ListeSejour.class.getName(), list.getComponent().getClassName());
			assertEquals(files[i], list.getStringExtra("url"));
		}
		Activity list = Host.open(tapRow(categories, 0));
		SejourView view = (SejourView) Host.open(tapRow(list, 0));
		assertEquals("Hôtel de la Collégiale", text(view, R.id.name_label));
		assertEquals("Au mois : nous consulter", text(view, R.id.tarifm));
		Host.settle();
		Host.settle();
		assertNotNull(((ImageView) view.findViewById(R.id.img)).getDrawable());
		// After loading, the stay detail shows img9 as well as the main image.
		assertEquals(View.VISIBLE, view.findViewById(R.id.img9).getVisibility());
		assertEquals("tel:01 00 00 00 37", chosen(view, R.id.i1).getData().toString());
		assertEquals("hotel.collegiale@mail.example", chosen(view, R.id.i2).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("geo:0,0?q=8 rue de l'Église, 78300 Poissy", Uri.decode(chosen(view, R.id.i3).getData().toString()));
		assertTrue(chosen(view, R.id.i4).getStringExtra(Intent.EXTRA_TEXT).contains("Hôtel de la Collégiale"));
		assertEquals("http://www.example.org/hotel.collegiale", chosen(view, R.id.web).getData().toString());
		view.findViewById(R.id.buttonSize).performClick();
		// As with restaurants, the first size press gives 30.
		assertEquals(30f, ((TextView) view.findViewById(R.id.tel)).getTextSize(), 0.1f);
		view.findViewById(R.id.leg).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(view).clickMenuItem(android.R.id.home);
		// Up from the detail starts the hotels list it came from; back also leads to ListeSejour,
		// back from the list to the hotel categories file, and back from the categories to home.
		assertEquals("hotels_poissy.xml", shadowOf(view).getNextStartedActivity().getStringExtra("url"));
		view.onBackPressed();
		assertEquals(ListeSejour.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		list.onBackPressed();
		assertEquals("cat_hotels.xml", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
		categories.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imagesWithoutAnExtensionLoadAndAReusedViewKeepsItsLastImage() throws Exception {
		// The shared stub servers are stopped so that this test can serve its own folder.
		Host.servers().stop();
		File root = Files.createTempDirectory("images").toFile();
		for (String name : new String[] { "a.png", "b.png", "c" }) {
			// Three copies of one PNG, one of them with no extension, show that the loader decodes
			// images without relying on the file name.
			Files.copy(new File("stubs/data/images/resto.png").toPath(), new File(root, name).toPath());
		}
		StubServer server = StubServer.start(root);
		try {
			ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
			// First load of c into view; its bitmap is kept for the comparison below.
			loader.DisplayImage("http://data.example/otapp/c", view);
			Host.settle();
			Bitmap c = ((BitmapDrawable) view.getDrawable()).getBitmap();
			loader.DisplayImage("http://data.example/otapp/a.png", view);
			// reused asks for b and then for c before either load has run, so the later request
			// must win.
			loader.DisplayImage("http://data.example/otapp/b.png", reused);
			loader.DisplayImage("http://data.example/otapp/c", reused);
			Host.settle();
			// reused shows the very same bitmap object as before; a fresh decode would give a new
			// object, so c came from the loader's kept copy and b did not replace it.
			assertSame(c, ((BitmapDrawable) reused.getDrawable()).getBitmap());
		} finally {
			// The temporary server is stopped even when an assertion fails.
			server.stop();
		}
	}
}
