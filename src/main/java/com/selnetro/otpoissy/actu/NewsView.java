/*
 * Shows the details of one item passed in through the launching intent's extras and offers actions
 * on it. onCreate builds three dialogs, sets up the action bar, and fills the labels from the
 * string extras. It loads an image for the list entry chosen by the "type" index and then wires
 * the click handlers. The handlers and onDispatchClick read their strings again from getIntent()
 * when clicked. From those strings they start a phone call, an email, a map search, a share sheet
 * or a calendar insert, and a checkbox toggles the text size of most labels. Missing values show a
 * "nc" placeholder or an empty label, and a toast when acted on.
 */
package com.selnetro.otpoissy.actu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.text.util.Linkify.TransformFilter;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.ActionBarView4;
import com.selnetro.otpoissy.R;
import com.allevan.ImageLoader;
import com.allevan.ImageLoaderPaie;
import com.allevan.MyApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All data shown comes from the extras of the launching intent, and nothing is fetched or saved
 * here except one preference and the calendar rows.
 */
@SuppressLint("NewApi")
public class NewsView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener {

	/**
	 * Built in onCreate from the application context and used once, to load the "image" value of
	 * the selected list entry into imView.
	 */
	public ImageLoader imageLoader;
	public ImageLoaderPaie imageLoader1;
	/**
	 * Static, so it is shared by every instance of this activity; the most recently created one
	 * overwrites it with its own "url" extra.
	 */
	static String XML;
	ImageView imView;
	ProgressBar prog;
	Intent intent;
	String nc;
	Button btn18;
	ImageButton btnz;
	CheckBox btns;
	MotionEvent event;
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	LinearLayout leginfo;
	/**
	 * Tracks the text-size toggle: false means the labels are at their layout size or 15dip, true
	 * means they were set to 30dip.
	 */
	boolean size = false;

	TextView lblName;
	TextView lblweb;
	TextView lblstartE;
	TextView lblendE;
	TextView lbltel;
	TextView lblmail;
	TextView lbldesc;
	TextView lblInfo;
	TextView lblInfo2;
	TextView lblInfo3;
	TextView lblInfo4;
	TextView lblInfo5;
	TextView lblInfo6;
	TextView lbldate;
	TextView lblheure;
	TextView lblAdr;

	URL url;
	static final String KEY_NAME = "name";
	static final String KEY_TEL = "tel";
	static final String KEY_MAIL = "mail";
	static final String KEY_ADR = "adresse";
	static final String KEY_DATE = "date";
	static final String KEY_HEUR = "heure";
	static final String KEY_DESC = "description";
	static final String KEY_INFO = "infos";
	static final String KEY_INFO2 = "infos2";
	static final String KEY_INFO3 = "infos3";
	static final String KEY_INFO4 = "infos4";
	static final String KEY_INFO5 = "infos5";
	static final String KEY_INFO6 = "infos6";
	static final String KEY_WEB = "siteweb";
	static final String STAR_EVENT = "startEvent";
	static final String END_EVENT = "endEvent";

	/**
	 * Lives inside dialog2; only its state at the moment the "btnnon" button is pressed is stored.
	 */
	public CheckBox dontShowAgain;

	/**
	 * Closed by a tap on its R.id.test layout and again in onDestroy.
	 */
	private Dialog dialog;
	private Dialog dialog1;
	private Dialog dialog2;
	/**
	 * This preferences file holds "skipMessage" as the text "checked" or "NOT checked"; any value
	 * other than exactly "checked" lets dialog2 show on the next start.
	 */
	public static final String PREFS_NAME2 = "MyPrefsFile2";
	/**
	 * Posted with a 2000 ms delay once the image load starts, so the progress bar is swapped for
	 * the image after that time, whether or not the loader has finished.
	 */
	Runnable r = new Runnable() {
		public void run() {
			prog.setVisibility(View.INVISIBLE);
			imView.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * The "list" extra; onCreate uses only its entry at the "type" index, and several handlers
	 * assign it again from the intent.
	 */
	private ArrayList<HashMap<String, String>> data;

	ActionBar mActionBar;
	private ActionBarView4 mActionBar4;

	/**
	 * Adds the items of R.menu.actionmenu2; Up-button clicks reach onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionmenu2, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.newsview);

		// The translucent theme lets the activity show through behind the prompt3 layout.
		dialog = new Dialog(NewsView.this, android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.prompt3);

		// Shown by btnz and closed by a tap on its table or on its web text.
		dialog1 = new Dialog(NewsView.this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setCancelable(true);
		dialog1.setContentView(R.layout.prompt2);

		// pour la barre d'action
		mActionBar = getSupportActionBar();
		mActionBar.setLogo(getResources().getDrawable(R.drawable.logo_blanc2));
		mActionBar.setCustomView(R.layout.action_bar_home_split);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.test));
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		// Registering this activity routes each item click of the custom bar to onDispatchClick
		// with the item's view id.
		mActionBar4 = (ActionBarView4) findViewById(R.id.actionbar4);

		mActionBar4.setOnDispatchClickListener(this);

		// On API levels above 9 this lifts every StrictMode thread rule, so disk or network work
		// on the main thread is no longer flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Matches the fixed label text that lblweb shows, so Linkify can turn that text into a
		// link to the website.
		Pattern pattern = Pattern.compile("Consultez notre site web.");

		// The "do not show again" prompt; it appears at start unless the stored preference says
		// "checked".
		dialog2 = new Dialog(NewsView.this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.prompt);
		dontShowAgain = (CheckBox) dialog2.findViewById(R.id.skip);
		Button btnnon = (Button) dialog2.findViewById(R.id.btnnon);
		// The choice is saved only from this button; closing the dialog any other way leaves the
		// stored preference as it was.
		btnnon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String checkBoxResult = "NOT checked";
				if (dontShowAgain.isChecked())
					checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(
						PREFS_NAME2, 0);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("skipMessage", checkBoxResult);

				editor.commit();
				dialog2.dismiss();
			}

		});

		// Read after the button is wired, so a first launch with no stored value falls back to
		// "NOT checked" and shows the dialog.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
		String skipMessage = settings.getString("skipMessage", "NOT checked");

		if (!skipMessage.equals("checked")) {
			dialog2.show();
		}

		// Requires the activity to be started with extras; if getExtras() returns null this line
		// throws and the screen never opens.
		XML = (String) getIntent().getExtras().get("url");
		// If the string does not form a URL, the exception is only printed and url stays null.
		try {
			url = new URL("http://api.example/interface/"
					+ XML);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		Intent in = getIntent();
		// Unchecked cast: the "list" extra must be a serialized list of string maps, or a
		// ClassCastException is thrown here.
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
				.get("list");
		String name = in.getStringExtra("name");
		String heure = in.getStringExtra("heure");
		String date = in.getStringExtra("date");
		String adresse = in.getStringExtra("adresse");
		String infos = in.getStringExtra("infos");
		String infos6 = in.getStringExtra("infos6");
		String infos2 = in.getStringExtra("infos2");
		String infos3 = in.getStringExtra("infos3");
		String infos4 = in.getStringExtra("infos4");
		String infos5 = in.getStringExtra("infos5");
		String description = in.getStringExtra("description");
		String tel = in.getStringExtra("tel");
		String mail = in.getStringExtra("mail");
		String startEvent = in.getStringExtra("startEvent");
		String endEvent = in.getStringExtra("endEvent");
		// Final so that the website click listener below can use this value.
		final String siteweb = in.getStringExtra("siteweb");

		lblAdr = (TextView) findViewById(R.id.adresse);
		lblheure = (TextView) findViewById(R.id.heure);
		lbldate = (TextView) findViewById(R.id.date);
		lbltel = (TextView) findViewById(R.id.tel);
		lbldesc = (TextView) findViewById(R.id.desc);
		lblName = (TextView) findViewById(R.id.name_label);
		lblInfo = (TextView) findViewById(R.id.info);
		lblInfo6 = (TextView) findViewById(R.id.info6);
		lblInfo2 = (TextView) findViewById(R.id.info2);
		lblInfo3 = (TextView) findViewById(R.id.info3);
		lblInfo4 = (TextView) findViewById(R.id.info4);
		lblInfo5 = (TextView) findViewById(R.id.info5);
		lblmail = (TextView) findViewById(R.id.mail);
		lblstartE = (TextView) findViewById(R.id.startevent);
		lblendE = (TextView) findViewById(R.id.endevent);
		lblweb = (TextView) findViewById(R.id.web);
		prog = (ProgressBar) findViewById(R.id.imgload);

		// the entry of the list selected by the "type" extra
		HashMap<String, String> song = data.get((Integer) getIntent().getExtras().get("type"));

		// song, read just above, is data at the "type" extra's index; that extra must be an
		// Integer inside the list's bounds, or onCreate throws before any handler is wired.
		imageLoader = new ImageLoader(getApplicationContext());

		lblName.setText(name);

		TransformFilter mentionFilter = new TransformFilter() {
			public final String transformUrl(final Matcher match,
					String url) {
				return "Transformed!";
			}

		};

		// With an empty transformed text, Linkify prefixes the scheme argument, which is siteweb,
		// so the link target becomes the website value itself.
		TransformFilter externalLinkFilter = new Linkify.TransformFilter() {
			public final String transformUrl(final Matcher match,
					String url) {
				return "";
			}
		};

		// The website, time, date, phone and address labels show "nc" when their extra is null or
		// empty. The mail, start, end, description and info labels are left blank instead.
		if (siteweb == null || siteweb.equals("")) {
			lblweb.setText("nc");

		} else {
			if (siteweb.equals(siteweb)) {
				lblweb.setText("Consultez notre site web.");
				Linkify.addLinks(lblweb, pattern, siteweb, null, externalLinkFilter);
			}
		}

		if (heure == null || heure.equals("")) {
			lblheure.setText("nc");
		} else {
			if (heure.equals(heure)) {
				lblheure.setText(heure); 
			}
		}
		if (date == null || date.equals("")) {
			lbldate.setText("nc");
		} else {
			if (date.equals(date)) {
				lbldate.setText(date);
			}
		}
		if (mail == null || mail.equals("")) {
			lblmail.setText("");
		} else {
			if (mail.equals(mail)) {
				lblmail.setText(mail);
			}
		}
		if (startEvent == null || startEvent.equals("")) {
			lblstartE.setText("");
		} else {
			if (startEvent.equals(startEvent)) {
				lblstartE.setText(startEvent);
			}
		}
		if (endEvent == null || endEvent.equals("")) {
			lblendE.setText("");
		} else {
			if (endEvent.equals(endEvent)) {
				lblendE.setText(endEvent);
			}
		}
		if (tel == null || tel.equals("")) {
			lbltel.setText("nc");
		} else {
			if (tel.equals(tel)) {
				lbltel.setText(tel);
			}
		}

		if (description == null || description.equals("")) {
			lbldesc.setText("");
		} else {
			if (description.equals(description)) {
				lbldesc.setText(description);
			}
		}
		if (infos == null || infos.equals("")) {
			lblInfo.setText("");
		} else {
			if (infos.equals(infos)) {
				lblInfo.setText(infos);
			}
		}
		if (infos6 == null || infos6.equals("")) {
			lblInfo6.setText("");
		} else {
			if (infos6.equals(infos6)) {
				lblInfo6.setText(infos6);
			}
		}
		if (infos2 == null || infos2.equals("")) {
			lblInfo2.setText("");
		} else {
			if (infos2.equals(infos2)) {
				lblInfo2.setText(infos2);
			}
		}
		if (infos3 == null || infos3.equals("")) {
			lblInfo3.setText("");
		} else {
			if (infos3.equals(infos3)) {
				lblInfo3.setText(infos3);
			}
		}
		if (infos4 == null || infos4.equals("")) {
			lblInfo4.setText("");
		} else {
			if (infos4.equals(infos4)) {
				lblInfo4.setText(infos4);
			}
		}
		if (infos5 == null || infos5.equals("")) {
			lblInfo5.setText("");
		} else {
			if (infos5.equals(infos5)) {
				lblInfo5.setText(infos5);
			}
		}
		if (adresse == null || adresse.equals("")) {
			lblAdr.setText("nc");
		} else {
			if (adresse.equals(adresse)) {
				lblAdr.setText(adresse);
			}
		}

		// Kept hidden until r runs, so the progress bar is what shows while the image loads.
		imView = (ImageView) findViewById(R.id.img);
		imView.setVisibility(View.INVISIBLE);
		imageLoader.DisplayImage(song.get("image"), imView);
		// Created on the main thread, so r runs on the UI thread and may touch the views.
		Handler hand = new Handler();
		hand.postDelayed(r, 2000);

		// The image button only opens dialog1.
		btnz = (ImageButton) findViewById(R.id.button7);
		btnz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog1.show();
			}

		});

		// Tapping the dialog's table or its web text closes dialog1; neither opens anything.
		TableLayout rl1 = (TableLayout) dialog1.findViewById(R.id.test1);
		rl1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		TextView rl2 = (TextView) dialog1.findViewById(R.id.web);
		rl2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();

			}
		});

		// Tapping anywhere on the prompt3 layout closes the translucent dialog.
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.test);
		rl.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Same view as found earlier; the listener is attached to it here.
		lbltel = (TextView) findViewById(R.id.tel);
		lbltel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent in = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");
				String tel = in.getStringExtra("tel");
				// "nc".equals(tel) is checked first because it is null-safe, and tel == null is
				// tested before tel.equals so that a missing extra gives the toast instead of a
				// NullPointerException.
				if ("nc".equals(tel) || tel == null || tel.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}
				lbltel.setText(tel);

				// ACTION_CALL places the call at once, without the dialer, and starting it needs
				// the phone-call permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + tel));
				startActivity(callIntent);
			}
		});

		// A click here opens the website with ACTION_VIEW. The checks use the siteweb captured in
		// onCreate, and the URI uses a fresh read of the same extra.
		lblweb = (TextView) findViewById(R.id.web);
		lblweb.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (siteweb == null || siteweb.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}else{
					// "nc" is treated as missing too, although onCreate shows "nc" only as label
					// text and never stores it in siteweb.
					if (siteweb.equals("nc")) {
						Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
						return;
					}
				}

				Intent in4 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");
				String siteweb1 = in4.getStringExtra("siteweb");
				intent = new Intent(
						Intent.ACTION_VIEW);
				intent.setData(Uri.parse(siteweb1));
				startActivity(intent);
			}
		});

		// Adds the item to the user's calendar. It rewrites the name, address and description
		// labels from the extras, then parses the start and end strings and inserts an event with
		// a reminder.
		btn18 = (Button) findViewById(R.id.but18);
		btn18.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent in4 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");
				String name = in4.getStringExtra("name");
				lblName.setText(name);

				String adresse = in4.getStringExtra("adresse");
				lblAdr.setText(adresse);
				String desc = in4.getStringExtra("description");
				lbldesc.setText(desc);

				// Starts as the current time and is overwritten by the parsed start; a failed
				// parse returns before this value is used.
				Calendar beginTime = Calendar.getInstance();

				String startEvent = in4.getStringExtra("startEvent");

				try {

					System.out.println("Nouvelle date debut1: " + startEvent);
					// The pattern is day/month/year and then the 24-hour time. A null or non-matching string
					// throws, and the catch tells the user and adds nothing.
					SimpleDateFormat datedebut = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
					beginTime.setTime(datedebut.parse(startEvent));
					System.out.println("Nouvelle date debut2: " + beginTime);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}

				// SimpleDateFormat parses in the device's default time zone, so these milliseconds
				// are the start instant as read in that zone.
				long startMillis = beginTime.getTimeInMillis();

				Calendar endTime = Calendar.getInstance();

				String endEvent = in4.getStringExtra("endEvent");

				// The end string goes through the same pattern and the same failure path as the
				// start.
				try {

					System.out.println("Nouvelle date debut1: " + endEvent);
					SimpleDateFormat datedebut = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
					endTime.setTime(datedebut.parse(endEvent));
					System.out.println("Nouvelle date debut2: " + endTime);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}

				long endMillis = endTime.getTimeInMillis();

				// A missing date has already stopped at its parse above, with this same toast.
				if (startEvent == null || startEvent.equals("")
						|| endEvent == null || endEvent.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					stopService(in4);
				} else {
					if (startEvent.equals(startEvent)
							|| endEvent.equals(endEvent)) {
						// From API 14 the CalendarContract provider is used; older versions write
						// to fixed content URIs below.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							// here go code for android 4x
							ContentResolver cr = getContentResolver();
							// The event goes to the first calendar that the user may write to.
							long calendarID = -1;
							// Rows are ordered by _ID, so among calendars with at least
							// contributor access the one with the lowest id is chosen; the cursor
							// is closed before any insert.
							Cursor calendars = cr.query(Calendars.CONTENT_URI, new String[] { Calendars._ID },
									Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
									new String[] { String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR) }, Calendars._ID);
							if (calendars != null) {
								if (calendars.moveToFirst()) {
									calendarID = calendars.getLong(0);
								}
								calendars.close();
							}
							// -1 stays only when the query gave no row or a null cursor; then
							// nothing is inserted.
							if (calendarID == -1) {
								Toast.makeText(getApplicationContext(), "Aucun agenda disponible", Toast.LENGTH_LONG).show();
								return;
							}
							// DTSTART, DTEND, CALENDAR_ID and EVENT_TIMEZONE are required by the
							// provider for a timed event. The times are epoch milliseconds, and
							// the zone is set to Europe/Paris whatever the device zone is.
							ContentValues values = new ContentValues();
							values.put(Events.DTSTART, startMillis);
							values.put(Events.DTEND, endMillis);
							values.put(Events.TITLE, name);
							values.put(Events.DESCRIPTION, desc);
							values.put(Events.CALENDAR_ID, calendarID);
							values.put(Events.EVENT_LOCATION, adresse);
							// HAS_ALARM is set here because a reminder row is added for this event
							// right after.
							values.put(Events.HAS_ALARM, 1);
							values.put(Events.EVENT_TIMEZONE, "Europe/Paris");
							// The returned URI ends with the new event's id, which the reminder
							// needs; the toast is shown before the reminder is inserted.
							Uri uri = cr.insert(Events.CONTENT_URI, values);
							Toast.makeText(getApplicationContext(), "Evénement ajouté à votre agenda",
									Toast.LENGTH_LONG).show();

							// Get the event ID that is the last element in the
							// Uri
							long eventID = Long.parseLong(uri
									.getLastPathSegment());

							// Add a reminder 24 hours before
							ContentValues values1 = new ContentValues();
							// 60 * 24 = 1440 minutes, so the alert fires one day before DTSTART.
							values1.put(Reminders.MINUTES, 60 * 24);
							values1.put(Reminders.EVENT_ID, eventID);
							values1.put(Reminders.METHOD, Reminders.METHOD_ALERT);
							// The reminder refers to the event only through EVENT_ID, so it has to
							// be inserted after the event.
							cr.insert(Reminders.CONTENT_URI, values1);
						} else {
							// Froyo and later use the com.android.calendar authority; earlier
							// versions use the plain calendar authority. Both build their events
							// and reminders URIs from that base.
							String calendarLocation;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
								calendarLocation = "content://com.android.calendar/";
							} else {
								calendarLocation = "content://calendar/";
							}
							Uri EVENTS_URI = Uri.parse(calendarLocation
									+ "events");
							Uri REMINDERS_URI = Uri
									.parse(calendarLocation + "reminders");

							ContentResolver cr = getContentResolver();

							ContentValues values = new ContentValues();
							values.put(Events.DTSTART, startMillis);
							values.put(Events.DTEND, endMillis);
							values.put(Events.TITLE, name);
							values.put(Events.DESCRIPTION, desc);
							values.put(Events.EVENT_LOCATION, adresse);
							// On this path the event goes to calendar id 1, without the lookup of
							// writable calendars done above.
							values.put(Events.CALENDAR_ID, 1);
							values.put(Events.HAS_ALARM, 1);
							values.put(Events.EVENT_TIMEZONE, "Europe/Paris");

							Uri event = cr.insert(EVENTS_URI,
									values);

							// The new event's id is parsed from the last path segment, in the same
							// way as on the newer path.
							long eventID = Long.parseLong(event
									.getLastPathSegment());

							// Add a reminder 24 hours before
							values = new ContentValues();
							values.put(Reminders.EVENT_ID,
									Long.parseLong(event.getLastPathSegment()));
							values.put(Reminders.METHOD,
									Reminders.METHOD_ALERT);
							values.put(Reminders.MINUTES, 60 * 24);
							// Here the toast comes only after both the event and its reminder are
							// inserted.
							cr.insert(REMINDERS_URI, values);
							Toast.makeText(getApplicationContext(), "Evénement ajouté à votre agenda",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			}

		});

		// Toggles by the size field, not by the checkbox state. Twelve labels switch between 15dip
		// and 30dip, while name, mail, start and end keep their layout size.
		btns = (CheckBox) findViewById(R.id.buttonSize);
		btns.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (size == true) {
					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblheure.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbldate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					size = false;
				} else {
					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblheure.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbldate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					size = true;

				}

			}
		});

	}

	/**
	 * The Up button in the action bar closes the activity as Back does.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Finishes directly rather than calling the superclass.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Dismissing the dialogs before destruction keeps an open dialog from outliving its activity's
	 * window.
	 */
	public void onDestroy() {
		dialog.dismiss();
		dialog1.dismiss();
		dialog2.dismiss();
		super.onDestroy();

	}

	/**
	 * Ids i1 to i4 of the custom action bar map to call, email, map search and share, and each
	 * reads its value fresh from the intent.
	 */
	public void onDispatchClick(int id) {
		switch (id) {
		case R.id.i1:
			Intent in = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");
			String tel = in.getStringExtra("tel");
			// "nc", null and empty all count as no phone number; only a number that is called is
			// written to the label.
			if ("nc".equals(tel)) {
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
			} else {
				if (tel == null || tel.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				} else {
					if (tel.equals(tel)) { 
						lbltel.setText(tel);
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + tel));
						startActivity(callIntent);
					}
				}
			}

			break;

		case R.id.i2:

			Intent in3 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");
			String mail = in3.getStringExtra("mail");

			// An email is offered only when the extra is neither "nc", null nor empty; otherwise
			// the same toast as elsewhere is shown.
			if ("nc".equals(mail)) {
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();

			} else {
				if (mail == null || mail.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				} else {
					if (mail.equals(mail)) { 
						lblmail.setText(mail);
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");

						// EXTRA_EMAIL takes an array of recipients, here holding the single
						// address.
						String aEmailList[] = { mail };

						emailIntent.putExtra(
								android.content.Intent.EXTRA_EMAIL, aEmailList);
						emailIntent.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								"Renseignements");
						emailIntent.putExtra(
								android.content.Intent.EXTRA_TEXT, "");

						// The chooser lets the user pick a mail app; the subject is fixed and the
						// body is left empty.
						startActivity(Intent.createChooser(emailIntent,
								"Envoyer un Mail..."));
					}
				}

			}

			break;

		case R.id.i3:
			Intent in2 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");
			String adresse = in2.getStringExtra("adresse");
			// A missing or "nc" address ends this case with a toast and no map intent.
			if ("nc".equals(adresse) || adresse == null || adresse.equals("")) {
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				break;
			}
			lblAdr.setText(adresse);

			// The geo URI with coordinates 0,0 and a q query asks a map app to search for the
			// address. Uri.encode escapes its characters, so "a b" becomes "a%20b".
			Intent intent2 = new Intent(Intent.ACTION_VIEW,
					Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));

			// Attempt to start an activity that can handle the Intent
			startActivity(intent2);

			break;
		// Builds a plain-text share of most fields; any missing extra is added to the text as the
		// word "null" by string concatenation.
		case R.id.i4:

			Intent in4 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");
			String adresse3 = in4.getStringExtra("adresse");
			String name3 = in4.getStringExtra("name");
			String description3 = in4.getStringExtra("description");
			String infos = in4.getStringExtra("infos");
			String infos2 = in4.getStringExtra("infos2");
			String infos3 = in4.getStringExtra("infos3");
			String infos4 = in4.getStringExtra("infos4");
			String infos5 = in4.getStringExtra("infos5");
			String infos6 = in4.getStringExtra("infos6");
			String tel2 = in4.getStringExtra("tel");
			String siteweb = in4.getStringExtra("siteweb");

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					name3);
			shareIntent.putExtra(Intent.EXTRA_TEXT,"Je te recommande, à Poissy : " + name3 + "\n" + "\n" +
						description3 + "\n" + "\n" +
						"" + infos + "\n" + "" + infos2 + "\n" + ""
						+ infos3 + "\n" + "" + infos4 + "\n" + "" + infos5
						+ "\n" + "" + infos6 + "\n" + "\n" + "Adresse: "
						+ adresse3 + "\n" + "\n" + "Tel: " + tel2 + "\n"
						+ "\n" + "Site Web: " + siteweb); 
			// The chooser title comes from the string resource p12.
			startActivity(Intent.createChooser(shareIntent,
					getResources().getString(R.string.p12)));

            break;
    }
    }

	/**
	 * Runs on every resume, including a return from a call, mail or map app, so each return
	 * reports another screen view under the item's name.
	 */
	protected void onResume() {
		super.onResume();

		Intent in4 = getIntent();
		data = (ArrayList<HashMap<String, String>>) getIntent()
				.getExtras().get("list");
		String name = in4.getStringExtra("name");
	    MyApplication.getInstance().trackScreenView(name);
	}

}
