/*
 * Drives the search screen of the app under Robolectric. It reaches rechercheActivity through the
 * home screen's button9 tile, types a query into the autocompletion field, presses ButtonEnvoyer
 * and reads the listviewperso list, which shows the whole index before any search and the results
 * after one. Rows are read and tapped through the list's adapter, and each tap hands back the
 * intent the screen started; the tests check that intent and then open it with Host, so the target
 * screen runs with those extras. Other tests cut data files on external storage short to check
 * empty lists and toasts, or open the result screen to check its images and its call, map, share
 * and back actions.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetro.otpoissy.actu.NewsView;
import com.selnetro.otpoissy.avoir.AvoirView;
import com.selnetro.otpoissy.loisir.LoisirView;
import com.selnetro.otpoissy.pratique.AccueilPratique;
import com.selnetro.otpoissy.recherche.ResultView;
import com.selnetro.otpoissy.recherche.rechercheActivity;
import com.selnetro.otpoissy.reseauxsoc.AccueilReseaux;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Host.follow opens each activity that the click starts, one after another, until a
	 * rechercheActivity is up, and throws an AssertionError if none ever opens.
	 */
	static rechercheActivity search() throws Exception {
		HomeTest.home().findViewById(R.id.button9).performClick();
		return Host.follow(rechercheActivity.class);
	}

	/** Types the query, taps the search button and gives the list of results. */
	static ListView query(rechercheActivity search, String text) {
		((TextView) search.findViewById(R.id.autocompletion)).setText(text);
		// The text is set before the click so the search reads this query; the same listviewperso
		// view holds the whole index before any search and the results after one.
		search.findViewById(R.id.ButtonEnvoyer).performClick();
		return (ListView) search.findViewById(R.id.listviewperso);
	}

	/**
	 * Builds a fresh row from the adapter, with no view to reuse, and reads its title, so the
	 * result does not depend on which rows the list has laid out.
	 */
	static String row(ListView list, int pos) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Clicks the row with its position doubling as the row id, then takes the next activity that
	 * the screen started, or null when the tap started none.
	 */
	static Intent tap(Activity screen, ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps each entry of the whole index as the list shows it: each opens its screen with its extras. */
	static void eachEntryOpensItsScreen(rechercheActivity search, ListView list) {
		// screens and urls follow the list's order: the index is expected to hold exactly these
		// nine entries, and the AccueilPratique entry carries no url extra, so its expected url is
		// null.
		Class<?>[] screens = { ResultView.class, ResultView.class, ResultView.class, ResultView.class, NewsView.class,
				LoisirView.class, AvoirView.class, AccueilPratique.class, AccueilReseaux.class };
		String[] urls = { "xml", "xml", "xml", "xml", "actus_actus.xml", "loisirs_loisirs.xml", "avoir_avoir.xml", null,
				"cat_reseauxsoc.xml" };
		// the records of the entry's own file, whatever was tapped before
		int[] counts = { 2, 2, 2, 2, 3, 3, 3 };
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int pos = 0; pos < screens.length; pos++) {
			String text = row(list, pos);
			Intent intent = tap(search, list, pos);
			assertEquals(text, screens[pos].getName(), intent.getComponent().getClassName());
			assertEquals(text, urls[pos], intent.getStringExtra("url"));
			// Only the first seven entries, those with a count, carry name, list and type extras;
			// the AccueilPratique and AccueilReseaux entries are checked for their screen and url
			// alone.
			if (pos < 7) {
				assertEquals(text, intent.getStringExtra("name"));
				List<?> records = (List<?>) intent.getSerializableExtra("list");
				assertEquals(text, counts[pos], records.size());
				// The type extra indexes into the records that the list extra carries, and that
				// record's name must equal the row title; for example, type 1 in a two-record list
				// picks the second record. A missing type gives -1, and get(-1) throws.
				assertEquals(text, ((Map<?, ?>) records.get(intent.getIntExtra("type", -1))).get("name"));
			}
			// Opening the intent runs the target screen's setup with these extras, so a screen
			// that fails on them fails the test; later taps still start from the search screen
			// passed in.
			Host.open(intent);
		}
	}

	@Test
	public void eachSocialNetworkRowOpensItsPageAndATapIsTracked() throws Exception {
		// The home tile button8 leads to the social networks list.
		HomeTest.home().findViewById(R.id.button8).performClick();
		AccueilReseaux networks = Host.follow(AccueilReseaux.class);
		ListView list = (ListView) networks.findViewById(R.id.listviewperso6);
		String[] pages = { "https://www.facebook.com/pages/Example/000000000000000", "https://twitter.com/ExampleTourism",
				"http://pinterest.com/exampletourism/", "http://www.example.org/instagram-poissy",
				"http://www.example.org/videos-poissy", "http://www.example.org/photos-poissy",
				"http://www.example.org/office-tourisme-poissy" };
		// The list must hold exactly as many rows as there are pages, in the same order.
		assertEquals(pages.length, list.getAdapter().getCount());
		// The log is cleared so that the first Analytics line checked at the end is the hit sent
		// for the first tap, the Facebook row.
		ShadowLog.clear();
		for (int pos = 0; pos < pages.length; pos++) {
			Intent page = tap(networks, list, pos);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[pos], page.getDataString());
		}
		// EventBuilder fills an insertion-ordered map, so the logged text reads category=click,
		// action=Facebook only when the category is set before the action.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("category=click, action=Facebook"));
	}

	@Test
	public void unreadableFilesGiveEmptyListsAndAnEntryOfOneOpensNothing() throws Exception {
		// The bytes of an XML document cut off before its closing tags, written over data files so
		// that reading them fails.
		byte[] cut = "<items><item><name>Facebook".getBytes("UTF-8");
		rechercheActivity search = search();
		// The index still lists the Bistrot, but its own restaurant file is now cut, so tapping
		// the result starts no activity and the search screen does not close.
		Files.write(StartTest.data("resto_francais.xml").toPath(), cut);
		assertNull(tap(search, query(search, "Bistrot"), 0));
		assertFalse(search.isFinishing());
		// Both files are cut before the screens that read them open, so each opens with an empty
		// list; the social networks screen also shows the Données indisponibles toast.
		Files.write(StartTest.data("cat_reseauxsoc.xml").toPath(), cut);
		Files.write(StartTest.data("dico.xml").toPath(), cut);
		Activity networks = Host.open(new Intent(search, AccueilReseaux.class).putExtra("url", "cat_reseauxsoc.xml"));
		assertEquals(0, ((ListView) networks.findViewById(R.id.listviewperso6)).getAdapter().getCount());
		assertEquals("Données indisponibles", ShadowToast.getTextOfLatestToast());
		// A rechercheActivity opened with url dico.xml reads the cut index and lists nothing.
		Activity index = Host.open(new Intent(search, rechercheActivity.class).putExtra("url", "dico.xml"));
		assertEquals(0, ((ListView) index.findViewById(R.id.listviewperso)).getAdapter().getCount());
	}

	@Test
	public void queryFiltersTheIndexByTextOrTypeWithCase() throws Exception {
		rechercheActivity search = search();
		ListView list = query(search, "Pizz");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Pizzeria Da Marco", row(list, 0));
		list = query(search, "Hébergement");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Gîte de l'Abbaye", row(list, 1));
		// The lower-case pizz finds nothing and gives the Aucun résultat toast, so matching keeps
		// case: Pizz matched above only through its capital P.
		query(search, "pizz");
		assertEquals("Aucun résultat", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachKindOfEntryOpensItsScreenFromTheIndex() throws Exception {
		rechercheActivity search = search();
		// Without a query the list is the whole index, which the helper expects to hold its nine
		// entries in order.
		eachEntryOpensItsScreen(search, (ListView) search.findViewById(R.id.listviewperso));
	}

	@Test
	public void eachKindOfEntryOpensItsScreenFromTheResults() throws Exception {
		rechercheActivity search = search();
		// An empty query must give back the same nine entries, in the same order, as the unqueried
		// index.
		eachEntryOpensItsScreen(search, query(search, ""));
	}

	@Test
	public void resultViewShowsARestaurantWithImagesCallMapAndShare() throws Exception {
		rechercheActivity search = search();
		// The first Bistrot result opens ResultView with the extras of its tap.
		Activity view = Host.open(tap(search, query(search, "Bistrot"), 0));
		assertEquals("Le Bistrot de la Collégiale", ((TextView) view.findViewById(R.id.name_label)).getText().toString());
		// Two settle rounds, each of ten sleeps and looper idles, give both images time to load
		// before their drawables are checked.
		Host.settle();
		Host.settle();
		assertNotNull(((ImageView) view.findViewById(R.id.img)).getDrawable());
		assertNotNull(((ImageView) view.findViewById(R.id.img9)).getDrawable());
		// i1 starts a tel: intent with the number exactly as the data writes it, spaces kept.
		view.findViewById(R.id.i1).performClick();
		assertEquals("tel:01 00 00 00 14", shadowOf(view).getNextStartedActivity().getDataString());
		view.findViewById(R.id.i3).performClick();
		// The address is Uri-encoded after geo:0,0?q=, so the expected string encodes it the same
		// way.
		assertEquals("geo:0,0?q=" + Uri.encode("3 rue de l'Église, 78300 Poissy"), shadowOf(view).getNextStartedActivity().getDataString());
		view.findViewById(R.id.i4).performClick();
		// i4 starts a chooser; the share intent itself rides in its EXTRA_INTENT.
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Je te recommande, à Poissy : Le Bistrot de la Collégiale"));
		// Back explicitly starts MainActivity.
		view.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultViewWithoutPhoneSaysSoOnCallAndKeepsNc() throws Exception {
		rechercheActivity search = search();
		Intent intent = tap(search, query(search, "Bistrot"), 0);
		// An empty tel extra replaces the tapped entry's number, so the screen shows nc.
		intent.putExtra("tel", "");
		Activity view = Host.open(intent);
		TextView tel = (TextView) view.findViewById(R.id.tel);
		for (int id : new int[] { R.id.tel, R.id.i1 }) {
			// Toasts are reset on each pass so that the check sees only this click's toast; both
			// the tel text and i1 must toast, start nothing and leave nc shown.
			ShadowToast.reset();
			view.findViewById(id).performClick();
			assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(view).getNextStartedActivity());
			assertEquals("nc", tel.getText().toString());
		}
	}
}
