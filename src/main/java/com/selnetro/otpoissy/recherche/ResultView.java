/*
 * Shows the detail page of one place picked from a search: its name, address, opening hours,
 * prices, contacts, description and up to ten pictures. The labels take their text from the
 * launching Intent's string extras. The pictures come from the entry of the "list" extra selected
 * by the "type" extra. onCreate builds three dialogs, wires the click listeners and starts the
 * image loads. Taps in the split action bar reach onDispatchClick, which re-reads the extras to
 * place a call, send a mail, open a map or share a summary. Back and Home both return to
 * MainActivity and finish this screen.
 */
package com.selnetro.otpoissy.recherche;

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
import com.selnetro.otpoissy.MainActivity;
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

@SuppressLint("NewApi")
public class ResultView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener {
	/**
	 * Legend dialog, full-screen translucent with layout prompt3; opened from either legend block
	 * and closed by tapping its root layout.
	 */
	private Dialog dialog;

	/**
	 * Map image dialog with layout prompt2; the map button opens it and tapping its table layout
	 * closes it.
	 */
	private Dialog dialog1;
	
	/**
	 * Start-up prompt with a "don't show again" box; it is shown on every onCreate unless the
	 * saved preference says "checked".
	 */
	private Dialog dialog2;
	
	/**
	 * Text size state for the size checkbox: false means the labels are at 15dp, true means 30dp.
	 */
	boolean size = false; 

	TextView lblAdr, lblName, lblhor, lbltel, lblInfo, lblmail, lblhorw, lblweb, lbldesc, lbltarif, lbltarifw;

	CheckBox btns;

	Button button1, button2, button3, button4;

	ImageButton btnz;

	LinearLayout leginfo;

	ProgressBar prog;

	ImageView imView, imView1, imView2, imView3, imView4, imView5, imView6,
			imView7, imView8, imView9;

	/** Fichier xml les string ici **/
	static String XML;

	MotionEvent event;

	/**
	 * The "list" extra, cast without a check; each click handler assigns it again from the same
	 * Intent.
	 */
	private ArrayList<HashMap<String, String>> data;

	Intent intent;

	String nc;

	/**
	 * ImageLoading ici
	 */
	public ImageLoader imageLoader;

	public ImageLoaderPaie imageLoader1;

	/**
	 * Key id xml pour les strings de restaurant ici
	 */
	static final String KEY_NAME = "name";
	static final String KEY_ADR = "adresse";
	static final String KEY_HOR = "horaires";
	static final String KEY_HOR_W = "horaires_we";
	static final String KEY_INFO = "infos";
	static final String KEY_DESC = "description";
	static final String KEY_TEL = "tel";
	static final String KEY_MAIL = "mail";
	static final String KEY_TARIF_W = "tarif_we";
	static final String KEY_TARIF = "tarif_semaine";
	static final String KEY_WEB = "siteweb";

	URL url;
	
	private ActionBarView4 mActionBar4;

	/**
	 * Hides the progress bar and reveals all ten pictures at once; posting it several times gives
	 * the same end state.
	 */
	Runnable r = new Runnable() {
		public void run() {
			/**
			 * Rendre l image visible ici
			 */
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
	
	/**
	 * The menu comes from actionmenu2; the Home entry is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/**
		 * Inflate la barre des menus avec le menu specifié
		 */
		getMenuInflater().inflate(R.menu.actionmenu2, menu);
		return super.onCreateOptionsMenu(menu);

	}

	ActionBar mActionBar;

	/**
	 * Order matters here: the layout must be set before any findViewById, and the imViews must be
	 * found before r runs, because r touches all ten of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restauview);

		/**
		 * Dialogue pour les couleurs ici
		 */
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.prompt3);
		
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setCancelable(true);
		dialog1.setContentView(R.layout.prompt2);

		/**
		 * Initialisation de la barre d action ici
		 */
		mActionBar = getSupportActionBar();
		mActionBar.setLogo(getResources().getDrawable(R.drawable.logo_blanc2));
		mActionBar.setCustomView(R.layout.action_bar_home_split);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		//init actionbar spliter
		mActionBar4 = (ActionBarView4) findViewById(R.id.actionbar4);
		// Sends taps on the split action bar's items to onDispatchClick.
		mActionBar4.setOnDispatchClickListener(this);

		// Replaces the main-thread policy with one that permits every operation, so blocking work
		// on the UI thread is not reported; the version test keeps this StrictMode call away from
		// older SDK levels.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Pattern pattern;
		// Matches the exact label set on lblweb below, so Linkify turns the whole label into one
		// link.
		pattern = Pattern.compile("Consultez notre site web.");
		
		dialog2 = new Dialog(this,android.R.style.Theme_Translucent);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.prompt);
		
		dontShowAgain = (CheckBox) dialog2.findViewById(R.id.skip);
		Button btnnon = (Button)dialog2.findViewById(R.id.btnnon);
		// Saves the box's state as the string "checked" or "NOT checked", then closes the prompt;
		// closing the prompt any other way saves nothing.
		btnnon.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
        String checkBoxResult = "NOT checked";
        
        if (dontShowAgain.isChecked())
        checkBoxResult = "checked";
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putString("skipMessage", checkBoxResult);
        // Commit the edits!
        editor.commit();
        
        dialog2.dismiss();
			}
			
		});
		
		// A missing key defaults to "NOT checked", so on a first launch the prompt is shown.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
        String skipMessage = settings.getString("skipMessage", "NOT checked");
        if (!skipMessage.equals("checked")) {
        	dialog2.show();
        }

		/***
		 * Intent en xml rapide
		 */
		XML = (String) getIntent().getExtras().get("url");

		/**
		 * Connexion XML ici
		 */
		try {
			// If the address is malformed the exception is only printed and url stays null.
			url = new URL("http://app.office-tourisme.example/officePoissy/interface/" + XML);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		/**
		 * Transfer des strings ici
		 */

		final Intent in = getIntent();

		// The caller must supply the "url", "list" and "type" extras; if the Intent has no extras,
		// getExtras() returns null and the calls on it throw.
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
				.get("list");
		// These values are final so that the anonymous listeners below can capture them.
		final String name = in.getStringExtra("name");
		final String horaires = in.getStringExtra("horaires");
		final String horaires_we = in.getStringExtra("horaires_we");
		final String adresse = in.getStringExtra("adresse");
		final String infos = in.getStringExtra("infos");
		final String description = in.getStringExtra("description");
		final String tel = in.getStringExtra("tel");
		final String mail = in.getStringExtra("mail");
		final String tarif_we = in.getStringExtra("tarif_we");
		final String tarif_semaine = in.getStringExtra("tarif_semaine");
		final String siteweb = in.getStringExtra("siteweb");

		/**
		 * Instanciation des TextView
		 */
		lblAdr = (TextView) findViewById(R.id.adresse);
		lblhor = (TextView) findViewById(R.id.hor);
		lblhorw = (TextView) findViewById(R.id.horw);
		lbltel = (TextView) findViewById(R.id.tel);
		lbldesc = (TextView) findViewById(R.id.desc);
		lblName = (TextView) findViewById(R.id.name_label);
		lblInfo = (TextView) findViewById(R.id.info);
		lblmail = (TextView) findViewById(R.id.mail);
		lbltarif = (TextView) findViewById(R.id.tarif);
		lbltarifw = (TextView) findViewById(R.id.tarifw);
		lblweb = (TextView) findViewById(R.id.web);

		leginfo = (LinearLayout) findViewById(R.id.leg);

		prog = (ProgressBar) findViewById(R.id.imgload);

		HashMap<String, String> item = new HashMap<String, String>();
		// "type" must be an Integer index inside the list; for example, 3 selects the fourth map,
		// whose "image" and "img1" to "img9" keys feed the pictures.
		item = data.get((Integer) getIntent().getExtras().get("type"));

		// Built with the application context, so the loader does not hold a reference to this
		// activity.
		imageLoader = new ImageLoader(getApplicationContext());

		/**
		 * Texte des champs ici
		 */

		lblName.setText(name);
		
		 TransformFilter mTransform= new TransformFilter() {
		        public final String transformUrl(final Matcher match, String url) {
		            return "Transformed!";
		        }
		    };
		    
		    TransformFilter externalLinkFilter = new TransformFilter() {
		        @Override
		        public String transformUrl(Matcher matcher, String url) {
		                return "";
		        }

		    }; 
		
		
		// Every field follows this rule: a null or empty extra shows "nc", and any other value is
		// shown as it is.
		if (siteweb == null || siteweb.equals("")){
			lblweb.setText("nc");
		}
		else {

	        if(siteweb.equals(siteweb)){
	                lblweb.setText("Consultez notre site web.");
	                Linkify.addLinks(lblweb, pattern,siteweb,null,
	                                                externalLinkFilter);
	        }
		}

		if (tarif_we == null || tarif_we.equals("")){
			lbltarifw.setText("nc");
		}
		else {
			if(tarif_we.equals(tarif_we)){
				lbltarifw.setText(tarif_we);
			}
		}

		if (tarif_semaine == null || tarif_semaine.equals("")){
			lbltarif.setText("nc");
		}
		else {
			if(tarif_semaine.equals(tarif_semaine)){
				lbltarif.setText(tarif_semaine);
			}
		}

		if (mail == null || mail.equals("")){
			lblmail.setText("nc");
		}
		else {
			if(mail.equals(mail)){
				lblmail.setText(mail);
			}
		}

		if (tel == null || tel.equals("")){
			lbltel.setText("nc");
		}
		else {
			if(tel.equals(tel)){
				lbltel.setText(tel);
			}
		}

		if (description == null || description.equals("")){
			lbldesc.setText("nc");
		}
		else {
			if(description.equals(description)){
				lbldesc.setText(description);
			}
		}

		if (infos == null || infos.equals("")){
			lblInfo.setText("nc");
		}
		else {
			if(infos.equals(infos)){
				lblInfo.setText(infos);
			}
		}

		if (horaires_we == null || horaires_we.equals("")){
			lblhorw.setText("nc");
		}
		else {
			if(horaires_we.equals(horaires_we)){
				lblhorw.setText(horaires_we);
			}
		}

		if (horaires == null || horaires.equals("")){
			lblhor.setText("nc");
		}
		else {
			if(horaires.equals(horaires)){
				lblhor.setText(horaires);
			}
		}

		if (adresse == null || adresse.equals("")){
			lblAdr.setText("nc");
		}
		else {
			if(adresse.equals(adresse)){
				lblAdr.setText(adresse);
			}
		}

		/**
		 * Images ici
		 */
		imView = (ImageView) findViewById(R.id.img);
		// Each picture stays hidden until r runs, whether or not its download has finished.
		imView.setVisibility(View.INVISIBLE);
		imageLoader.DisplayImage(item.get("image"), imView);
		Handler hand = new Handler();
		// Ten identical posts of r are made, all due about 2000 ms after onCreate; the first one
		// reveals everything and the other nine repeat the same settings.
		hand.postDelayed(r, 2000);

		// Pictures img2 to img9 go through this second loader; the main picture and img1 keep
		// using imageLoader.
		imageLoader1 = new ImageLoaderPaie(getApplicationContext());

		imView1 = (ImageView) findViewById(R.id.img1);
		imView1.setVisibility(View.INVISIBLE);
		imageLoader.DisplayImage(item.get("img1"), imView1);
		Handler hand1 = new Handler();
		hand1.postDelayed(r, 2000);

		imView2 = (ImageView) findViewById(R.id.img2);
		imView2.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img2"), imView2);
		Handler hand2 = new Handler();
		hand2.postDelayed(r, 2000);

		imView3 = (ImageView) findViewById(R.id.img3);
		imView3.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img3"), imView3);
		Handler hand3 = new Handler();
		hand3.postDelayed(r, 2000);

		imView4 = (ImageView) findViewById(R.id.img4);
		imView4.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img4"), imView4);
		Handler hand4 = new Handler();
		hand4.postDelayed(r, 2000);

		imView5 = (ImageView) findViewById(R.id.img5);
		imView5.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img5"), imView5);
		Handler hand5 = new Handler();
		hand5.postDelayed(r, 2000);

		imView6 = (ImageView) findViewById(R.id.img6);
		imView6.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img6"), imView6);
		Handler hand6 = new Handler();
		hand6.postDelayed(r, 2000);

		imView7 = (ImageView) findViewById(R.id.img7);
		imView7.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img7"), imView7);
		Handler hand7 = new Handler();
		hand7.postDelayed(r, 2000);

		imView8 = (ImageView) findViewById(R.id.img8);
		imView8.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img8"), imView8);
		Handler hand8 = new Handler();
		hand8.postDelayed(r, 2000);

		imView9 = (ImageView) findViewById(R.id.img9);
		imView9.setVisibility(View.INVISIBLE);
		imageLoader1.DisplayImage(item.get("img9"), imView9);
		Handler hand9 = new Handler();
		hand9.postDelayed(r, 2000);

		/**
		 * Listener pour le clique sur le map
		 */
		btnz = (ImageButton) findViewById(R.id.button7);
		btnz.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				/**
				 * Affichage du dialogue image sur onclick
				 */
				dialog1.show();

			}
		});
		
		// Tapping anywhere on the dialog's table closes the map image.
		TableLayout rl1 = (TableLayout)dialog1.findViewById(R.id.test1);
		rl1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				/**
				 * Fermeture du dialogue image sur onclick
				 */
				dialog1.dismiss();

			}
		});

		/**
		 * Dialogue des lengendes ici
		 */
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.test);
		rl.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		/**
		 * Listener pour le clique sur le tele
		 */
		lbltel = (TextView) findViewById(R.id.tel);
		// This view was already found above; the call only sets the listener on it again.
		lbltel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				final Intent in = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");
				final String tel = in.getStringExtra("tel");

				// The constant-first equals gives false for null, and tel == null is tested before
				// tel.equals, so a missing extra leads to the toast, not a NullPointerException;
				// "nc" is also refused in case the extra itself holds that placeholder.
				if ("nc".equals(tel) || tel == null || tel.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}

				// Shows the number in the label before the call starts.
				lbltel.setText(tel);

				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + tel));
				startActivity(callIntent);
			}
		});

		/**
		 * Listener pour le clique sur le site web
		 */
		lblweb = (TextView) findViewById(R.id.web);
		lblweb.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Uses the siteweb captured in onCreate; "nc", null and empty all end with the
				// same toast.
				if (siteweb != null && siteweb.equals("nc")) {
					Toast toast7 = Toast.makeText(getApplicationContext(),
							"Information non communiquée", Toast.LENGTH_LONG);
					toast7.show();
					return;
				} else {
					if (siteweb == null || siteweb.equals("")){
					Toast toast7 = Toast.makeText(getApplicationContext(),
							"Information non communiquée", Toast.LENGTH_LONG);
					toast7.show();
					return;
					}
				}
				final Intent in4 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent()
						.getExtras().get("list");
				// This local shadows the captured siteweb with the same value read again from the
				// Intent, and it is the one that is opened.
				final String siteweb = in4.getStringExtra("siteweb");

				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(siteweb));
				startActivity(intent);
			}
		});

		/**
		 * Listener pour le clique sur les légendes
		 */
		leginfo = (LinearLayout) findViewById(R.id.leg);
		// The legend blocks leg and leg2 both open the same dialog; the field ends up pointing at
		// leg2.
		leginfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				/**
				 * Affichage du dialogue légende sur onclick
				 */
				dialog.show();

			}
		});

		leginfo = (LinearLayout) findViewById(R.id.leg2);
		leginfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				/**
				 * Affichage du dialogue légende sur onclick
				 */
				dialog.show();

			}
		});

		/**
		 * checkbox
		 */
		btns = (CheckBox) findViewById(R.id.buttonSize);
		// Switches nine labels between 15dp and 30dp; the name and mail labels keep their size.
		btns.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				if(size){
					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lblhor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lblhorw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lbltarif.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lbltarifw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					size = false;
				}
				else{
					lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lblhor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lblhorw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lbltarif.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lbltarifw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					size = true;

				}
			}

		});
	
	}


	/**
	 * The Up arrow starts a new MainActivity and finishes this one, rather than going back through
	 * the task stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			Intent intent = new Intent(this,
			MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back acts like Up: it opens MainActivity and finishes, so the previous search screen is
		// not shown again.
		Intent intent = new Intent(this,
		MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Dismissing the dialogs before the activity goes away avoids a leaked window error for any
	 * dialog still showing.
	 */
	@Override
	public void onDestroy() {
		dialog.dismiss();
		dialog1.dismiss();
		dialog2.dismiss();
		super.onDestroy();
	}
	
    
    @Override
    public void onDispatchClick(int id) {
        switch (id) {
        case R.id.i1:
        	/**
			 * Clique sur le telephone ici
			 */
        	final Intent in = getIntent();
			data = (ArrayList<HashMap<String, String>>) getIntent()
					.getExtras().get("list");
			final String tel = in.getStringExtra("tel");

			if ("nc".equals(tel) || tel == null || tel.equals("")) {
				Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
				return;
			}

			lbltel.setText(tel);

			// ACTION_CALL places the call directly rather than opening the dialer, and needs the
			// CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + tel));
			startActivity(callIntent);
        	
            break;
        case R.id.i2:
        	 final Intent in3 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
						.get("list");
				final String mail = in3.getStringExtra("mail");

				// Uses the same null and "nc" checks as the phone case, so a missing mail address
				// leads to the toast.
				if ("nc".equals(mail) || mail == null || mail.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}
				lblmail.setText(mail);
				
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				// Together with createChooser, the type decides which apps are offered.
				emailIntent.setType("text/plain");

				// EXTRA_EMAIL takes an array of addresses; here it holds the single recipient.
				String aEmailList[] = { mail};

				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
				
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Suggestions");
				
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");

				// createChooser lets the user pick which app sends the mail each time, instead of
				// using a saved default.
				startActivity(Intent.createChooser(emailIntent, "Envoyer un Mail..."));
            break;
        case R.id.i3:
        	 final Intent in2 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
						.get("list");

				final String adresse = in2.getStringExtra("adresse");
				if ("nc".equals(adresse) || adresse == null || adresse.equals("")) {
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					return;
				}
				lblAdr.setText(adresse);
				
				/**
				 * GPS ici
				 */
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));
				// The URI uses coordinates 0,0 with the encoded address as the query, for example
				// "1 rue A" gives geo:0,0?q=1%20rue%20A, so the map app searches for the address.
				startActivity(intent);
            break;
        case R.id.i4:
        	 final Intent in4 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
						.get("list");

				final String adresse1 = in4.getStringExtra("adresse");
				final String name = in4.getStringExtra("name");
				final String description = in4.getStringExtra("description");
				final String tel1 = in4.getStringExtra("tel");
				final String siteweb = in4.getStringExtra("siteweb");

				Intent shareIntent = new android.content.Intent();    
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String descriptionList[] = {description};
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);
				// String concatenation writes any missing extra as the text "null", for example
				// "Tel: null" when no phone number was passed.
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Je te recommande, à Poissy : " + name + "\n\n"+ description + "\n\n" +"Adresse: " + adresse1 + "\n\n" + "Tel: " + tel1 + "\n\n" + "Site Web: " + siteweb);
				// The chooser's title comes from the string resource p12.
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p12)));

            break;
        default:
            break;
        }
    }
    
    /**
     * The start-up prompt's checkbox; it is read when the prompt's "no" button is pressed.
     */
    public CheckBox dontShowAgain;

	/**
	 * Name of the preferences file that holds the skipMessage key for the start-up prompt.
	 */
	public static final String PREFS_NAME2 = "MyPrefsFile2";

	/**
	 * Records a screen view named after the place followed by " Via recherche"; a missing name is
	 * recorded as "null Via recherche".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		final Intent in4 = getIntent();
		data = (ArrayList<HashMap<String, String>>) getIntent()
				.getExtras().get("list");
       final String name = in4.getStringExtra("name");
		
	    MyApplication.getInstance().trackScreenView(name + " Via recherche");
	}
}
