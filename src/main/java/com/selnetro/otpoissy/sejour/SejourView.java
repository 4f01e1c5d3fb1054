/*
 * Shows the detail screen for one entry: onCreate reads text fields from the launching Intent's
 * extras into labels, putting "nc" in place of any missing or empty value, and loads up to ten
 * images from the map picked out of the "list" extra by the "type" index. The images stay hidden
 * behind a progress bar until a runnable posted for two seconds later shows them. A prompt dialog
 * opens on each creation unless a preference saved "checked", and two other dialogs open on taps.
 * Action bar items reach onDispatchClick to call, mail, map or share the entry, and back or up
 * restarts ListeSejour with the same XML name.
 */
package com.selnetro.otpoissy.sejour;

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
 * Suppresses lint warnings about calls to APIs newer than the minimum SDK, for the whole activity.
 */
@SuppressLint("NewApi")
public class SejourView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener{
	
	/**
	 * Extra names read from the launching Intent; each one must match the name the sender used, or
	 * getStringExtra returns null and the label falls back to "nc".
	 */
	static final String KEY_ADR = "adresse";
	static final String KEY_DESC = "description";
	static final String KEY_TARIF_M = "tarif_mois";
	static final String KEY_TARIF_W = "tarif_we";
	static final String KEY_TARIF = "tarif_semaine";
	static final String KEY_HOR = "horaires";
	static final String KEY_HOR_W = "horaires_we";
	static final String KEY_INFO = "infos";
	static final String KEY_TEL = "tel";
	static final String KEY_MAIL = "mail";
	static final String KEY_WEB = "siteweb";
	static final String KEY_NAME = "name";
	LinearLayout leginfo;


	TextView lblAdr;
	TextView lblhor;
	TextView 	lblhorw;
	TextView lbltel;
	TextView lbldesc ;
	TextView lblName;
	TextView lblInfo;
	TextView lblmail;
	TextView lbltarif;
	TextView lbltarifw;
	TextView lbltarifm;

	TextView lblweb;
	CheckBox btns; 
	ImageButton btnz ;
	Button button1;
	Button button2;
	Button button3;
	Button button4;

	Intent intent;
	ImageView imView;
	ImageView imView1;
	ImageView imView2;
	ImageView imView3;
	ImageView imView4;
	ImageView imView5;
	ImageView imView6;
	ImageView imView7;
	ImageView imView8;
	ImageView imView9;

	private Dialog dialog;
	private Dialog dialog1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action bar items come from actionmenu2; only the home item is handled in
		// onOptionsItemSelected, and everything else goes to the superclass.
		getMenuInflater().inflate(R.menu.actionmenu2, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before any findViewById below, or those lookups return
		// null.
		setContentView(R.layout.restauview);

		// Create custom dialog
		dialog = new Dialog(this,android.R.style.Theme_Translucent );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setCancelable(true); 
		// setContentView on the dialog is what lets dialog.findViewById find R.id.test later in
		// onCreate; dialog1 relies on the same step for R.id.test1.
		dialog.setContentView(R.layout.prompt3);


		// Create custom dialog
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog1.setCancelable(true); 
		dialog1.setContentView(R.layout.prompt2);

		// The support action bar shows a custom layout and an up arrow; taps on the arrow arrive
		// as android.R.id.home in onOptionsItemSelected.
		mActionBar = getSupportActionBar();

		mActionBar.setLogo(getResources().getDrawable(R.drawable.logo_blanc2));
		mActionBar.setCustomView(R.layout.action_bar_home_split);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		mActionBar4 = (ActionBarView4) findViewById(R.id.actionbar4);
		// Item taps in the custom bar view are passed to onDispatchClick with the tapped view's
		// id.
		mActionBar4.setOnDispatchClickListener(this);




		// On API level 10 and above, permitAll lifts StrictMode's thread checks, so disk or
		// network work on the main thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The pattern matches the exact text later written into lblweb, so Linkify turns that
		// whole sentence into a single link.
		Pattern pattern = Pattern.compile("Consultez notre site web.");

		////////// CUSTOM DIALOGUE NON AFFICHER SI CHECKED ////////
		dialog2 = new Dialog(this,android.R.style.Theme_Translucent );
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog2.setContentView(R.layout.prompt);
		dontShowAgain = (CheckBox) dialog2.findViewById(R.id.skip);

		Button btnnon = (Button) dialog2.findViewById(R.id.btnnon);
		btnnon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{

				// The state is stored as one of the two strings "checked" or "NOT checked", not as
				// a boolean; the read further down compares against "checked".
				String checkBoxResult = "NOT checked";

				if(dontShowAgain.isChecked())
					checkBoxResult = "checked";


				// Save the state of the checkbox to preferences
				SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
				SharedPreferences.Editor editor = settings.edit();
				// Only this button writes the preference, so closing the dialog another way saves
				// nothing and it shows again on the next creation.
				editor.putString("skipMessage", checkBoxResult);
				editor.commit();

				dialog2.dismiss();

			}
		});

		// A first run has no stored value, so the default "NOT checked" makes the dialog show.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
		// Get from the SharedPreferences
		String skipMessage = settings.getString("skipMessage", "NOT checked");

		// Check for last saved checkbox state
		if (!skipMessage.equals("checked"))
		{
			dialog2.show();
		}


		// Get the name of the XML file to open //
		XML = (String)getIntent().getExtras().get("url");		

		try {
			// The XML name taken from the "url" extra is appended to the base address; if the URL
			// is malformed the trace is printed and url stays null.
			url = new URL("http://android.provider.example/office/interface/"+XML);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}



		// Get the details from the Intent //
		Intent in = getIntent();
		// The extras must contain "url", "list" and "type". If getExtras() returns null or "type"
		// is missing, onCreate throws before any label is filled.
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");


		String name = in.getStringExtra(KEY_NAME);
		String horaires = in.getStringExtra(KEY_HOR);
		String horaires_we = in.getStringExtra(KEY_HOR_W);
		String adresse = in.getStringExtra(KEY_ADR);
		String infos = in.getStringExtra(KEY_INFO);
		String description = in.getStringExtra(KEY_DESC);
		String tel = in.getStringExtra(KEY_TEL);
		String mail = in.getStringExtra(KEY_MAIL);
		String tarif_we = in.getStringExtra(KEY_TARIF_W);
		String tarif_semaine = in.getStringExtra(KEY_TARIF);
		String tarif_mois = in.getStringExtra(KEY_TARIF_M);
		String siteweb = in.getStringExtra(KEY_WEB);

		lblAdr = (TextView) findViewById(R.id.adresse);
		lblhor = (TextView) findViewById(R.id.hor);  
		lblhorw = (TextView) findViewById(R.id.horw);
		lbltel = (TextView) findViewById(R.id.tel);
		lbldesc = (TextView) findViewById(R.id.desc);  
		lblName = (TextView) findViewById(R.id.name_label);
		lblInfo = (TextView) findViewById(R.id.info);
		lblmail = (TextView) findViewById(R.id.mail);
		lbltarif= (TextView) findViewById(R.id.tarif);
		lbltarifw = (TextView) findViewById(R.id.tarifw) ;
		lbltarifm= (TextView) findViewById(R.id.tarifm);

		lblweb= (TextView) findViewById(R.id.web);
		leginfo = (LinearLayout) findViewById(R.id.leg);
		prog = (ProgressBar) findViewById(R.id.imgload);


		HashMap<String, String> map = new HashMap<String, String>();
		// Collect the type position of the click 
		int position = (Integer) getIntent().getExtras().get("type");
		// The "type" index must lie in 0..size-1 of the list, or get throws
		// IndexOutOfBoundsException. The chosen map supplies the image URLs under "image" and
		// "img1" to "img9".
		HashMap<String, String> song = data.get(position);

		imageLoader=new ImageLoader(getApplicationContext());


		final Linkify.TransformFilter mTransform = new Linkify.TransformFilter()
		{
			public final String transformUrl(final Matcher match, String url)
			{

				return "Transformed!";
			}
		};

		final Linkify.TransformFilter externalLinkFilter = new Linkify.TransformFilter() 
		{

			// Linkify builds each link as the scheme plus the transformed text. Returning "" gives
			// siteweb + "", so the link target is the site address itself and not the sentence
			// "Consultez notre site web.".
			public final String transformUrl(final Matcher match, String url)
			{

				return "";
			}
		};


		// Name and monthly tariff are shown as received; unlike the fields below they get no "nc"
		// substitute.
		lblName.setText(name);
		lbltarifm.setText(tarif_mois);
		//////////////////////////// SITE WEB ///////////////////////////////
		if(siteweb == null||	siteweb.equals("")) {	            	
			lblweb.setText("nc");
		} else if (siteweb.equals(siteweb)) {
			lblweb.setText("Consultez notre site web.");
			Linkify.addLinks(lblweb, pattern, siteweb,null, externalLinkFilter);
		}


		if(tarif_we == null||	tarif_we.equals("")) {	            	
			lbltarifw.setText("nc");
		} else if (tarif_we.equals(tarif_we)) {
			lbltarifw.setText(tarif_we);
		}
		/////////////////////////// TARIF SEMAINE ///////////////////////
		if(tarif_semaine == null||	tarif_semaine.equals("")) {	            	
			lbltarif.setText("nc");
		} else if (tarif_semaine.equals(tarif_semaine)) {
			lbltarif.setText(tarif_semaine);
		} 

		/////////////////////////  MAIL ////////////////////////////////////
		if(mail == null||	mail.equals("")) {	            	
			lblmail.setText("nc");
		} else if (mail.equals(mail)) {
			lblmail.setText(mail);
		} 
		///////////////////////////////// TEL ///////////////////////////
		if(tel == null||	tel.equals("")) {	            	
			lbltel.setText("nc");
		} else if (tel.equals(tel)) {
			lbltel.setText(tel);
		} 
		///////////////////////// DESCRIPTION ////////////////////////////
		if(description == null||	description.equals("")) {	            	
			lbldesc.setText("nc");
		} else if (description.equals(description)) {
			lbldesc.setText(description);
		} 
		///////////////////////////// INFO ////////////////////////////
		if(infos == null||	infos.equals("")) {	            	
			lblInfo.setText("nc");
		} else if (infos.equals(infos)) {
			lblInfo.setText(infos);
		} 
		//////////////////////////// HORAILRE WE ////////////////////////
		if(horaires_we == null||	horaires_we.equals("")) {	            	
			lblhorw.setText("nc");
		} else if (horaires_we.equals(horaires_we)) {
			lblhorw.setText(horaires_we);
		} 
		///////////////////////// HORAIRES ////////////////////////////
		if(horaires == null||	horaires.equals("")) {	            	
			lblhor.setText("nc");
		} else if (horaires.equals(horaires)) {
			lblhor.setText(horaires);
		} 
		//////////////////////////// ADRESSE ///////////////////////////
		if(adresse == null||	adresse.equals("")) {	            	
			lblAdr.setText("nc");
		} else if (adresse.equals(adresse)) {
			lblAdr.setText(adresse);
		} 

		imView = (ImageView) findViewById(R.id.img);  	  
		// Each image starts invisible and stays hidden until runnable r shows it, even if its
		// loader finishes sooner.
		imView.setVisibility(View.INVISIBLE);
		imageLoader.DisplayImage(song.get("image"), imView);
		Handler hand1 = new Handler();
		// Every Handler created here belongs to the main thread's looper, so r runs on the UI
		// thread about 2000 ms later. Ten posts are made, and since r only sets the same
		// visibilities each time, running it again changes nothing.
		hand1.postDelayed(r, 2000);


		imageLoader1=new ImageLoaderPaie(getApplicationContext());
		imView1 = (ImageView) findViewById(R.id.img1);  
		imView1.setVisibility(View.INVISIBLE);
		// "image" and "img1" go through imageLoader, while "img2" to "img9" go through
		// imageLoaderPaie.
		imageLoader.DisplayImage(song.get("img1"), imView1);
		Handler hand2 = new Handler();
		hand2.postDelayed(r, 2000);


		imView2 = (ImageView) findViewById(R.id.img2);  
		imView2.setVisibility(View.INVISIBLE);	
		imageLoader1.DisplayImage(song.get("img2"), imView2);
		Handler hand3 = new Handler();
		hand3.postDelayed(r, 2000);

		imView3 = (ImageView) findViewById(R.id.img3);  
		imView3.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img3"), imView3);

		Handler hand4 = new Handler();
		hand4.postDelayed(r, 2000);

		imView4 = (ImageView) findViewById(R.id.img4);  
		imView4.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img4"), imView4);
		Handler hand5 = new Handler();
		hand5.postDelayed(r, 2000);

		imView5 = (ImageView) findViewById(R.id.img5);  
		imView5.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img5"), imView5);
		Handler hand6 = new Handler();
		hand6.postDelayed(r, 2000);

		imView6 = (ImageView) findViewById(R.id.img6);  
		imView6.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img6"), imView6);
		Handler hand7 = new Handler();
		hand7.postDelayed(r, 2000);

		imView7 = (ImageView) findViewById(R.id.img7);  
		imView7.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img7"), imView7);
		Handler hand8 = new Handler();
		hand8.postDelayed(r, 2000);		

		imView8 = (ImageView) findViewById(R.id.img8);  
		imView8.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img8"), imView8);
		Handler hand9 = new Handler();
		hand9.postDelayed(r, 2000);		

		imView9 = (ImageView) findViewById(R.id.img9);  
		imView9.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(song.get("img9"), imView9);
		Handler hand10 = new Handler();
		hand10.postDelayed(r, 2000);

		btnz = (ImageButton) findViewById(R.id.button7);
		btnz.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
				// Shows the prompt2 dialog. A tap on its R.id.test1 table, wired just below,
				// closes it again.
				dialog1.show();
			}
		});	
		// The lookup works only because dialog1's content view was set earlier in onCreate.
		TableLayout rl1 = (TableLayout)dialog1.findViewById(R.id.test1); 
		rl1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();
			}
		});	

		RelativeLayout rl = (RelativeLayout)dialog.findViewById(R.id.test); 
		rl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//LINK INTENT BROWSER FOR TEXTVIEW
		lblweb = (TextView) findViewById(R.id.web);  
		// lblweb is looked up again, and this listener covers the whole label; the Linkify link
		// set earlier applies only to the matched text.
		lblweb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The check runs on the siteweb captured from onCreate: "nc", null and empty all
				// show a toast, and any other value opens an ACTION_VIEW Intent that Uri.parse
				// builds from the same extra read again.
				if("nc".equals(siteweb)){

					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				} else if(siteweb == null||	siteweb.equals("")) {	            	
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				} else { 
					//BROWSER///
					// Get the web site from the Intent
					Intent in = getIntent();
					data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
					String siteweb = in.getStringExtra(KEY_WEB);

					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(siteweb));
					startActivity(intent);	
				}
			}
		});	

		leginfo = (LinearLayout) findViewById(R.id.leg);
		// Both legend areas, leg and leg2, open the translucent prompt3 dialog; after this block
		// leginfo points at leg2.
		leginfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.show();
			}
		});	
		leginfo = (LinearLayout) findViewById(R.id.leg2);
		leginfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.show();
			}
		});	

		// The checkbox click toggles the text size through the size field, which starts false. The
		// first click sets 30 dip and size true, the next sets 15 dip and size false.
		btns = (CheckBox) findViewById(R.id.buttonSize);

		btns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggle between normal and large text
				if (size == true) {
					// Only these nine labels are resized; the name, mail and monthly tariff labels
					// keep their layout size.
					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);

					lblhor.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblhorw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbltarif.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbltarifw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);

					size = false;

				} else {

					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);

					lblhor.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblhorw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbltarif.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbltarifw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
					size = true;

				}
			}
		});
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow and onBackPressed both start a new ListeSejour with the stored XML name and
		// finish this screen, so the list reloads the same file.
		case android.R.id.home:
			// app icon in action bar clicked; go back to the list
			Intent intent = new Intent(this, ListeSejour.class);
			intent.putExtra("url", XML);
			startActivity(intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ListeSejour.class);
		intent.putExtra("url", XML);
		startActivity(intent);
		finish();
	}

	/**
	 * Hides the progress bar and shows all ten image views. Every field it touches must be
	 * assigned before the first post fires; onCreate assigns them all before returning, ahead of
	 * the 2000 ms delay.
	 */
	Runnable r = new Runnable() {

		public void run()
		{
			prog.setVisibility(View.INVISIBLE);
			imView.setVisibility(View.VISIBLE);
			imView1.setVisibility(View.VISIBLE);
			imView2.setVisibility(View.VISIBLE);
			imView3.setVisibility(View.VISIBLE);
			imView4.setVisibility(View.VISIBLE);
			imView5.setVisibility(View.VISIBLE);
			imView6.setVisibility(View.VISIBLE);
			imView7.setVisibility(View.VISIBLE);
			imView8.setVisibility(View.VISIBLE);
			imView9.setVisibility(View.VISIBLE);         

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All three dialogs are dismissed so that no dialog window outlives the activity.
		dialog.dismiss();
		dialog1.dismiss();
		dialog2.dismiss();

	}

	/**
	 *  DIALOG IN THE PREFERENCES TO ACTIVATED OR NOT
	 */
	public static final String PREFS_NAME2 = "MyPrefsFile2";
	/**
	 * The first-run prompt. Its dontShowAgain checkbox is read when btnnon is tapped to decide
	 * what goes into the PREFS_NAME2 preferences.
	 */
	private Dialog dialog2;
	public CheckBox dontShowAgain;

	/**
	 * SHARE SOCIAL AND INTENT
	 */
	@Override
	public void onDispatchClick(int id) {

		// Ids i1 to i4 are call, mail, map and share. Any other id falls out of the switch and
		// does nothing.
		switch(id) {

		// Writes the phone label only with a number that is called, so a label showing "nc" keeps
		// it when the extra is "nc", null or empty.
		case R.id.i1 :
			

			// Get the phone number from the Intent
			Intent in = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
			String tel = in.getStringExtra(KEY_TEL);
			// "nc" is tested before null and empty, and "nc".equals is used so a null tel does not
			// throw; either way the user only sees a toast.
			if("nc".equals(tel)){
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
			} else if (tel == null||	tel.equals("")) {	            	
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
			} else if (tel.equals(tel)) {	   
				lbltel.setText(tel);

				// ACTION_CALL places the call directly rather than opening the dialer, so the app
				// needs the CALL_PHONE permission for startActivity to succeed.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + tel));
				startActivity(callIntent); 
			} 

			break;

		case R.id.i2 :

			Intent in3 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
			String mail = in3.getStringExtra(KEY_MAIL);
			if("nc".equals(mail)){
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
			} else 	if(mail == null||mail.equals("")) {	            	
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();            	
			} else if(mail.equals(mail)) {
				// EXTRA_EMAIL takes a String array, so the single address goes into a one-element
				// array. The chooser lets the user pick the mail app, with "Suggestions" as the
				// subject and an empty body.
				lblmail.setText(mail);
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				//set the type
				emailIntent.setType("text/plain");
				//add the recipients
				final String[] recipients = new String[]{mail};
				emailIntent.putExtra( android.content.Intent.EXTRA_EMAIL, recipients);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Suggestions");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Envoyer un Mail..."));

			}
			break;
		case R.id.i3 :
			// Get the address from the Intent
			Intent in2 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
			String adresse = in2.getStringExtra(KEY_ADR);
			// Combines the three "no address" cases; the break ends the case before the label is
			// written or a map is opened.
			if("nc".equals(adresse) || adresse == null || adresse.equals("")) {
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				break;
			}
			lblAdr.setText(adresse);
			// Coordinates 0,0 with q= ask the map app to search the address text, encoded so that
			// characters such as "#" or "&" stay part of it.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));startActivity(intent);

			break;
		case R.id.i4 :


			// Get the details from the Intent
			Intent in4 = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
			// The share reads its fields straight from the extras without the "nc" substitute.
			// String concatenation turns a missing extra into the text "null", as in "Tel: null".
			String adresse4 = in4.getStringExtra(KEY_ADR);
			String nom4 = in4.getStringExtra(KEY_NAME);
			String desc = in4.getStringExtra(KEY_DESC);
			String tel4 = in4.getStringExtra(KEY_TEL);
			String web = in4.getStringExtra(KEY_WEB);

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

			//set the type
			shareIntent.setType("text/plain");


			final String[] descriptions = new String[]{desc};
			//add a subject
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, nom4);
			//build the body of the message to be shared
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Je te recommande, à Poissy, pour ton hébergement : "+ nom4+ "\n\n"+
					desc +"\n\n"+
					"Adresse: "+ adresse4+ "\n\n"+
					"Tel: "+ tel4+"\n\n"+
					"Site Web: "+web);


			// The chooser title comes from string resource p12; the subject is the entry name and
			// the body is the text built above.
			startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.p12)));
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Get the name from the Intent
		Intent in4 = getIntent();
		// Screen views are tracked on each resume using the entry name from the extras, so
		// returning to this screen counts again.
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
		String name = in4.getStringExtra(KEY_NAME);
		// Track the screen view
		MyApplication.getInstance().trackScreenView(name);
	}
	/**
	 * Static, so it holds the name from the most recently created SejourView. The up and back
	 * handlers pass it to ListeSejour as "url".
	 */
	static String XML;
	private ArrayList<HashMap<String, String>> data;
	ActionBar mActionBar;

	/**
	 * Text-size state for the checkbox toggle: false means labels are at 15 dip or the layout
	 * default, and true means 30 dip.
	 */
	boolean size = false;
	private ActionBarView4 mActionBar4;
	URL url ;

	/**
	 * Progress indicator shown while the images load; runnable r hides it after the delay.
	 */
	ProgressBar prog;
	public ImageLoader imageLoader;
	public ImageLoaderPaie imageLoader1;
}
