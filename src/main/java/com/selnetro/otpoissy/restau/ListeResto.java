/*
 * Shows a list of restaurants read from a cached XML file and opens a detail screen for the tapped
 * row. On creation the activity takes a file name from the launching intent's "url" extra and
 * reads that file's bytes through CacheManager under DIR_DATA. It selects the item elements with
 * XPath and copies each one's child values into a map, one map per row, for LazyAdapterNews. A tap
 * reads the row's visible texts and sends them to RestauView with the row position, the whole list
 * and the file name, then finishes this screen. Back and the home button both return to
 * AccueilRestau with the category file name.
 */
package com.selnetro.otpoissy.restau;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.R;
import com.allevan.LazyAdapterNews;
import com.allevan.MyApplication;
import com.allevan.XMLParser;
import com.melvivan.connection.CacheManager;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ListeResto extends ActionBarActivity {

	TextView activity;
	
	Intent intent;
	/**
	 * Filled from the tapped row's views in the click listener just before the intent is built, so
	 * they always hold the last tapped row.
	 */
	String name,infos,tarif_semaine,tarif_we,tel,description,adresse,horaires,horaires_we,mail,siteweb;
	int pos;
	ListView list;
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	LazyAdapterNews adapter;
	/**
	 * One map per item element, keyed by child tag name; filled once in onCreate and shared by the
	 * adapter and the detail intent.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	TextView lblNom;
	/**
	 * Being static, this name is shared by every instance and overwritten by each onCreate; it is
	 * also forwarded to RestauView under "url".
	 */
	static String XML;
	URL url;
	/**
	 * Set true only after the XPath query returns without an exception.
	 */
	boolean go = false;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog2;

    ActionBar mActionBar;
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        // Creates the options Menu
	        getMenuInflater().inflate(R.menu.actionmenu, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil_resto);
		

		mActionBar = getSupportActionBar();

		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));


		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// showing the back button in action bar
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		((TextView) findViewById(R.id.activity)).setText("Se Restaurer");


		Animation animDecelerate = AnimationUtils.loadAnimation(this,
				R.anim.decelerate);
		
		// The launching intent must carry extras with a "url" entry, since getExtras() is
		// dereferenced directly.
		XML = ((String) getIntent().getExtras().get("url"));
		
		try {
			url = new URL("http://content.example/office/interface/"+XML);
			
		} catch (MalformedURLException e1) {
			// A malformed result is only logged, leaving url null; the list is still built from
			// the cache.
			e1.printStackTrace();
		}
		XMLParser parser = new XMLParser();
		NodeList liste = null ;

		try {
			// Data comes only from the local cache under DIR_DATA and this file name; no network
			// read happens here.
			InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA,XML)));
			// RECUPERATION DU FLUX XML (depuis le cache)
			XPathFactory fabrique = XPathFactory.newInstance();
			// The pattern "//item" matches item elements at any depth in document order, so the
			// rows keep the file's order.
			XPathExpression exp = fabrique.newXPath().compile("//item");
			// Evaluating against an InputSource makes XPath parse the byte stream itself, so no
			// separate DOM build is needed.
			liste = (NodeList)exp.evaluate(source, XPathConstants.NODESET);
			go = true;

		} catch (XPathExpressionException xpee) {  xpee.printStackTrace();
			Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show(); }
		// If the XPath step throws, the message above is shown, liste stays null and the list
		// shows no rows instead of failing.
		for (int i = 0; liste != null && i < liste.getLength(); i++) {

			// A fresh map per item keeps rows from sharing entries.
			HashMap<String, String> map = new HashMap<String, String>();

			Element e = (Element) liste.item(i);
			
			// adding each child node to HashMap key => value
			map.put("id",parser.getValue(e, "id") );
			map.put("name", parser.getValue(e, "name"));
			map.put("description", parser.getValue(e, "description"));
			map.put("adresse", parser.getValue(e, "adresse"));
			map.put("horaires", parser.getValue(e, "horaires"));
			map.put("horaires_we", parser.getValue(e, "horaires_we"));
			map.put("mail", parser.getValue(e, "mail"));
			map.put("siteweb", parser.getValue(e, "siteweb"));
			map.put("infos", parser.getValue(e, "infos"));
			map.put("tarif_semaine", parser.getValue(e, "tarif_semaine"));
			map.put("tarif_we", parser.getValue(e, "tarif_we"));
			map.put("tel", parser.getValue(e, "tel"));
			map.put("image", parser.getValue(e, "image"));
			// The nine image keys are copied for the detail screen; this list's adapter receives
			// them along with the text fields.
			map.put("img1", parser.getValue(e, "img1"));
			map.put("img2", parser.getValue(e, "img2"));
			map.put("img3", parser.getValue(e, "img3"));
			map.put("img4", parser.getValue(e, "img4"));
			map.put("img5", parser.getValue(e, "img5"));
			map.put("img6", parser.getValue(e, "img6"));
			map.put("img7", parser.getValue(e, "img7"));
			map.put("img8", parser.getValue(e, "img8"));
			map.put("img9", parser.getValue(e, "img9"));
			
			Log.v("test", String.valueOf(parser.getValue(e, "name")));
			// adding HashList to ArrayList
			platsList.add(map);
		}

		list = (ListView) findViewById(R.id.listviewperso6);

		/**
		 * Updating parsed XML data into ListView
		 * */

		adapter = new LazyAdapterNews(this, platsList);
		list.setAdapter(adapter);
		// The deceleration animation runs once on the whole list after the adapter is attached.
		list.startAnimation(animDecelerate);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				
					// The position matches the index in platsList because the adapter was built
					// from that same list.
					pos = position;
					// Values are read from the row's TextViews rather than from platsList, so they
					// are exactly what the adapter put on screen.
					name = ((TextView) view.findViewById(R.id.title)).getText().toString();
					description = ((TextView) view.findViewById(R.id.description)).getText().toString();
					adresse = ((TextView) view.findViewById(R.id.adresse)).getText().toString();
					siteweb = ((TextView) view.findViewById(R.id.web)).getText().toString();
					horaires = ((TextView) view.findViewById(R.id.horaire)).getText().toString();
					horaires_we = ((TextView) view.findViewById(R.id.horairew)).getText().toString();
					tarif_semaine = ((TextView) view.findViewById(R.id.tarif)).getText().toString();
					tarif_we = ((TextView) view.findViewById(R.id.tarifw)).getText().toString();
					infos = ((TextView) view.findViewById(R.id.info)).getText().toString();
					tel = ((TextView) view.findViewById(R.id.tel)).getText().toString();
					mail = ((TextView) view.findViewById(R.id.mail)).getText().toString();
					
					intent = new Intent(getBaseContext(), RestauView.class);
					intent.putExtra("type", pos);
					// The whole list travels with the position, so the receiver can locate this
					// row's map at index pos.
					intent.putExtra("list", platsList);
					intent.putExtra("name",name);
					intent.putExtra("infos",infos);
					intent.putExtra("description", description);
					intent.putExtra("adresse", adresse);
					intent.putExtra("horaires", horaires);
					intent.putExtra("horaires_we", horaires_we);
					intent.putExtra("tarif_semaine",tarif_semaine );
					intent.putExtra("tarif_we",tarif_we );
					intent.putExtra("tel",tel );
					intent.putExtra("mail",mail );
					intent.putExtra("siteweb",siteweb );
					intent.putExtra("url", XML);
					
					startActivity(intent);
					// Finishing removes this list from the back stack behind the detail screen.
					finish();
				}
			
		});	

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar actions click
		switch (item.getItemId()) {
		case R.id.actiongps:

			// A fixed address, not the tapped restaurant's, is used; "geo:0,0?q=" asks the map app
			// to search for that text.
			String name = "Place de la R\u00e9publique, 78300 Poissy";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse("geo:0,0?q=" + name));
    		startActivity(intent);
    		break;		
		case R.id.actionshare:

			Intent iSend = new Intent(android.content.Intent.ACTION_SEND);
			iSend.setType("text/plain");
			iSend.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
			iSend.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));
			// The chooser lets the user pick any app that accepts plain text, titled with the p11
			// string.
			startActivity(Intent.createChooser(iSend, getResources().getString(R.string.p11)));

			break;
		case android.R.id.home:
			// Home does not use a parent activity; it explicitly restarts AccueilRestau with
			// "cat_resto.xml", the same as Back.
			Intent accueil = new Intent(this, AccueilRestau.class);
			accueil.putExtra("url","cat_resto.xml" );
			startActivity(accueil);
			finish();
			break;

		default:

			break;
		}

		// True is returned for every item, including unknown ones, so the default handling never
		// runs.
		return true;
	}
	
	@Override
	public void onBackPressed(){	
		// Back mirrors the home button instead of popping the stack, since this activity may have
		// been started after its caller finished.
		Intent intent = new Intent(this, AccueilRestau.class);
		intent.putExtra("url","cat_resto.xml" );
		startActivity(intent);
		finish(); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The screen name is reported each time the list becomes visible, like the other list
		// screens.
		MyApplication.getInstance().trackScreenView("Rubrique Restau Liste");
	}	
	@Override
	public void onDestroy() {
	// Only delegates; no resources are released here.
	super.onDestroy();
	}

}
