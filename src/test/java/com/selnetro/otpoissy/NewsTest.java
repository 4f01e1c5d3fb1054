/*
 * Follows the news path from home tile 1 through NewsActivity to NewsView, using the fixture data
 * behind Host. The tests check list rows and detail fields, the call, mail, map, share and site
 * actions, the text-size toggle, the detail screen's dialogs and the calendar insert with its
 * reminder. news(home, pos) wraps the tile click, the row click and the switch to NewsView, so
 * later tests start on a detail screen directly.
 */
package com.selnetro.otpoissy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetro.otpoissy.actu.NewsView;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** From the home screen: tile 1, then the news row at pos. */
	static NewsView news(MainActivity home, int pos) {
		home.findViewById(R.id.button1).performClick();
		NewsActivity list = Host.follow(NewsActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listviewperso6);
		// getView builds a real row to pass as the clicked view; position and id are both pos, and
		// the listener set in NewsActivity reads position.
		rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
		return Host.follow(NewsView.class);
	}

	static String text(NewsView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void tileOneListsTheNewsAndARowOpensItsDetails() throws Exception {
		MainActivity home = HomeTest.home();
		home.findViewById(R.id.button1).performClick();
		NewsActivity list = Host.follow(NewsActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listviewperso6);
		// The fixture news file has three items.
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Marché du terroir", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Dimanche 5 juillet 2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
		rows.performItemClick(row, 1, 1);
		NewsView view = Host.follow(NewsView.class);
		// Unlike the home screen, the list stays alive under the detail screen, so back from
		// NewsView returns to it, as the last lines check.
		assertFalse(list.isFinishing());
		assertEquals("Marché du terroir", text(view, R.id.name_label));
		assertEquals("8h00", text(view, R.id.heure));
		assertEquals("Producteurs locaux, dégustations et animations sur la place.", text(view, R.id.desc));
		assertEquals("Place de la République, 78300 Poissy", text(view, R.id.adresse));
		assertEquals("01 00 00 00 52", text(view, R.id.tel));
		assertEquals("Plus de 30 exposants", text(view, R.id.info2));
		assertEquals("Annulé en cas d'orages", text(view, R.id.info6));
		TextView web = (TextView) view.findViewById(R.id.web);
		assertEquals("Consultez notre site web.", web.getText().toString());
		assertEquals("http://www.example.org/marche.terroir", web.getUrls()[0].getURL());
		// The image checks come only after the main looper has been advanced two seconds and
		// Host.settle() has run, so they see the image after it has loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.settle();
		ImageView image = (ImageView) view.findViewById(R.id.img);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
		view.onBackPressed();
		assertTrue(view.isFinishing());
		assertFalse(list.isFinishing());
	}

	@Test
	public void detailsCallMailMapShareSiteTextSizeAndInfoDialogs() throws Exception {
		NewsView view = news(HomeTest.home(), 0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Opening a detail shows a prompt; checking skip before "non" is what keeps it from
		// showing on the reopen at the end of this test.
		assertTrue(prompt.isShowing());
		((CheckBox) prompt.findViewById(R.id.skip)).setChecked(true);
		prompt.findViewById(R.id.btnnon).performClick();
		assertFalse(prompt.isShowing());

		view.findViewById(R.id.i1).performClick();
		Intent call = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone number is put into the tel: URI with its spaces kept.
		assertEquals("tel:01 00 00 00 51", call.getData().toString());
		view.findViewById(R.id.tel).performClick();
		assertEquals("tel:01 00 00 00 51", shadowOf(view).getNextStartedActivity().getData().toString());
		view.findViewById(R.id.i2).performClick();
		Intent mail = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("visites@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		view.findViewById(R.id.i3).performClick();
		// The address is percent-encoded with Uri.encode after the fixed geo:0,0 prefix.
		assertEquals("geo:0,0?q=" + Uri.encode("8 rue de l'Église, 78300 Poissy"), shadowOf(view).getNextStartedActivity().getData().toString());
		view.findViewById(R.id.i4).performClick();
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Visite guidée de la Collégiale", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is checked only by its start and end, so the middle can change without
		// failing the test.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Je te recommande, à Poissy : Visite guidée"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Tel: 01 00 00 00 51\n\nSite Web: http://www.example.org/visites"));
		view.findViewById(R.id.web).performClick();
		assertEquals("http://www.example.org/visites", shadowOf(view).getNextStartedActivity().getData().toString());

		TextView desc = (TextView) view.findViewById(R.id.desc);
		view.findViewById(R.id.buttonSize).performClick();
		// getTextSize reports pixels; the first click gives 30, the second goes back to 15, so the
		// button toggles between two sizes.
		assertEquals(30, desc.getTextSize(), 0.1);
		view.findViewById(R.id.buttonSize).performClick();
		assertEquals(15, desc.getTextSize(), 0.1);

		view.findViewById(R.id.button7).performClick();
		// button7 opens a dialog that test1 closes.
		Dialog plan = ShadowDialog.getLatestDialog();
		assertTrue(plan.isShowing());
		plan.findViewById(R.id.test1).performClick();
		assertFalse(plan.isShowing());

		ShadowDialog.reset();
		Host.open(view.getIntent());
		// Nothing is shown when the same intent is opened again, because the skip choice made
		// above is remembered.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void calendarGetsTheEventWithADayBeforeReminderAndMissingDatesToast() throws Exception {
		MainActivity home = HomeTest.home();
		NewsView view = news(home, 0);
		// no calendar that the user may write to: nothing is inserted
		view.findViewById(R.id.but18).performClick();
		assertEquals("Aucun agenda disponible", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(view.getContentResolver()).getInsertStatements().size());
		RoboCursor calendars = new RoboCursor();
		calendars.setColumnNames(Arrays.asList(Calendars._ID));
		// One calendar, with id 3, which the inserted event must name as its CALENDAR_ID.
		calendars.setResults(new Object[][] { { 3L } });
		shadowOf(view.getContentResolver()).setCursor(Calendars.CONTENT_URI, calendars);
		view.findViewById(R.id.but18).performClick();
		assertEquals("Evénement ajouté à votre agenda", ShadowToast.getTextOfLatestToast());
		List<InsertStatement> inserts = shadowOf(view.getContentResolver()).getInsertStatements();
		// Two inserts in order: the event first, then its reminder.
		assertEquals(2, inserts.size());
		assertEquals(Events.CONTENT_URI, inserts.get(0).getUri());
		ContentValues event = inserts.get(0).getContentValues();
		assertEquals(3, (long) event.getAsLong(Events.CALENDAR_ID));
		assertEquals("Visite guidée de la Collégiale", event.getAsString(Events.TITLE));
		// GregorianCalendar months are zero-based, so 5 is the sixth month; start and end are 90
		// minutes apart.
		assertEquals(new GregorianCalendar(2026, 5, 13, 12, 0).getTimeInMillis(), (long) event.getAsLong(Events.DTSTART));
		assertEquals(new GregorianCalendar(2026, 5, 13, 13, 30).getTimeInMillis(), (long) event.getAsLong(Events.DTEND));
		assertEquals("8 rue de l'Église, 78300 Poissy", event.getAsString(Events.EVENT_LOCATION));
		assertEquals(Reminders.CONTENT_URI, inserts.get(1).getUri());
		ContentValues reminder = inserts.get(1).getContentValues();
		// 1440 minutes is 24 × 60, a reminder one day before the start.
		assertEquals(1440, (int) reminder.getAsInteger(Reminders.MINUTES));
		assertEquals(Reminders.METHOD_ALERT, (int) reminder.getAsInteger(Reminders.METHOD));
		// The reminder is tied to the inserted event through EVENT_ID.
		assertEquals(1, (long) reminder.getAsLong(Reminders.EVENT_ID));

		view = news(HomeTest.reopen(), 2);
		view.findViewById(R.id.but18).performClick();
		assertEquals("Information non communiquée", ShadowToast.getTextOfLatestToast());
		// The count is still 2 from the earlier inserts, so the row without dates added nothing.
		assertEquals(2, shadowOf(view.getContentResolver()).getInsertStatements().size());
	}
}
