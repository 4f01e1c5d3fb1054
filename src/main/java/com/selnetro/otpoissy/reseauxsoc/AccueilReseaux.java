/*
 * Shows a list of entries read from a cached XML file and opens a link when a row is tapped.
 * onCreate does all of the work in order on the main thread. It takes the file name from the
 * launching intent's "url" extra, runs an XPath query over the cached bytes, turns each matched
 * item into a map in platsList and hands that list to LazyAdapterRestau. The home button and the
 * Back key both return to MainActivity and close this screen, and onResume records a screen view
 * for analytics.
 */
package com.selnetro.otpoissy.reseauxsoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AccueilReseaux extends ActionBarActivity {
	
	/**
	 * Passed with XML to CacheManager.loadCacheByte to find the cached file on the device.
	 */
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	ProgressDialog progressDialog, progressDialog2;
	String date, description, nom, description2;
	/**
	 * Static, so every instance of this activity shares it; onCreate overwrites it with the
	 * current intent's file name.
	 */
	static String XML;
	URL url;
	Intent intent;
	int pos;
	TextView activity;
	boolean go = false;
	ListView list;
	LazyAdapterRestau adapter;
	/**
	 * Filled once in onCreate; the click listener later reads entries back by row position, so
	 * list order and row order must stay the same.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> item = new HashMap<String,String>();
	ActionBar mActionBar;
	final Context context = this;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actionmenu, menu);
	    return super.onCreateOptionsMenu(menu);
}

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.accueil_resto);
		// setDisplayShowCustomEnabled is what makes the actionbarhome layout visible.
		// setDisplayHomeAsUpEnabled adds the up arrow, whose taps arrive as android.R.id.home in
		// onOptionsItemSelected.
		mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
	    ((TextView) findViewById(R.id.activity)).setText("Réseaux Sociaux");
	    
	    // Loaded here but started only once the adapter is set, so the rows themselves animate in.
	    Animation animDecelerate = (AnimationUtils.loadAnimation(this, R.anim.decelerate));
	    // getExtras() returns null for an intent without extras, so this screen must be started
	    // with a "url" extra; its value names the cached file read below.
	    XML = (String) getIntent().getExtras().get("url");//On choppe l'url du fichier
	    try {				
			//Url et xml
			url = new URL("http://app.example/office/interface/"+XML);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} 
	    XMLParser parser = new XMLParser();
    	NodeList liste = null;
    	try {		
    		 // The query runs against the locally cached copy of the file, parsed from its bytes;
    		 // no download happens in this method.
    		 InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML))); 	 
	            XPathFactory fabrique = XPathFactory.newInstance();
	            // "//item" matches item elements at any depth, in document order, so the row order
	            // follows the order in the file.
	            XPathExpression exp = fabrique.newXPath().compile("//item");  //Le endroit a filtrer
	            liste = (NodeList) exp.evaluate(source, XPathConstants.NODESET);
	            // Reached only when the query succeeded.
	            go=true;
    	} catch (XPathExpressionException xpee) {
	            xpee.printStackTrace();
	            // onCreate runs on the main thread, so the toast can be shown directly, and the
	            // screen still opens afterwards.
	            Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();
	        }	            
    	// Each item becomes one map keyed id, name, adreseau and image. That list is what the
    	// adapter is built from; a cached file that can't be read leaves it empty.
    	for (int i = 0; liste != null && i < liste.getLength(); i++) 
        { 
            HashMap<String, String> map = new HashMap<String, String>(); 
            // The cast holds because "//item" selects element nodes only.
            Element e = (Element) liste.item(i); 
            map.put("id", parser.getValue(e, "id")); 
            map.put("name", parser.getValue(e, "name")); 
            map.put("adreseau", parser.getValue(e, "adreseau")); 
            map.put("image", parser.getValue(e, "image")); 
            
            // Logs each item's name at verbose level under the tag "test".
            Log.v("test", String.valueOf(parser.getValue(e, "name"))); 
            platsList.add(map);             
        }

	    list= (ListView) findViewById (R.id.listviewperso6);
		// Getting adapter by passing xml data ArrayList
        adapter=new LazyAdapterRestau(this, platsList);
        list.setAdapter(adapter);
        list.startAnimation(animDecelerate);
        // Positions 0 to 2 open fixed web pages and record an analytics click event, ignoring the
        // row's data. Positions 3 to 6 open the link that the tapped row displays, and any later
        // position does nothing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	        	if(position == 0){
	        		// A VIEW intent with a web URI lets the system choose a browser or app to show
	        		// the page.
	        		Intent intent = new Intent("android.intent.action.VIEW", 
		        	Uri.parse("https://www.facebook.com/pages/Example/000000000000000"));
	        		startActivity(intent);
		        	MyApplication.getInstance().trackEvent("click", "Facebook", "");		        	
	        	}
	        	if(position == 1){
	        		Intent intent = new Intent("android.intent.action.VIEW", 
		        	Uri.parse("https://twitter.com/ExampleTourism"));
		        	startActivity(intent);
		        	MyApplication.getInstance().trackEvent("click", "Twitter", "");		
	        	}
	        	if(position == 2){
	        		Intent intent = new Intent("android.intent.action.VIEW", 
		        	Uri.parse("http://pinterest.com/exampletourism/"));
		        	startActivity(intent);
		        	MyApplication.getInstance().trackEvent("click", "pinterest", "");		
	       		}
	        	if(position == 3){
	        		// The address opened comes from the text of the tapped row's adreseau view.
	        		// For example, a row showing an http address opens it in the browser.
	        		item =  platsList.get(position); //Choppe l'adresse dans le xml
	    	        String adreseau = ((TextView) view.findViewById(R.id.adreseau)).getText().toString();
	    	        intent = new Intent(Intent.ACTION_VIEW);
	    	        intent.setData(Uri.parse(adreseau));
	    	        startActivity(intent);
	    	    }
	        	if(position == 4){
	        		item =  platsList.get(position); //Choppe l'adresse dans le xml
	    	        String adreseau = ((TextView) view.findViewById(R.id.adreseau)).getText().toString();
	    	        intent = new Intent(Intent.ACTION_VIEW);
	    	        intent.setData(Uri.parse(adreseau));
	    	        startActivity(intent);
	    	    }
	        	if(position == 5){
	        		item =  platsList.get(position); //Choppe l'adresse dans le xml
	    	        String adreseau = ((TextView) view.findViewById(R.id.adreseau)).getText().toString();
	    	        intent = new Intent(Intent.ACTION_VIEW);
	    	        intent.setData(Uri.parse(adreseau));
	    	        startActivity(intent);
	    	    }
	        	if(position == 6){
	        		item =  platsList.get(position); //Choppe l'adresse dans le xml
	    	        String adreseau = ((TextView) view.findViewById(R.id.adreseau)).getText().toString();
	    	        intent = new Intent(Intent.ACTION_VIEW);
	    	        intent.setData(Uri.parse(adreseau));
	    	        startActivity(intent);
	    	    }
	        		        	
	        	
	        	}
		 });
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				// Same result as onBackPressed: MainActivity starts and this screen is finished.
				intent = new Intent(this, MainActivity.class);
	    		startActivity(intent);
	    		finish();
		        return true;
			
		    case R.id.actionshare:
		    	// Shares plain text through a chooser, with the subject and body taken from string
		    	// resources.
		    	intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
		        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));
		        //Grâce à Intent.createChooser, le fait de partager se partage au monde
		        startActivity(Intent.createChooser(intent,getResources().getString(R.string.p11)));
		        return true;
		        
		    case R.id.actiongps:
		    	String name="1 Place Exemple, 00000 Exempleville";
		    	// With geo:0,0 and a q parameter, a maps app searches for the address text instead
		    	// of using the coordinates.
		    	intent = new Intent(Intent.ACTION_VIEW, 
		    	Uri.parse("geo:0,0?q="+name));
		    	startActivity(intent);
		    	return true;
		         
		    default: 
		        break;
		}
		return true; 
	}
    
    //bouton Back activé
  		@Override
  	    public void onBackPressed() {
  			// Replaces the default back step, so this screen always opens MainActivity and closes.
  			Intent intent  = new Intent(this, MainActivity.class);
  		    startActivity(intent);
  		    this.finish();
  	    }

  		@Override
  		protected void onResume() {
  			super.onResume();
  			// Runs on every resume, including a return from an opened link, so one visit can
  			// record several screen views.
  			MyApplication.getInstance().trackScreenView("Rubrique Reseaux soc");
  		}
  		
         @Override
  		public void onDestroy() {
  			super.onDestroy();
  		}
}
