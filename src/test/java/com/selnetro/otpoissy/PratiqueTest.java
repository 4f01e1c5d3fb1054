/*
 * Tests the practical-info screen reached from the home tile. Rows that open a dialog are checked
 * for what each button does: dial, route, open a site or send mail. Row 3 opens a list of car
 * parks sorted by distance from the current position or, when there is none, the location dialogs.
 * Row 9 opens a suggestion form that mails its fields. The helpers row and press tap a list row
 * and a dialog button and return what that tap opened or started. Because press consumes the
 * started intent, each press must be read once and in order. The last test checks
 * PositionComparator alone on kilometre strings.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allevan.GPSTracker;
import com.selnetro.otpoissy.pratique.AccueilPratique;
import com.selnetro.otpoissy.pratique.GpsActivity;
import com.selnetro.otpoissy.pratique.Parking;
import com.selnetro.otpoissy.pratique.Suggestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PratiqueTest {

	/**
	 * Taps button6 on home, follows the started intent to AccueilPratique, and settles once so
	 * that its list is filled before any row is tapped.
	 */
	static AccueilPratique pratique() throws Exception {
		MainActivity home = HomeTest.home();
		home.findViewById(R.id.button6).performClick();
		AccueilPratique pratique = Host.follow(AccueilPratique.class);
		Host.settle();
		return pratique;
	}

	/** Taps the row of the screen's list and gives the dialog that it opens. */
	static AlertDialog row(Activity screen, int list, int pos) {
		ListView view = (ListView) screen.findViewById(list);
		// The list is never laid out, so the row view is built from the adapter and passed with
		// pos as both position and id.
		view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the dialog's button and gives the intent that the screen starts then. */
	static Intent press(Activity screen, AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button handlers may post their work, so the main looper is drained before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so the next press sees only what
		// it started itself.
		return shadowOf(screen).getNextStartedActivity();
	}

	static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void eachRowsDialogButtonsCallRouteOpenTheWebOrMail() throws Exception {
		AccueilPratique pratique = pratique();
		int yes = AlertDialog.BUTTON_POSITIVE, mid = AlertDialog.BUTTON_NEUTRAL, no = AlertDialog.BUTTON_NEGATIVE;
		String geo = "geo:0,0?q=", tel = "tel:01 00 00 00 0";
		// row, title, then button and the URI that it opens
		Object[][] rows = {
				{ 0, "Mairie de Poissy", yes, geo + Uri.encode("Place de la République, 78300 Poissy") },
				{ 1, "Gares", yes, geo + Uri.encode("Place de la Gare, 78300 Poissy"), mid, geo + Uri.encode("Avenue Maurice Berteaux, 78300 Poissy") },
				{ 2, "Taxis", yes, tel + "2", mid, tel + "3" },
				{ 4, "Médiathèque Christine de Pizan", yes, tel + "4", mid, geo + Uri.encode("7 rue de la Bibliothèque, 78300 Poissy"),
						no, "http://www.example.org/mediatheque-poissy" },
				{ 5, "Commissariat de police", yes, tel + "5", mid, geo + Uri.encode("4 boulevard Devaux, 78300 Poissy") },
				{ 6, "Centre hospitalier", yes, tel + "6", mid, geo + Uri.encode("10 rue du Champ Gaillard, 78300 Poissy") },
				{ 7, "Urgences", yes, tel + "7", mid, tel + "8" },
				{ 8, "Office de Tourisme de Poissy", yes, tel + "9", mid, geo + Uri.encode("132 rue du Général de Gaulle, 78300 Poissy"),
						no, "http://www.example.org/office-tourisme-poissy" },
				{ 10, "Éditeur de l'application", yes, "tel:01 00 00 00 10", no, "http://www.example.org/editeur" } };
		// Rows 3 and 9 are absent from the table because they open screens, not dialogs; the tests
		// below cover them.
		for (Object[] r : rows) {
			AlertDialog dialog = row(pratique, R.id.listviewperso6, (Integer) r[0]);
			assertEquals(r[1], shadowOf(dialog).getTitle().toString());
			// After its index and title, each row lists button and URI pairs, so b walks 2, 4, 6;
			// for the Taxis row of length 6 that checks positive against tel+2 and neutral against
			// tel+3.
			for (int b = 2; b < r.length; b += 2) {
				Intent intent = press(pratique, dialog, (Integer) r[b]);
				// The failure message names the row and the button constant, so a failing pair can
				// be found at once.
				assertEquals(r[0] + " " + r[b], r[b + 1], intent.getData().toString());
			}
		}
		// The editor row's neutral button wraps a send intent in a chooser, so the mail is read
		// from the chooser's EXTRA_INTENT.
		Intent chooser = press(pratique, row(pratique, R.id.listviewperso6, 10), mid);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void parkingListsTheCarParksNearestFirstToCallOrRoute() throws Exception {
		AccueilPratique pratique = pratique();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.9281);
		here.setLongitude(2.0405);
		// With GPS on and a known last fix, the parking row opens GpsActivity, which lists car
		// parks with distances from this point.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		row(pratique, R.id.listviewperso6, 3);
		GpsActivity gps = Host.follow(GpsActivity.class);
		ListView list = (ListView) gps.findViewById(R.id.listviewcarte);
		List<String> names = new ArrayList<String>();
		// Each row's title and cost text are joined so that the order and the formatted distance
		// are checked together.
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			View row = list.getAdapter().getView(pos, null, list);
			names.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.cost)).getText());
		}
		// Distances show two integer and two decimal digits, and the nearest comes first.
		assertEquals(Arrays.asList("Parking de l'Abbaye 00.02 km", "Parking République 00.44 km", "Parking de la Gare 00.60 km"), names);

		// l'Abbaye has no <tel> in maps2.xml: XMLParser gives "" and the call says so
		press(gps, row(gps, R.id.listviewcarte, 0), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = row(gps, R.id.listviewcarte, 1);
		assertEquals("Parking République", shadowOf(dialog).getTitle().toString());
		assertEquals("tel:01 00 00 00 12", press(gps, dialog, AlertDialog.BUTTON_POSITIVE).getData().toString());
		// The neutral button routes to the car park's coordinates given as the destination.
		assertEquals("http://maps.google.com/maps?daddr=48.9296,2.0461",
				press(gps, dialog, AlertDialog.BUTTON_NEUTRAL).getData().toString());
	}

	@Test
	public void parkingWithoutPositionShowsTheNoPositionDialogs() throws Exception {
		// Clears the position GPSTracker keeps statically, so that with both providers off the
		// screen has no position at all.
		GPSTracker.location = null;
		AccueilPratique pratique = pratique();
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		row(pratique, R.id.listviewperso6, 3);
		// Without a position the same row opens Parking instead of GpsActivity.
		Parking parking = Host.follow(Parking.class);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Two dialogs are shown: the disabled-location one second to last and the location error
		// last.
		AlertDialog settings = (AlertDialog) shown.get(shown.size() - 2);
		assertEquals("Localisation désactivée", shadowOf(settings).getTitle().toString());
		// The positive button of the disabled-location dialog opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, press(parking, settings, AlertDialog.BUTTON_POSITIVE).getAction());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Problème de localisation", shadowOf(error).getTitle().toString());

		// Second case: GPS is on but no last location was set, so only the error dialog is shown.
		ShadowDialog.reset();
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		parking = (Parking) Host.open(new Intent(parking, Parking.class));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Problème de localisation", shadowOf(error).getTitle().toString());
		// Here the error dialog's negative button also leads to location settings, and the
		// assertNull confirms that it started nothing else.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, press(parking, error, AlertDialog.BUTTON_NEGATIVE).getAction());
		assertNull(shadowOf(parking).getNextStartedActivity());
	}

	@Test
	public void suggestionMailsTheFormWithTheChosenTypeOrAlerts() throws Exception {
		AccueilPratique pratique = pratique();
		row(pratique, R.id.listviewperso6, 9);
		Suggestion form = Host.follow(Suggestion.class);
		((EditText) form.findViewById(R.id.txtName)).setText("Durand");
		((EditText) form.findViewById(R.id.txtPreName)).setText("Anne");
		((EditText) form.findViewById(R.id.txtMess)).setText("Bravo");
		// All fields are filled but the spinner is still on entry 0, so sending shows the
		// choose-a-type alert instead of a mail.
		form.findViewById(R.id.ButtonSendFeedbackSug).performClick();
		assertEquals(form.getString(R.string.typetm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		Spinner types = (Spinner) form.findViewById(R.id.SpinnerFeedbackTypeSug);
		String[] subjects = form.getResources().getStringArray(R.array.feedbacktypes);
		// Entry 0 is the prompt, so every other type is sent; each mail must go to urlass, use
		// that type's label as subject and lay the fields out in the body.
		for (int type = 1; type < subjects.length; type++) {
			types.setSelection(type);
			form.findViewById(R.id.ButtonSendFeedbackSug).performClick();
			Intent mail = shadowOf(form).getNextStartedActivity();
			assertArrayEquals(new String[] { form.getString(R.string.urlass) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals(subjects[type], mail.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("Nom : Durand\nPrénom : Anne\n\nMessage : Bravo", mail.getStringExtra(Intent.EXTRA_TEXT));
		}

		((EditText) form.findViewById(R.id.txtPreName)).setText(" ");
		// A first name made of one space counts as empty: the mandatory-fields alert is shown and
		// no mail is started.
		form.findViewById(R.id.ButtonSendFeedbackSug).performClick();
		assertEquals("Champs obligatoires !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void carParksSortByTheNumberOfKilometres() {
		List<HashMap<String, String>> parks = new ArrayList<HashMap<String, String>>();
		// Mixes decimal commas and points, with and without a leading zero.
		for (String distance : new String[] { "10,20 km", "02,50 km", "9.5 km" }) {
			HashMap<String, String> park = new HashMap<String, String>();
			park.put("distance", distance);
			parks.add(park);
		}
		Collections.sort(parks, new PositionComparator());
		// A plain string sort would give 02,50, 10,20, 9.5; the expected order 2.5, 9.5, 10.2
		// shows that the comparator orders by the number of kilometres with either separator.
		assertEquals("[{distance=02,50 km}, {distance=9.5 km}, {distance=10,20 km}]", parks.toString());
	}
}
