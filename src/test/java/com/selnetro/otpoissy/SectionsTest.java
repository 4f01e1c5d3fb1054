/*
 * Walks the weather section and the AccueilAvoir and AccueilLoisir sections from the home tiles
 * under Robolectric. A tile opens a list screen, a row opens a detail screen, and the tests read
 * the detail screen's texts and images and press its buttons. Each press is checked through the
 * next activity the screen started, or through a toast, a dialog or a text size. Images load in
 * the background, so checks on them come after waitImages or a settle, and up or back must start
 * the list screen again with its url extra.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetro.otpoissy.avoir.AccueilAvoir;
import com.selnetro.otpoissy.avoir.AvoirView;
import com.selnetro.otpoissy.loisir.AccueilLoisir;
import com.selnetro.otpoissy.loisir.LoisirView;
import com.selnetro.otpoissy.meteo.MeteoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	/** From the launcher: the home tile, its list screen, then the row at pos and its detail screen. */
	static <T extends Activity> T detail(int tile, Class<? extends Activity> screen, int pos, Class<T> type) throws Exception {
		// Every list screen used here keeps its rows in listviewperso6; the row is tapped through
		// a view built from the adapter, and Host.follow then opens whatever the tap starts until
		// the detail type is up.
		HomeTest.home().findViewById(tile).performClick();
		ListView rows = (ListView) Host.follow(screen).findViewById(R.id.listviewperso6);
		rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
		return Host.follow(type);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitImages() {
		// Moves the main looper's clock two seconds forward so delayed image work runs, then
		// settles services and the looper again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.settle();
	}

	static void assertImage(Activity screen, int id) {
		ImageView image = (ImageView) screen.findViewById(id);
		// An image counts as shown only when it is visible and holds a drawable.
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
	}

	@Test
	public void weatherTileListsTheForecast() throws Exception {
		// Tile button7 opens the weather screen.
		HomeTest.home().findViewById(R.id.button7).performClick();
		MeteoActivity meteo = Host.follow(MeteoActivity.class);
		ListView rows = (ListView) meteo.findViewById(R.id.listviewperso6);
		// Three forecast rows are expected; row 1 is the Demain row, with its description visible.
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Demain", text(row, R.id.title));
		assertEquals("Averses le matin puis soleil, 17 degrés", text(row, R.id.description));
		assertEquals(View.VISIBLE, row.findViewById(R.id.description).getVisibility());
		// The settle lets the row's icon load before its drawable is checked.
		Host.settle();
		assertNotNull(((ImageView) row.findViewById(R.id.list_image)).getDrawable());
	}

	@Test
	public void toSeeListClosedWhileLoadingDismissesItsDialogAndDropsTheLoad() throws Exception {
		// Runs RestauSejourTest's shared closed-while-loading check on the button2 tile and
		// AccueilAvoir.
		RestauSejourTest.closedWhileLoadingDropsItsLoad(HomeTest.home(), R.id.button2, AccueilAvoir.class);
	}

	@Test
	public void toSeeRowOpensAvoirViewWithItsData() throws Exception {
		AvoirView view = detail(R.id.button2, AccueilAvoir.class, 1, AvoirView.class);
		// Texts are looked up through the window's decor view, which holds the whole screen.
		View screen = view.getWindow().getDecorView();
		assertEquals("Villa Savoye", text(screen, R.id.name_label));
		assertEquals("Maison de Le Corbusier, icône de l'architecture moderne.", text(screen, R.id.desc));
		assertEquals("82 rue de Villiers, 78300 Poissy", text(screen, R.id.adresse));
		assertEquals("01 00 00 00 49", text(screen, R.id.tel));
		assertEquals("Fermée le lundi", text(screen, R.id.info2));
		assertEquals("Boutique et librairie", text(screen, R.id.info6));
		// The web text is linked, and its first URL span must point to the site.
		assertEquals("http://www.example.org/villa-savoye", ((TextView) view.findViewById(R.id.web)).getUrls()[0].getURL());
		waitImages();
		assertImage(view, R.id.img);
		assertImage(view, R.id.img2);
		assertImage(view, R.id.img3);
	}

	@Test
	public void avoirViewCallsMailsMapsSharesAndResizesAndShowsItsDialogs() throws Exception {
		// Row 0 opens with a prompt dialog already showing; checking skip before pressing btnnon
		// is what keeps the dialog from coming back when the screen is reopened below.
		AvoirView view = detail(R.id.button2, AccueilAvoir.class, 0, AvoirView.class);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		((CheckBox) prompt.findViewById(R.id.skip)).setChecked(true);
		prompt.findViewById(R.id.btnnon).performClick();
		assertFalse(prompt.isShowing());

		view.findViewById(R.id.i1).performClick();
		Intent call = shadowOf(view).getNextStartedActivity();
		// i1 places the call with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01 00 00 00 48", call.getData().toString());
		// Tapping the phone text starts the same call.
		view.findViewById(R.id.tel).performClick();
		assertEquals("tel:01 00 00 00 48", shadowOf(view).getNextStartedActivity().getData().toString());
		view.findViewById(R.id.i2).performClick();
		// i2 starts a chooser whose EXTRA_INTENT holds the mail, with the entry's address first.
		Intent mail = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("collegiale@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		view.findViewById(R.id.i3).performClick();
		// The map URI is encoded, so it is decoded before the address is compared.
		assertEquals("geo:0,0?q=8 rue de l'Église, 78300 Poissy", Uri.decode(shadowOf(view).getNextStartedActivity().getData().toString()));
		view.findViewById(R.id.i4).performClick();
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Collégiale Notre-Dame", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text joins the intro and name, the description, the address, the phone and the
		// site, separated by blank lines.
		assertEquals("Je te recommande, à Poissy, de ne pas manquer : Collégiale Notre-Dame\n\n"
				+ "Église romane et gothique où fut baptisé Saint Louis.\n\nAdresse: 8 rue de l'Église, 78300 Poissy\n\n"
				+ "Tel: 01 00 00 00 48\n\nSite Web: http://www.example.org/collegiale", share.getStringExtra(Intent.EXTRA_TEXT));
		view.findViewById(R.id.web).performClick();
		assertEquals("http://www.example.org/collegiale", shadowOf(view).getNextStartedActivity().getData().toString());

		TextView desc = (TextView) view.findViewById(R.id.desc);
		// buttonSize toggles the description size: the first click sets 30 and the second sets 15,
		// each checked within 0.1.
		view.findViewById(R.id.buttonSize).performClick();
		assertEquals(30, desc.getTextSize(), 0.1);
		view.findViewById(R.id.buttonSize).performClick();
		assertEquals(15, desc.getTextSize(), 0.1);

		// The screen's own button7 shows the plan dialog, and test1 closes it.
		view.findViewById(R.id.button7).performClick();
		Dialog plan = ShadowDialog.getLatestDialog();
		assertTrue(plan.isShowing());
		plan.findViewById(R.id.test1).performClick();
		assertFalse(plan.isShowing());

		// With the dialog record cleared, reopening the same intent must show no dialog at all,
		// since skip was checked.
		ShadowDialog.reset();
		Host.open(view.getIntent());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void avoirEntryWithoutPhoneOrSiteSaysSoAndUpAndBackReopenTheList() throws Exception {
		// Row 2 has neither phone nor site, so both show nc.
		AvoirView view = detail(R.id.button2, AccueilAvoir.class, 2, AvoirView.class);
		View screen = view.getWindow().getDecorView();
		assertEquals("Musée du Jouet", text(screen, R.id.name_label));
		assertEquals("nc", text(screen, R.id.tel));
		assertEquals("nc", text(screen, R.id.web));
		view.findViewById(R.id.i1).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view.findViewById(R.id.web).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		// Neither click started an activity.
		assertNull(shadowOf(view).getNextStartedActivity());

		// Up starts AccueilAvoir with its url extra and finishes the detail screen.
		shadowOf(view).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(view).getNextStartedActivity();
		assertEquals(AccueilAvoir.class.getName(), up.getComponent().getClassName());
		assertEquals("avoir_avoir.xml", up.getStringExtra("url"));
		assertTrue(view.isFinishing());
		// The finished screen is reopened from its intent so that back can be tried too.
		view = (AvoirView) Host.open(view.getIntent());
		view.onBackPressed();
		Intent back = shadowOf(view).getNextStartedActivity();
		assertEquals(AccueilAvoir.class.getName(), back.getComponent().getClassName());
		assertEquals("avoir_avoir.xml", back.getStringExtra("url"));
		// The list opened from back reads avoir_avoir.xml and shows its three rows.
		AccueilAvoir list = (AccueilAvoir) Host.open(back);
		assertEquals(3, ((ListView) list.findViewById(R.id.listviewperso6)).getAdapter().getCount());
	}

	@Test
	public void leisureRowOpensLoisirViewWithItsData() throws Exception {
		// Tile button3 leads to AccueilLoisir; its row 1 is the Croisière.
		LoisirView view = detail(R.id.button3, AccueilLoisir.class, 1, LoisirView.class);
		View screen = view.getWindow().getDecorView();
		assertEquals("Croisière sur la Seine", text(screen, R.id.name_label));
		assertEquals("Promenade commentée en bateau entre Poissy et Conflans.", text(screen, R.id.desc));
		assertEquals("Ponton du quai de Seine, 78300 Poissy", text(screen, R.id.adresse));
		assertEquals("01 00 00 00 46", text(screen, R.id.tel));
		assertEquals("croisieres@mail.example", text(screen, R.id.mail));
		assertEquals("Départs à 14h et 16h", text(screen, R.id.info2));
		assertEquals("http://www.example.org/croisieres-seine", ((TextView) view.findViewById(R.id.web)).getUrls()[0].getURL());
		waitImages();
		assertImage(view, R.id.img);
	}

	@Test
	public void loisirEntryWithoutPhoneOrSiteSaysSoAndItsShareAndUpWork() throws Exception {
		// Row 2, the Golf de Poissy, lacks both phone and site.
		LoisirView view = detail(R.id.button3, AccueilLoisir.class, 2, LoisirView.class);
		View screen = view.getWindow().getDecorView();
		assertEquals("nc", text(screen, R.id.tel));
		assertEquals("nc", text(screen, R.id.web));
		view.findViewById(R.id.i1).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view.findViewById(R.id.web).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).getNextStartedActivity());

		view.findViewById(R.id.i4).performClick();
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text leaves the phone and site empty after their labels, while the screen
		// shows nc for them.
		assertEquals("Je te recommande, à Poissy : Golf de Poissy\n\nParcours 18 trous et practice couvert.\n\n"
				+ "Adresse: Route de Villennes, 78300 Poissy\n\nTel: \n\nSite Web: ", share.getStringExtra(Intent.EXTRA_TEXT));
		// Up starts AccueilLoisir with loisirs_loisirs.xml.
		shadowOf(view).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(view).getNextStartedActivity();
		assertEquals(AccueilLoisir.class.getName(), up.getComponent().getClassName());
		assertEquals("loisirs_loisirs.xml", up.getStringExtra("url"));
	}
}
