/*
 * Shows a list of practical-information entries parsed from a cached XML document, and opens a
 * dialog per entry whose buttons dial, route on a map, browse or email. onCreate sets up the
 * action bar and starts DownloadJSONFileAsync. Its doInBackground turns each item element into a
 * string map appended to platsList, and onPostExecute calls ShowAllContent to bind that list to
 * the ListView and attach the tap handler. The handler chooses its dialog by row index 0 to 10 and
 * copies the tapped row's map into the shared item field, which the dialog buttons read later.
 * Back and the action bar home button both relaunch MainActivity and finish this screen.
 */
package com.selnetro.otpoissy.pratique;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.MainActivity;
import com.selnetro.otpoissy.R;
import com.allevan.LazyAdapterRestau;
import com.allevan.MyApplication;
import com.allevan.XMLParser;
import com.melvivan.connection.CacheManager;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the parsed list and the current selection as instance state: the background task fills
 * platsList, ShowAllContent binds it, and the click listener and its dialog buttons read item, so
 * these fields tie the three stages together.
 */
public class AccueilPratique extends ActionBarActivity {
	/**
	 * Directory passed, together with the file name, to CacheManager.loadCacheByte when the
	 * background task reads the XML.
	 */
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	/**
	 * Static and null until doInBackground assigns the file name; from then on it serves both as
	 * the last URL path segment and as the cache file name.
	 */
	static String XML;

	ListView list;
	LazyAdapterRestau adapter;
 /**
  * Becomes true once the XPath query has produced a node set; onPostExecute shows the
  * unavailable-data toast only while it is still false.
  */
 boolean go = false;
 
 /**
  * Loading dialog created in onPreExecute and dismissed in onPostExecute of the same task run.
  */
 private Dialog dialog4;
 private ProgressDialog pDialog;
 
	TextView lbltel, activity;
	TextView lblAdr;
	TextView lblName;

 
 Button btnSearch, btnCancel, btn3, btn4;
	String nom;
	ProgressDialog progressDialog;
	ProgressDialog progressDialog2;
	URL url;
	
	/**
	 * One map per item element, in document order; a row's index here is the position the click
	 * listener switches on, so reordering the XML changes which dialog a row opens.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	/**
	 * Map of the last tapped row; dialog buttons read this field when pressed rather than
	 * capturing a copy, and the open dialog sits in front of the list, so the value is still the
	 * tapped row's.
	 */
	HashMap<String, String> item = new HashMap<String, String>();

	/**
	 * Element name the XPath query looks for; every matching element, wherever it sits in the
	 * document, becomes one row.
	 */
	public static final String KEY_ITEM = "item";	
	
	int pos;

	/**
	 * Each KEY_ constant serves twice: as the child element name handed to parser.getValue and as
	 * the key under which that value is stored, so map keys always equal the XML tag names.
	 */
	public static final String KEY_ID = "id";
	
	public static final String KEY_NAME = "name";
	
	public static final String KEY_NOM = "nom";
	public static final String KEY_NOM1 = "nom1";

	
	public static final String KEY_WEB1 = "web";
	
	public static final String KEY_TEL = "tel";
	public static final String KEY_TEL1 = "tel1";
	public static final String KEY_MAIL = "mail";
	
	/**
	 * Constant names and values do not line up: KEY_HOR2 holds "hor1" and KEY_HOR3 holds "hor2",
	 * and only the string value matters, both for the XML lookup and for the map key.
	 */
	public static final String KEY_HOR1 = "hor";
	public static final String KEY_HOR2 = "hor1";
	public static final String KEY_HOR3 = "hor2";
	public static final String KEY_HORSAM = "horsam";
	
	public static final String KEY_ADR = "adresse";
	public static final String KEY_ADR1 = "adresse1";
	
	public static final String KEY_PERS = "pers";
	public static final String KEY_PERS1 = "pers1";
	public static final String KEY_PERS2 = "pers2";
	public static final String KEY_PERS3 = "pers3";
	public static final String KEY_PERS4 = "pers4";
	public static final String KEY_PERS5 = "pers5";
	public static final String KEY_PERS6 = "pers6";
	public static final String KEY_PERS7 = "pers7";
	public static final String KEY_PERS8 = "pers8";
	public static final String KEY_PERS9 = "pers9";
	public static final String KEY_PERS10 = "pers10";
	public static final String KEY_PERS11 = "pers11";
	public static final String KEY_PERS12 = "pers12";
	public static final String KEY_PERS13 = "pers13";
	public static final String KEY_PERS14 = "pers14";
	public static final String KEY_PERS15 = "pers15";
	public static final String KEY_PERS16 = "pers16";

	public static final String KEY_INFO = "info";
	
	String description;
	String date;
	String description2;

	Intent intent;

	ActionBar mActionBar;
	/**
	 * Kept so that anonymous listeners, where this is the listener object, can still pass the
	 * activity as a Context, as the suggestion row does.
	 */
	final Context context = this;
	

	/**
	 * Adds the actionmenu entries to the action bar; the share and map entries are handled in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * setContentView must come before findViewById so the title view exists; the bare brace blocks
	 * below only scope their locals.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil_resto);
		{


        // The action bar shows the logo, a custom view and an up arrow; taps on the arrow arrive
        // as android.R.id.home in onOptionsItemSelected.
        mActionBar = getSupportActionBar();
        mActionBar.setIcon(R.drawable.logo_blanc2);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));

        mActionBar.setCustomView(R.layout.actionbarhome);
        // The standard navigation mode, with no tabs or drop-down list in the action bar.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
}
{
		TextView activity = (TextView) findViewById(R.id.activity);
		activity.setText("Poissy Pratique");     
}
		{
		// Runs the load off the main thread; ShowAllContent is only called from the task's
		// onPostExecute, so the list has no adapter until the task ends.
		new DownloadJSONFileAsync().execute();
		}
		
	}
		 
	/**
	 * Binds platsList to the ListView and installs the tap handler; it must run after the
	 * background task has filled platsList, because the adapter is built from that list here.
	 */
	public void ShowAllContent() {
	
		Animation animDecelerate = AnimationUtils.loadAnimation(this,
				R.anim.decelerate);
		list = (ListView) findViewById(R.id.listviewperso6);
		adapter = new LazyAdapterRestau(this, platsList);
		list.setAdapter(adapter);
		// Plays the decelerate animation on the list as it first appears.
		list.startAnimation(animDecelerate);
		
		// Each branch below tests one fixed index from 0 to 10, so a row at index 11 or more does
		// nothing when tapped; dialog text comes from the tapped row's TextViews, while call,
		// route and web actions use values from the item map.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				if (position==0){
					// Getting values from selected ListItem
					item = platsList.get(position);
		            // Row 0 has a single address: Itinéraire opens a map search for KEY_ADR and
		            // Fermer only cancels the dialog.
		            String adr = ((TextView) view.findViewById(R.id.adresse))
		                    .getText().toString();
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.title))
		                    .getText().toString());
		            alert.setMessage("Adresse postale : " + adr
		                    + "\n\n" + "Itinéraire ?");
		            alert.setPositiveButton("Itinéraire",
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	LocationListener mlocListener = new LocationListener() {
			            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
			            			    public void onProviderEnabled(String provider) {}
			            			    public void onProviderDisabled(String provider) {}
			            			    public void onLocationChanged(Location location) {}
			            			};
			            			// A geo URI with 0,0 coordinates and a q parameter asks a map
			            			// app to search for the query text; Uri.encode escapes it, so
			            			// "3 rue A, B" becomes 3%20rue%20A%2C%20B.
			            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		                        
		                        	startActivity(intent);
		                }
		                    });
		            alert.setNeutralButton("Fermer",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            dialog.cancel();
		                        }
		                    });
		            alert.show();
		        }
				// Row 1 has two addresses: the positive button routes to KEY_ADR, the neutral
				// button to KEY_ADR1, and the negative button closes the dialog.
				if (position==1){
				// Getting values from selected ListItem
				item = platsList.get(position);
	            String adr = ((TextView) view.findViewById(R.id.adresse))
	                    .getText().toString();
	            String nom = ((TextView) view.findViewById(R.id.nom))
	                    .getText().toString();
	            String adr1 = ((TextView) view.findViewById(R.id.adresse1))
	                    .getText().toString();
	            String nom1 = ((TextView) view.findViewById(R.id.nom1))
	                    .getText().toString();

	            AlertDialog.Builder alert = new AlertDialog.Builder(
	                    AccueilPratique.this);
	            alert.setTitle(((TextView) view.findViewById(R.id.title))
	                    .getText().toString());
	            // Lists both labelled addresses before asking which route to open.
	            alert.setMessage("Itinéraire 1 :" + "\n" + adr
	                    + "\n\n" + "Itinéraire 2 :" + "\n" + adr1
	                    + "\n\n" + "Itinéraire ?");
	            alert.setPositiveButton(getResources().getString(R.string.p3),
	                    new DialogInterface.OnClickListener() {

	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		            			
	                        	startActivity(intent);
	                        	
	                        	
	                        }
	                    });
	            alert.setNeutralButton(getResources().getString(R.string.p4),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			
		            			// Same geo search as the positive button, but built from the
		            			// second address key, KEY_ADR1.
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR1))));
		                        
	                        	startActivity(intent);
	                        }
	                    });
	            alert.setNegativeButton(getResources().getString(R.string.p2),
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog,
	                                int which) {
	                            dialog.cancel();
	                        }
	                    });
	            alert.show();
	        }
				//taxi
				if (position==2){
					// Getting values from selected ListItem
					item = platsList.get(position);
		            // Row 2 holds two phone contacts; here adr holds the nom1 text and is shown as
		            // the second name, with tel and tel1 shown beside the two names.
		            String adr = ((TextView) view.findViewById(R.id.nom1))
		                    .getText().toString();
		            String nom = ((TextView) view.findViewById(R.id.nom))
		                    .getText().toString();
		            String tel1 = ((TextView) view.findViewById(R.id.tel1))
		                    .getText().toString();
		            String tel = ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();

		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.title))
		                    .getText().toString());
		            // Shows each name with its number, then asks whether to call; the buttons
		            // below choose which number is dialled.
		            alert.setMessage("Taxi 1: "+nom+"\n\n" 
		                    + "Numéro de téléphone: "+"\n"+tel
		                    + "\n\n" + "\n\n" + "Taxi 2: "+adr+"\n\n"
		            		+ "Numéro de téléphone: "+"\n"+tel1
		            		+ "\n\n" + "Contacter par téléphone ?");
		            // Positive dials KEY_TEL and neutral dials KEY_TEL1; ACTION_CALL places the
		            // call directly without showing the dialer first, which on Android requires
		            // the CALL_PHONE permission.
		            alert.setPositiveButton(getResources().getString(R.string.p5),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 // When no app can take the call intent,
		                                 // ActivityNotFoundException is swallowed by the empty
		                                 // catch, so the tap does nothing.
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		            alert.setNeutralButton(getResources().getString(R.string.p6),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL1)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		            alert.setNegativeButton(getResources().getString(R.string.p2),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            dialog.cancel();
		                        }
		                    });
		            alert.show();
		        }
				//Parking
				if (position == 3) {
					// Row 3 opens Parking and finishes this activity, so this screen is not left
					// beneath it on the back stack.
					Intent intent = new Intent(getBaseContext(), Parking.class);
	                startActivity(intent);
	                finish();
	        	}
				if (position==4){
					// Getting values from selected ListItem
		           
					item = platsList.get(position);
					// Row 4 is a contact card: the message shows the address, phone, hour lines
					// and web text, and the three buttons call, route or open the web link.
					String web=
		                    ((TextView) view.findViewById(R.id.web))
		                            .getText().toString();
		            String adr = ((TextView) view.findViewById(R.id.adresse))
		                    .getText().toString();
		            String nom = ((TextView) view.findViewById(R.id.nom))
		                    .getText().toString();
		            String hor = ((TextView) view.findViewById(R.id.hor))
		                    .getText().toString();
		            String horsam= ((TextView) view.findViewById(R.id.horsam))
		                    .getText().toString();
		            String tel= ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();
		          
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            // Rows 4 and 8 take the dialog title from the nom view instead of the title
		            // view used by the other rows.
		            alert.setTitle(((TextView) view.findViewById(R.id.nom))
		                    .getText().toString());
		            alert.setMessage("Adresse postale : " + adr
		                    + "\n\n" + "Numéro de téléphone: "+"\n"+tel
		                    + "\n" + "\n" +"Horaires: "+"\n"   + hor+"\n"+horsam+ "\n\n" 
		                    + "Web: "+"\n"+web
		                    +"\n\n" + "Contacter par téléphone ou bien afficher l'itinétaire GPS ?");

		         
		            alert.setPositiveButton(getResources().getString(R.string.p7),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		          
		          
		            alert.setNeutralButton(getResources().getString(R.string.p1),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		            			
		                        	startActivity(intent);
		                        }
		                    });
		        	
		           
		            
		            // Opens KEY_WEB1 with ACTION_VIEW; Uri.parse keeps the string exactly as the
		            // XML gives it, so a browser only takes it if it is a complete link.
		            alert.setNegativeButton(getResources().getString(R.string.p8),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
			
		                        	 // Assigns the activity's intent field rather than a local, as
		                        	 // the web buttons of rows 8 and 10 also do.
		                        	 intent = new Intent(Intent.ACTION_VIEW);
								    intent.setData(Uri.parse(item.get(KEY_WEB1)));
								    
								    startActivity(intent);
		                           
		                        }
		                    });
		            
		            
		            alert.show();
		        }
				// Rows 5 and 6 share one dialog shape: address and phone are shown, and the call,
				// route and close buttons act on KEY_TEL and KEY_ADR.
				if (position==5){
					// Getting values from selected ListItem
					item = platsList.get(position);
		            String adr = ((TextView) view.findViewById(R.id.adresse))
		                    .getText().toString();
		            String tel= ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();
		          
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.title))
		                    .getText().toString());
		            alert.setMessage("Adresse: " + adr+ "\n\n" + "Numéro de téléphone: "+"\n"+tel);
		            alert.setPositiveButton(getResources().getString(R.string.p7),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		           
		            alert.setNeutralButton(getResources().getString(R.string.p1),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		            			
		                        	startActivity(intent);
		                        }
		                    });
		            alert.setNegativeButton(getResources().getString(R.string.p2),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            dialog.cancel();
		                        }
		                    });
		            alert.show();
		        }
				// Same shape as row 5; both rows read their own map, so only the XML content tells
				// them apart.
				if (position==6){
					// Getting values from selected ListItem
					item = platsList.get(position);
		            String adr = ((TextView) view.findViewById(R.id.adresse))
		                    .getText().toString();
		            String tel= ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();
		          
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.title))
		                    .getText().toString());
		            alert.setMessage("Adresse: " + adr+ "\n\n" + "Numéro de téléphone: "+"\n"+tel);
		            alert.setPositiveButton(getResources().getString(R.string.p7),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		           
		            alert.setNeutralButton(getResources().getString(R.string.p1),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		                        	startActivity(intent);
		                        }
		                    });
		            alert.setNegativeButton(getResources().getString(R.string.p2),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            dialog.cancel();
		                        }
		                    });
		            alert.show();
		        }
				// Row 7 has two numbers and no address: p9 dials KEY_TEL and p10 dials KEY_TEL1.
				if (position==7){
					// Getting values from selected ListItem
					item = platsList.get(position);
		            String tel= ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();
		            String tel1= ((TextView) view.findViewById(R.id.tel1))
		                    .getText().toString();
		          
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.title))
		                    .getText().toString());
		            // The labels in this message are fixed text, so they stay the same whatever
		            // numbers the XML supplies for this row.
		            alert.setMessage("Numéro de téléphone Samu: "+tel+ "\n\n" + "Numéro de téléphone Pompier: "+tel1+"\n\n"+"Contacter par téléphone ?");
		            alert.setPositiveButton(getResources().getString(R.string.p9),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		            alert.setNeutralButton(getResources().getString(R.string.p10),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	try {
		                                Intent callIntent = new Intent(
		                                        Intent.ACTION_CALL);
		                                callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL1)));
		                                startActivity(callIntent);
		                            } catch (ActivityNotFoundException e) {
		                            }
		                        }
		                    });
		            alert.setNegativeButton(getResources().getString(R.string.p2),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            dialog.cancel();
		                        }
		                    });
		            alert.show();
		        }
				// Row 8 builds the largest card, reading the hour lines, info, the pers rows and
				// mail from the tapped view into one long message.
				if (position==8){
					// Getting values from selected ListItem
					item = platsList.get(position);
					String web=
		                    ((TextView) view.findViewById(R.id.web))
		                            .getText().toString();
		            String adr = ((TextView) view.findViewById(R.id.adresse))
		                    .getText().toString();
		          
		          
		            String nom = ((TextView) view.findViewById(R.id.nom))
		                    .getText().toString();
		            String hor = ((TextView) view.findViewById(R.id.hor))
		                    .getText().toString();
		            String horsam= ((TextView) view.findViewById(R.id.horsam))
		                    .getText().toString();
		            
		            String tel= ((TextView) view.findViewById(R.id.tel))
		                    .getText().toString();
		            
		            String pers= ((TextView) view.findViewById(R.id.pers))
		                    .getText().toString();
		            String pers1= ((TextView) view.findViewById(R.id.pers1))
		                    .getText().toString();
		            String pers2= ((TextView) view.findViewById(R.id.pers2))
		                    .getText().toString();
		            String pers3= ((TextView) view.findViewById(R.id.pers3))
		                    .getText().toString();
		            String pers4= ((TextView) view.findViewById(R.id.pers4))
		                    .getText().toString();
		            String pers5= ((TextView) view.findViewById(R.id.pers5))
		                    .getText().toString();
		            String pers6= ((TextView) view.findViewById(R.id.pers6))
		                    .getText().toString();
		            String pers7= ((TextView) view.findViewById(R.id.pers7))
		                    .getText().toString();
		            String pers8= ((TextView) view.findViewById(R.id.pers8))
		                    .getText().toString();
		            String pers9= ((TextView) view.findViewById(R.id.pers9))
		                    .getText().toString();
		            String pers10= ((TextView) view.findViewById(R.id.pers10))
		                    .getText().toString();
		            String pers11= ((TextView) view.findViewById(R.id.pers11))
		                    .getText().toString();
		            String pers12= ((TextView) view.findViewById(R.id.pers12))
		                    .getText().toString();
		            String pers13= ((TextView) view.findViewById(R.id.pers13))
		                    .getText().toString();
		            String pers14= ((TextView) view.findViewById(R.id.pers14))
		                    .getText().toString();
		            String pers15= ((TextView) view.findViewById(R.id.pers15))
		                    .getText().toString();
		            String pers16= ((TextView) view.findViewById(R.id.pers16))
		                    .getText().toString();
		           
		            String mail= ((TextView) view.findViewById(R.id.mail))
		                    .getText().toString();
		            String hor1= ((TextView) view.findViewById(R.id.hor1))
		                    .getText().toString();
		            String hor2= ((TextView) view.findViewById(R.id.hor2))
		                    .getText().toString();
		            String info= ((TextView) view.findViewById(R.id.info))
		                    .getText().toString();
		          
		            AlertDialog.Builder alert = new AlertDialog.Builder(
		                    AccueilPratique.this);
		            alert.setTitle(((TextView) view.findViewById(R.id.nom))
		                    .getText().toString());
		            // Joins fields with newline separators; an empty TextView still contributes
		            // its separator, so missing fields leave blank lines rather than being
		            // dropped.
		            alert.setMessage("Adresse postale : " + adr
		                    + "\n\n" + "Numéro de téléphone: "+"\n"+tel
		                    + "\n" + "\n" +"Horaires: "+"\n"   + hor+"\n"+hor1+"\n"+hor2+"\n"+horsam+ "\n"+"\n"+
		                    "Info: "+"\n"+info+"\n"+"\n"+"\n"+
		                    "Membres du conseil d'administration: "+"\n"+pers+"\n"+pers1+"\n"+
		                    pers2+"\n"+pers3+"\n"+pers4+"\n"+pers5+"\n"+pers6+"\n"+pers7+"\n"+pers8+"\n"+
		                    pers9+"\n"+pers10+"\n"+pers11+"\n"+pers12+"\n"+pers13+"\n"+
		                   
		                    "\n" + "Mail (Vous pouvez nous écrire dans la rubrique suggestions): "+"\n"+mail
		                    + "\n\n" + "Contacter par téléphone ou bien afficher l'itinétaire GPS ?");
		            
		         
		            // The buttons mirror row 4: call KEY_TEL, route to KEY_ADR, open KEY_WEB1.
		            alert.setPositiveButton(getResources().getString(R.string.p7),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		          
		          
		            alert.setNeutralButton(getResources().getString(R.string.p1),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	LocationListener mlocListener = new LocationListener() {
		            			    public void onStatusChanged(String provider, int status, Bundle extras) {}
		            			    public void onProviderEnabled(String provider) {}
		            			    public void onProviderDisabled(String provider) {}
		            			    public void onLocationChanged(Location location) {}
		            			};
		            			
		            			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="+Uri.encode(item.get(KEY_ADR))));
		            			
		                        	startActivity(intent);
		                        }
		                    });
		        	
		           
		            
		            alert.setNegativeButton(getResources().getString(R.string.p8),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
			
		                        	 intent = new Intent(Intent.ACTION_VIEW);
								    intent.setData(Uri.parse(item.get(KEY_WEB1)));
								    
								    startActivity(intent);
		                           
		                        }
		                    });
		            
		            
		            alert.show();
		        }
				//suggestion
				if (position == 9) {
					// Row 9 opens Suggestion using the saved context, because this inside the
					// listener is not the activity, and then finishes this screen.
					Intent intent = new Intent(context,
							Suggestion.class);
					startActivity(intent);
					finish();
				}
				//editeur
				
				if (position==10){
				
					// Getting values from selected ListItem
					item = platsList.get(position);
					// Row 10 shows contact details in groups, with call, web and mail buttons.
					String web=
		                    ((TextView) view.findViewById(R.id.web))
		                            .getText().toString();

		            String nom = ((TextView) view.findViewById(R.id.nom))
		                    .getText().toString();
				
		            String tel= ((TextView) view.findViewById(R.id.tel))
		            .getText().toString();
		  
		  String mail= ((TextView) view.findViewById(R.id.mail))
		    	.getText().toString();
		   
		    String pers= ((TextView) view.findViewById(R.id.pers))
    	.getText().toString();
		    String pers1= ((TextView) view.findViewById(R.id.pers1))
			.getText().toString();
		    String pers2= ((TextView) view.findViewById(R.id.pers2))
			.getText().toString();
		    String pers3= ((TextView) view.findViewById(R.id.pers3))
			.getText().toString();
		    String pers4= ((TextView) view.findViewById(R.id.pers4))
			.getText().toString();
		    String pers5= ((TextView) view.findViewById(R.id.pers5))
			.getText().toString();
		    String pers6= ((TextView) view.findViewById(R.id.pers6))
			.getText().toString();
		    String pers7= ((TextView) view.findViewById(R.id.pers7))
			.getText().toString();
		    String pers8= ((TextView) view.findViewById(R.id.pers8))
			.getText().toString();
		    String pers9= ((TextView) view.findViewById(R.id.pers9))
			.getText().toString();
		    String pers10= ((TextView) view.findViewById(R.id.pers10))
			.getText().toString();
		    String pers11= ((TextView) view.findViewById(R.id.pers11))
			.getText().toString();
		    String pers12= ((TextView) view.findViewById(R.id.pers12))
			.getText().toString();
		    String pers13= ((TextView) view.findViewById(R.id.pers13))
			.getText().toString();
		  
		  AlertDialog.Builder alert = new AlertDialog.Builder(
		    AccueilPratique.this);
		  alert.setTitle(((TextView) view.findViewById(R.id.title))
		    .getText().toString());
		  // Groups the pers lines with blank lines between the groups, then appends the web and
		  // mail texts taken from the row.
		  alert.setMessage("\n"+"Editeur "+"\n"+pers+
		    "\n"+pers1+"\n"+pers2+"\n"+pers3+"\n"+pers4+
		    "\n\n"+pers5+"\n"+pers6+"\n\n"+pers7+
		    "\n"+pers8+"\n\n"+pers9+"\n"+pers10+"\n"+pers11+"\n\n"+pers12+"\n"+pers13+
		    "\n"+"\n\nWeb "+"\n" + web 
		    + "\n\nMail "+"\n"+mail
		    +"\n\n" + "Contacter l'éditeur par téléphone ou par mail");
		
		               
		            alert.setPositiveButton(getResources().getString(R.string.p7),
		                    new DialogInterface.OnClickListener() {

		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	 try {
		                                 Intent callIntent = new Intent(
		                                         Intent.ACTION_CALL);
		                                 callIntent.setData(Uri.parse("tel:"+item.get(KEY_TEL)));
		                                 startActivity(callIntent);
		                             } catch (ActivityNotFoundException e) {
		                             }
		                        }
		                    });
		           
		            alert.setNegativeButton(getResources().getString(R.string.p8),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
			
		                        	 intent = new Intent(Intent.ACTION_VIEW);
								    intent.setData(Uri.parse(item.get(KEY_WEB1)));
								  
								    
								    startActivity(intent);
		                           
		                        }
		                    });
		            // Composes an email instead of using the row's KEY_MAIL value: a text/plain
		            // ACTION_SEND with a fixed recipient array, a fixed subject and an empty body.
		            alert.setNeutralButton(getResources().getString(R.string.p13),
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                        	Intent emailIntent = new Intent(
		    						Intent.ACTION_SEND);

		    				emailIntent.setType("text/plain");

		    				String aEmailList[] = { "contact@editeur.example" };

		    				emailIntent.putExtra(Intent.EXTRA_EMAIL,aEmailList);
		    				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions");
		    				emailIntent.putExtra(Intent.EXTRA_TEXT, "");

		    				// createChooser makes the system list the apps that accept the send
		    				// and lets the user pick one every time.
		    				startActivity(Intent.createChooser(emailIntent,
		    						"Envoyer un Mail..."));

		    			}
		                    });
		            
		            alert.show();
		        }
		
			}		
		});
	}

	/**
	 * Handles the action bar items; it returns true for every id, including ids it ignores, so no
	 * item falls through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow relaunches MainActivity and finishes this screen instead of navigating up
		// through the back stack, the same as onBackPressed.
		case android.R.id.home:
				    		
	    	Intent intent = new Intent(
	                this,
	                MainActivity.class);
	                startActivity(intent);
	                finish();
			break;
		// Shares the submail subject and contmail text from resources through a chooser titled
		// with p11.
		case R.id.actionshare:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.submail));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getResources().getString(R.string.contmail));
			startActivity(Intent.createChooser(shareIntent, getResources()
					.getString(R.string.p11)));
			break;
		// Opens a map search for a fixed place string, in the same geo URI form the list rows use.
		case R.id.actiongps:
			String name = "Place de la République, 78300 Poissy";
			Intent gpsIntent = new Intent("android.intent.action.VIEW",
					Uri.parse("geo:0,0?q=" + name));
			startActivity(gpsIntent);
			break;
		default:
			break;
		}
		return true;
	}
	
	  /**
	   * Replaces the default back action: super is not called, so this screen closes only through
	   * the explicit finish after MainActivity has been started.
	   */
	  @Override
  	public void onBackPressed() {
  		Intent intent = new Intent(
  	                this,
  	                MainActivity.class);
  	                startActivity(intent);
  	                finish();
  	};


  	/**
  	 * Reports a screen view on each resume, so returning from a dialer, a map or a browser counts
  	 * again.
  	 */
  	@Override
  	protected void onResume() {
  		super.onResume();
  		MyApplication.getInstance().trackScreenView("Rubrique Pratique");
  	}

	 @Override
	  public void onDestroy() {
	    super.onDestroy(); 
	  }
	 
	/**
	 * Parses the XML entries into platsList on a worker thread while the loading dialog is shown;
	 * onCreate calls execute with no arguments.
	 */
	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		// A new dialog per run; being non-cancelable with a transparent background, it cannot be
		// dismissed by the user and stays up until onPostExecute, even when parsing fails.
		dialog4 = new Dialog(AccueilPratique.this);
		dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog4.setContentView(R.layout.loading2);
		dialog4.setCancelable(false);
		dialog4.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog4.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			
			
			
			// Sets the shared static file name before it is used for both the URL and the cache
			// lookup.
			XML = "cat_pratiques.xml";
			try {
				// A malformed URL is only printed, and url keeps its previous value.
				url = new URL("http://data.example/officePoissy/interface/"+XML);
				
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			
			XMLParser parser = new XMLParser();
			
			try {
				// The parsing input is the byte array returned by CacheManager.loadCacheByte for
				// DIR_DATA and the file name; the XPath evaluation below parses this source in one
				// go.
				InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML)));
				XPathFactory fabrique = XPathFactory.newInstance();
				XPath xpath = fabrique.newXPath();
				// The // prefix matches item elements at any depth, returned in document order,
				// which fixes each row's index.
				XPathExpression exp = xpath.compile("//"+KEY_ITEM);
				NodeList liste = (NodeList)exp.evaluate(source, XPathConstants.NODESET);
				// Set before any element is read, so a document with no item elements still counts
				// as available: the list stays empty and no toast appears.
				go=true;
			 for(int i = 0; i < liste.getLength(); i++){
	            	// A fresh map per element; reusing one map would make every row hold the same
	            	// values.
	            	HashMap< String,String > map = new HashMap< String,String >();				
					Element e = (Element)liste.item(i);
					
	            	map.put(KEY_ID, parser.getValue( e, KEY_ID));
	            	map.put(KEY_NAME        , parser.getValue(e, KEY_NAME));
	            	map.put(KEY_NOM       , parser.getValue(e, KEY_NOM ));
	            	map.put(KEY_NOM1      , parser.getValue(e, KEY_NOM1));
	            	
	            	map.put(KEY_WEB1       , parser.getValue(e, KEY_WEB1 ));
	            	
	            	map.put(KEY_HOR1    , parser.getValue(e, KEY_HOR1));
	            	map.put(KEY_HORSAM, parser.getValue(e, KEY_HORSAM ));
	            	map.put(KEY_HOR2       , parser.getValue(e, KEY_HOR2));
	            	map.put(KEY_HOR3	       , parser.getValue(e, KEY_HOR3 ));
	            	
	            	map.put(KEY_TEL         , parser.getValue(e, KEY_TEL));
	            	map.put(KEY_TEL1         , parser.getValue(e, KEY_TEL1));
	            	map.put(KEY_MAIL         , parser.getValue(e, KEY_MAIL));
	            	
	            	map.put(KEY_ADR         , parser.getValue(e, KEY_ADR));
	            	map.put(KEY_ADR1         , parser.getValue(e, KEY_ADR1));
	            	
	            	map.put(KEY_PERS         , parser.getValue(e, KEY_PERS));
	            	map.put(KEY_PERS1       , parser.getValue(e, KEY_PERS1 ));
	            	map.put(KEY_PERS2       , parser.getValue(e, KEY_PERS2 ));
	            	map.put(KEY_PERS3       , parser.getValue(e, KEY_PERS3 ));
	            	map.put(KEY_PERS4      , parser.getValue(e, KEY_PERS4));
	            	map.put(KEY_PERS5       , parser.getValue(e, KEY_PERS5 ));
	            	map.put(KEY_PERS6       , parser.getValue(e, KEY_PERS6 ));
	            	map.put(KEY_PERS7       , parser.getValue(e, KEY_PERS7 ));
	            	map.put(KEY_PERS8      , parser.getValue(e, KEY_PERS8));
	            	map.put(KEY_PERS9       , parser.getValue(e, KEY_PERS9 ));
	            	map.put(KEY_PERS10       , parser.getValue(e, KEY_PERS10 ));
	            	map.put(KEY_PERS11       , parser.getValue(e, KEY_PERS11 ));
	            	map.put(KEY_PERS12       , parser.getValue(e, KEY_PERS12 ));
	            	map.put(KEY_PERS13       , parser.getValue(e, KEY_PERS13 ));
	            	map.put(KEY_PERS14       , parser.getValue(e, KEY_PERS14 ));
	            	map.put(KEY_PERS15       , parser.getValue(e, KEY_PERS15 ));
	            	map.put(KEY_PERS16       , parser.getValue(e, KEY_PERS16 ));
	            	
	            	map.put(KEY_INFO       , parser.getValue(e, KEY_INFO ));
	            	
	            	// The image value is stored under a literal key with no constant, alongside
	            	// the others in the map that LazyAdapterRestau receives through platsList.
	            	map.put("image"       , parser.getValue(e, "image" ));
	            		 
	            	
	    
	            // Logs each entry's name at verbose level under the tag test, one line per
	            // element.
	            Log.v("test", String.valueOf(parser.getValue(e, KEY_NAME)));

				// Adding value HashMap key => value
				platsList.add(map);
			}
			} catch (XPathExpressionException xpee) { xpee.printStackTrace();
			}
			// Only XPathExpressionException is caught. After it, the list keeps whatever entries
			// were added before it, and onPostExecute still runs and, since go stays false, says so.
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
		
			// Runs on the main thread after doInBackground returns, so the adapter is built from
			// the finished list; the list is bound even after a failure and then shows whatever
			// rows were added.
			ShowAllContent();
			
			dialog4.dismiss();
			// go is still false here only when compiling or evaluating the XPath threw, since it
			// is set right after evaluation; the toast uses the application context.
			if (!go)
				Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();
		
		}

	}
	
}
