/*
 * Shows the detail page of one leisure place from values carried by the launching Intent: onCreate
 * copies the string extras into labels, loads an image taken from the "list" extra at index
 * "type", and wires taps on the phone and web labels, a text-size toggle and three dialogs. The
 * buttons of the custom ActionBarView4 reach onDispatchClick, which reads the extras again to
 * call, mail, open a map or share. The static XML value read from the "url" extra is handed back
 * to AccueilLoisir by both the up button and the back key. onResume reports the place name as a
 * screen view. onCreate, onResume and onDispatchClick all call getExtras() without a null check,
 * so the launching Intent must carry extras.
 */
package com.selnetro.otpoissy.loisir;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ActionBarView4.OnDispatchClickListener so that the custom bar found in onCreate sends
 * its button ids to onDispatchClick on this activity.
 */
@SuppressLint("NewApi")
public class LoisirView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener {

	/**
	 * Static, so it is shared by every instance and holds whatever the latest onCreate read from
	 * the "url" extra; onOptionsItemSelected and onBackPressed send it back to AccueilLoisir as
	 * that same extra.
	 */
	static String XML;
	ProgressBar prog;
	/**
	 * Text-size toggle state for the buttonSize listener: it starts false and each tap flips it,
	 * with true meaning the labels were just set to 30dip.
	 */
	boolean size = false;
	ImageButton btnz;
	/**
	 * Translucent full-screen dialog built from prompt3, closed by tapping its R.id.test layout.
	 */
	private Dialog dialog;
	/**
	 * Dialog built from prompt2, opened by the button7 image button and closed by tapping its
	 * test1 table.
	 */
	private Dialog dialog1;
	/**
	 * Dialog built from prompt, shown in onCreate unless the stored skipMessage preference is
	 * "checked".
	 */
	private Dialog dialog2;
	private ActionBarView4 mActionBar4;
	ActionBar mActionBar;
	Intent intent;
	Button button1, button2, button3, button4;
	CheckBox btns;
	URL url;
	static final String KEY_NAME = "name";
	static final String KEY_ADR = "adresse";
	static final String KEY_INFO = "infos";
	static final String KEY_INFO2 = "infos2";
	static final String KEY_INFO3 = "infos3";
	static final String KEY_INFO4 = "infos4";
	static final String KEY_INFO6 = "infos6";
	static final String KEY_INFO5 = "infos5";
	static final String KEY_DESC = "description";
	static final String KEY_TEL = "tel";
	static final String KEY_MAIL = "mail";
	static final String KEY_WEB = "siteweb";
	TextView lblheure;
	TextView lbldate;
	TextView lbltel;
	TextView lblmail;
	TextView lbldesc;
	TextView lblAdr;
	TextView lblName;
	TextView lblInfo;
	TextView lblInfo6;
	TextView lblInfo2;
	TextView lblInfo3;
	TextView lblInfo4;
	TextView lblInfo5;
	TextView lblweb;
	String nc;
	MotionEvent event;
	LinearLayout leginfo;
	// Hides the progress bar and shows the image once the loading delay is over
	Runnable r = new Runnable() {
		@Override
		public void run() {
			prog.setVisibility(View.INVISIBLE);
			imView.setVisibility(View.VISIBLE);

		}
	};
	ImageView imView;

	/**
	 * SharedPreferences file holding the skipMessage value that the dialog2 "no" button writes and
	 * onCreate reads.
	 */
	public static final String PREFS_NAME2 = "MyPrefsFile2";
	public CheckBox dontShowAgain;

	public ImageLoaderPaie imageLoader1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Menu selections arrive in onOptionsItemSelected, which handles only the home item itself
		// and passes the rest to super.
		getMenuInflater().inflate(R.menu.actionmenu2, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public ImageLoader imageLoader;

	/**
	 * Maps passed as the "list" extra; onCreate takes the one at index "type" for its image URL,
	 * and each click path reloads the list from the Intent.
	 */
	private ArrayList<HashMap<String, String>> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, or those lookups return
		// null.
		setContentView(R.layout.loisirview);
		this.dialog = new Dialog(LoisirView.this,
				android.R.style.Theme_Translucent);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCancelable(true);
		this.dialog.setContentView(R.layout.prompt3);

		this.dialog1 = new Dialog(LoisirView.this);
		this.dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog1.setCancelable(true);
		this.dialog1.setContentView(R.layout.prompt2);

		this.mActionBar = getSupportActionBar();

		this.mActionBar.setLogo(getResources().getDrawable(R.drawable.logo_blanc2));
		this.mActionBar.setCustomView(R.layout.action_bar_home_split);
		this.mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.test));
		this.mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Enabling home-as-up makes the logo deliver android.R.id.home to onOptionsItemSelected,
		// which returns to AccueilLoisir.
		this.mActionBar.setDisplayHomeAsUpEnabled(true);
		this.mActionBar.setHomeButtonEnabled(true);
		this.mActionBar.setDisplayShowTitleEnabled(false);
		this.mActionBar.setDisplayShowCustomEnabled(true);

		this.mActionBar4 = (ActionBarView4) findViewById(R.id.actionbar4);
		// Routes the custom bar's clicks to onDispatchClick on this activity.
		this.mActionBar4.setOnDispatchClickListener(this);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		String linkText = "Consultez notre site web.";
		// Compiled from the same sentence that is later set as the web label's text, so the match
		// covers the whole label and the entire sentence becomes the link.
		Pattern pattern = Pattern.compile(linkText);

		this.dialog2 = new Dialog(LoisirView.this);
		this.dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog2.setContentView(R.layout.prompt);

		// The checkbox lives in the dialog's layout, so it is looked up on dialog2 rather than on
		// the activity.
		this.dontShowAgain = (CheckBox) this.dialog2.findViewById(R.id.skip);
		Button btnnon = (Button) this.dialog2.findViewById(R.id.btnnon);
		btnnon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The preference stores the literal "checked" or "NOT checked"; only "checked"
				// suppresses the dialog on a later onCreate.
				String checkBoxResult = "NOT checked";

				if (LoisirView.this.dontShowAgain.isChecked())
					checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(
						LoisirView.PREFS_NAME2, 0);
				SharedPreferences.Editor editor = settings.edit();

				// Store new primitive types in the shared preferences object
				editor.putString("skipMessage", checkBoxResult);

				// Commit to storage
				editor.commit();
				LoisirView.this.dialog2.dismiss();
			}
		});

		// Restore preferences
		SharedPreferences settings = getSharedPreferences(
				LoisirView.PREFS_NAME2, 0);
		// The default "NOT checked" means that a first run with no stored value shows the dialog.
		String skipMessage = settings.getString("skipMessage", "NOT checked");

		// Show the dialog if necessary
		if (!skipMessage.equals("checked")) {
			this.dialog2.show();
		}

		// get the XML passed by the previous page
		XML = (String) getIntent().getExtras().get("url");
		// If the URL constructor throws, the trace is printed and url keeps its previous value,
		// which is null on a fresh instance.
		try {
			this.url = new URL(
					"http://app.example/interface/" + XML);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		// get the calling Intent
		final Intent in = getIntent();
		// to get all the results
		// note the inner cast operation to (ArrayList<HashMap<String, String>>)
		this.data = (ArrayList<HashMap<String, String>>) getIntent()
				.getExtras().get("list");
		// to get the data
		String name = in.getStringExtra("name");
		// Any of these extras may be null; the checks further down turn null and empty values into
		// a placeholder.
		final String adresse = in.getStringExtra("adresse");
		final String infos = in.getStringExtra("infos");
		final String infos6 = in.getStringExtra("infos6");
		final String infos2 = in.getStringExtra("infos2");
		final String infos3 = in.getStringExtra("infos3");
		final String infos4 = in.getStringExtra("infos4");
		final String infos5 = in.getStringExtra("infos5");
		final String description = in.getStringExtra("description");
		final String tel = in.getStringExtra("tel");
		final String mail = in.getStringExtra("mail");
		final String siteweb = in.getStringExtra("siteweb");

		// to display the data in the activity
		this.lblAdr = (TextView) findViewById(R.id.adresse);
		this.lblheure = (TextView) findViewById(R.id.heure);
		this.lbldate = (TextView) findViewById(R.id.date);
		this.lbltel = (TextView) findViewById(R.id.tel);
		this.lbldesc = (TextView) findViewById(R.id.desc);
		this.lblName = (TextView) findViewById(R.id.name_label);
		this.lblInfo = (TextView) findViewById(R.id.info);
		this.lblInfo6 = (TextView) findViewById(R.id.info6);
		this.lblInfo2 = (TextView) findViewById(R.id.info2);
		this.lblInfo3 = (TextView) findViewById(R.id.info3);
		this.lblInfo4 = (TextView) findViewById(R.id.info4);
		this.lblInfo5 = (TextView) findViewById(R.id.info5);
		this.lblmail = (TextView) findViewById(R.id.mail);
		this.lblweb = (TextView) findViewById(R.id.web);

		this.prog = (ProgressBar) findViewById(R.id.imgload);

		HashMap<String, String> song = new HashMap<String, String>();
		// "type" is an index into the list, not a key: a value of 2 takes the third map, whose
		// "image" entry is loaded further down. It must be an Integer within the list's range, or
		// this line throws.
		song = this.data.get((Integer) getIntent().getExtras().get("type"));
		this.imageLoader = new ImageLoader(getApplicationContext());

		// Placeholder shown for a missing web site, mail, phone or address; the phone and web
		// click handlers also treat this value as missing.
		final String NC = "nc";

		this.lblName.setText(name);

		Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(final Matcher match, String url) {
				return "Transformed!";
			}
		};
		// Linkify builds each link from the scheme argument plus this filter's result, so
		// returning "" makes the link target exactly the siteweb string.
		Linkify.TransformFilter externalLinkFilter = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(final Matcher match, String url) {
				return "";
			}
		};

		// Missing web, mail, phone and address values fall back to "nc", while missing description
		// and infos fields become empty text; for example a tel extra of "" shows "nc".
		if ((siteweb != null) && !siteweb.equals("")) {
			if (siteweb.equals(siteweb)) {
				this.lblweb.setText("Consultez notre site web.");
				Linkify.addLinks(this.lblweb, pattern, siteweb, null,
						externalLinkFilter);
			}
		} else {
			this.lblweb.setText(NC);
		}

		if ((mail != null) && !mail.equals("")) {
			if (mail.equals(mail)) {
				this.lblmail.setText(mail);
			}
		} else {
			this.lblmail.setText(NC);
		}

		if ((tel != null) && !tel.equals("")) {
			if (tel.equals(tel)) {
				this.lbltel.setText(tel);
			}
		} else {
			this.lbltel.setText(NC);
		}

		if ((description != null) && !description.equals("")) {
			if (description.equals(description)) {
				this.lbldesc.setText(description);
			}
		} else {
			this.lbldesc.setText("");
		}

		if ((infos != null) && !infos.equals("")) {
			if (infos.equals(infos)) {
				this.lblInfo.setText(infos);
			}
		} else {
			this.lblInfo.setText("");
		}

		if ((infos6 != null) && !infos6.equals("")) {
			if (infos6.equals(infos6)) {
				this.lblInfo6.setText(infos6);
			}
		} else {
			this.lblInfo6.setText("");
		}

		if ((infos2 != null) && !infos2.equals("")) {
			if (infos2.equals(infos2)) {
				this.lblInfo2.setText(infos2);
			}
		} else {
			this.lblInfo2.setText("");
		}

		if ((infos3 != null) && !infos3.equals("")) {
			if (infos3.equals(infos3)) {
				this.lblInfo3.setText(infos3);
			}
		} else {
			this.lblInfo3.setText("");
		}

		if ((infos4 != null) && !infos4.equals("")) {
			if (infos4.equals(infos4)) {
				this.lblInfo4.setText(infos4);
			}
		} else {
			this.lblInfo4.setText("");
		}

		if ((infos5 != null) && !infos5.equals("")) {
			if (infos5.equals(infos5)) {
				this.lblInfo5.setText(infos5);
			}
		} else {
			this.lblInfo5.setText("");
		}

		if ((adresse != null) && !adresse.equals("")) {
			if (adresse.equals(adresse)) {
				this.lblAdr.setText(adresse);
			}
		} else {
			this.lblAdr.setText(NC);
		}

		this.imView = (ImageView) findViewById(R.id.img);
		this.imView.setVisibility(View.INVISIBLE);
		// The image is loaded into the view while the view is still invisible; the runnable posted
		// next reveals it.
		this.imageLoader.DisplayImage(song.get("image"), this.imView);
		Handler hand = new Handler();
		// Handler() binds to this thread's looper, so r runs on the UI thread 2000 ms later
		// regardless of the state of the load.
		hand.postDelayed(this.r, 2000);

		this.btnz = (ImageButton) this.findViewById(R.id.button7);
		this.btnz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoisirView.this.dialog1.show();
			}
		});
		// test1 and test belong to the dialogs' own layouts, so they are looked up on the dialogs
		// and not on the activity.
		TableLayout rl1 = (TableLayout) this.dialog1.findViewById(R.id.test1);
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LoisirView.this.dialog1.dismiss();
			}
		});

		RelativeLayout rl = (RelativeLayout) this.dialog
				.findViewById(R.id.test);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoisirView.this.dialog.dismiss();
			}
		});

		// Tapping the number re-reads the "tel" extra and dials it directly. ACTION_CALL needs the
		// CALL_PHONE permission, and the URI is "tel:" followed by the raw extra. "nc", null or
		// empty shows a Toast instead, as the i1 action does.
		this.lbltel = (TextView) findViewById(R.id.tel);
		this.lbltel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent in = getIntent();
				// to get all the results
				// note the inner cast operation to (ArrayList<HashMap<String,
				// String>>)
				LoisirView.this.data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");

				final String tel = in.getStringExtra("tel");

				if (NC.equals(tel) || (tel == null) || tel.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Information non communiquée", Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				LoisirView.this.lbltel.setText(tel);

				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + tel));

				startActivity(callIntent);

			}

		});

		this.lblweb = (TextView) findViewById(R.id.web);
		this.lblweb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This check uses the siteweb captured in onCreate; the same extra is then read
				// again into a new local before it is opened.
				if (NC.equals(siteweb)) {

					Toast toast = Toast.makeText(getApplicationContext(),
							"Information non communiquée", Toast.LENGTH_LONG);
					toast.show();
					return;

				} else if ((siteweb == null) || siteweb.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Information non communiquée", Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				final Intent in4 = getIntent();
				// to get all the results
				// note the inner cast operation to (ArrayList<HashMap<String,
				// String>>)
				LoisirView.this.data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");

				final String siteweb = in4.getStringExtra("siteweb");

				LoisirView.this.intent = new Intent(Intent.ACTION_VIEW);
				// The raw extra becomes the URI of the ACTION_VIEW intent.
				LoisirView.this.intent.setData(Uri.parse(siteweb));
				startActivity(LoisirView.this.intent);
			}
		});

		this.btns = (CheckBox) this.findViewById(R.id.buttonSize);
		this.btns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ten labels are resized together, while the name and mail labels keep their
				// layout size. The first tap takes the else branch, so successive taps give 30,
				// 15, 30 dip.
				if (LoisirView.this.size) {
					LoisirView.this.lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);
					LoisirView.this.lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							15.0F);

					LoisirView.this.size = false;
				} else {
					LoisirView.this.lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);
					LoisirView.this.lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							30.0F);

					LoisirView.this.size = true;
				}

			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up starts AccueilLoisir with the same "url" extra and finishes this activity, matching
		// onBackPressed.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, AccueilLoisir.class);
			intent.putExtra("url", XML);
			startActivity(intent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// back button

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish is replaced by starting AccueilLoisir with
		// the saved XML and then finishing.
		Intent intent = new Intent(LoisirView.this, AccueilLoisir.class);
		intent.putExtra("url", LoisirView.XML);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super runs first; dismissing the three dialogs afterwards keeps their windows from
		// outliving the activity.
		this.dialog.dismiss();
		this.dialog1.dismiss();
		this.dialog2.dismiss();
	}

	@Override
	public void onDispatchClick(int id) {
		Intent callIntent;

		// The ids come from ActionBarView4: i1 calls, i2 mails, i3 opens a map and i4 shares. Each
		// case re-reads its extra; a value that is used is written back to the label, while "nc",
		// null or empty shows a Toast and keeps the "nc" placeholder shown by onCreate.
		switch (id) {
		case R.id.i1:

			final Intent in = getIntent();
			// to get all the results
			// note the inner cast operation to (ArrayList<HashMap<String,
			// String>>)
			this.data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");

			String tel = in.getStringExtra("tel");

			// Because "nc" is tested first, an extra holding that placeholder gives the same Toast
			// as a null or empty one.
			if ("nc".equals(tel)) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Information non communiquée", Toast.LENGTH_LONG);
				toast.show();

			} else if ((tel != null) && !tel.equals("")) {
				if (tel.equals(tel)) {
					this.lbltel.setText(tel);
					// ACTION_CALL with a "tel:" URI dials at once rather than opening the dialer,
					// as the lbltel listener does.
					callIntent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tel));
					startActivity(callIntent);
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Information non communiquée", Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case R.id.i2:

			final Intent in3 = getIntent();
			// to get all the results
			// note the inner cast operation to (ArrayList<HashMap<String,
			// String>>)
			this.data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");

			String mail = in3.getStringExtra("mail");

			if ("nc".equals(mail)) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Information non communiquée", Toast.LENGTH_LONG);
				toast.show();

			} else if ((mail != null) && !mail.equals("")) {
				if (mail.equals(mail)) {
					this.lblmail.setText(mail);
					// ACTION_SEND of type text/plain, with EXTRA_EMAIL set to a one-item array,
					// fills in the recipient, fixes the subject to "Suggestions" and leaves the
					// body empty; the chooser lets the user pick the app.
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					String[] aEmailList = { mail };
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							aEmailList);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Suggestions");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(emailIntent,
							"Envoyer un Mail..."));
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Information non communiquée", Toast.LENGTH_LONG);
				toast.show();
			}

			break;
		case R.id.i3:

			final Intent in2 = getIntent();
			// to get all the results
			// note the inner cast operation to (ArrayList<HashMap<String,
			// String>>)
			this.data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");

			String adresse = in2.getStringExtra("adresse");

			// Unlike i1 and i2, the three missing cases share one test and leave the switch early.
			if ("nc".equals(adresse) || (adresse == null) || adresse.equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Information non communiquée", Toast.LENGTH_LONG);
				toast.show();
				break;
			}

			this.lblAdr.setText(adresse);

			// "geo:0,0?q=" asks a map app to search for the address text, encoded so that
			// characters such as "#" or "&" stay part of it.
			Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,

			Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));
			startActivity(intent2);

			break;

		case R.id.i4:

			final Intent in4 = getIntent();
			// to get all the results
			// note the inner cast operation to (ArrayList<HashMap<String,
			// String>>)
			this.data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");

			String adresse2 = in4.getStringExtra("adresse");

			String name = in4.getStringExtra("name");

			String description = in4.getStringExtra("description");

			String tel2 = in4.getStringExtra("tel");

			String siteweb = in4.getStringExtra("siteweb");
			// create the send intent
			Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);

			// set the type
			shareIntent.setType("text/plain");

			String[] aEmailList = { description };
			// add a subject
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);

			// build the body of the message to be shared
			String shareMessage = "Je te recommande, \u00e0 Poissy : " + name
					+ "\n\n" + description + "\n\n" + "Adresse: " + adresse2
					+ "\n\n" + "Tel: " + tel2 + "\n\n" + "Site Web: "
					+ siteweb + "";

			// add the message
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareMessage);

			// start the chooser for sharing
			startActivity(Intent.createChooser(shareIntent,
					getResources().getString(R.string.p12)));

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final Intent in4 = getIntent();
		// to get all the results
		// note the inner cast operation to (ArrayList<HashMap<String, String>>)
		this.data = (ArrayList<HashMap<String, String>>) getIntent()
				.getExtras().get("list");

		String name = in4.getStringExtra("name");

		// onResume runs after onCreate and on each return to the activity, so every resume reports
		// the name extra as a screen view.
		MyApplication.getInstance().trackScreenView(name);
	}

}
