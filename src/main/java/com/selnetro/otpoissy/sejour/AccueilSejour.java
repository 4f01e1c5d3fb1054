/*
 * Shows the stay category screen. On creation it starts a background task that reads a cached XML
 * document named by the launching intent's "url" extra. The task turns each item element into an
 * id/name/image map in platsList, and then, back on the UI thread, binds that list to a ListView.
 * The progress dialog is shown in onPreExecute and dismissed in onPostExecute or onDestroy, and
 * the go flag tells onPostExecute whether parsing got through. Tapping one of the first four rows
 * opens ListeSejour with a fixed XML file name, while the action bar and back key lead to
 * MainActivity, a maps view or a share chooser.
 */
package com.selnetro.otpoissy.sejour;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class AccueilSejour extends ActionBarActivity {
	int pos;
	TextView activity;
	/**
	 * Static, so the file name read from the last launching intent is shared by every instance of
	 * this class; it names both the remote URL and the cache entry.
	 */
	static String XML;
	/**
	 * Filled on the background thread in doInBackground and handed to the adapter only in
	 * onPostExecute, after the task has finished adding to it.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	URL url;
	ListView list;
	Intent intent;
	ActionBar mActionBar;
    LazyAdapterRestau adapter;
    /**
     * Set true only once the XPath query has run over the cached document; it stays false if the
     * query throws, which makes onPostExecute show the unavailable-data toast over an empty list.
     */
    boolean go=false;
    private ProgressDialog pDialog;
    AsyncTask<String, Void, Void> task;
	//STRING
	String nom, description, date, description2;
	/**
	 * Directory handed to CacheManager together with the XML file name to find the cached bytes.
	 */
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
    ProgressDialog progressDialog, progressDialog2;
    final Context context = this;
	public boolean onCreateOptionsMenu(Menu menu) {
		 
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionmenu, menu);
 
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accueil_resto);

        //Action Bar
        mActionBar = getSupportActionBar();
        mActionBar.setIcon(R.drawable.logo_blanc2);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
        mActionBar.setCustomView(R.layout.actionbarhome);
        mActionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        //Nom Activity
        ((TextView) findViewById(R.id.activity)).setText("Séjourner");
        
		// execute runs onPreExecute on this thread before returning, so pDialog is already set by
		// the time onDestroy can dismiss it.
		task = new DownloadJSONFileAsync().execute();
	}
	
	

	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, or until
            // onDestroy dismisses it and cancels the task.
            pDialog = new ProgressDialog(AccueilSejour.this);
            pDialog.setTitle("Chargement");
            pDialog.setMessage("Veuillez patienter...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... aurl)
        {
            Bundle extra = getIntent().getExtras();
    		// The "url" extra is a file name, not a full URL; the callers shown pass names such as
    		// cat_hotels.xml.
    		XML = (String) extra.get("url");
        	try {
                url = new URL( "http://android.vendor.example/office/interface/" + XML);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } 
            
        	XMLParser parser = new XMLParser();
        	 try {
  			   // The data comes from the local cache; the XPath evaluation below parses this whole
  			   // byte stream as one document.
  			   InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML)));
  		       XPathFactory fabrique = XPathFactory.newInstance();
  			   // //item selects item elements at any depth in document order, so rows appear in
  			   // the order they are stored.
  			   XPathExpression exp = fabrique.newXPath().compile("//item");
  			   NodeList liste = (NodeList)exp.evaluate( source , XPathConstants.NODESET );
  			  // Reached only if evaluate returned without throwing; an empty node list still sets
  			  // go, giving an empty list and no toast.
  			  go=true; 
  			  for(int i=0;i<liste.getLength();i++){
  				  HashMap<String, String> map = new HashMap<String, String>();
  					Element e = (Element)liste.item(i);
  					
  					map.put("id", parser.getValue(e, "id"));
  					map.put("name", parser.getValue(e, "name"));
  					map.put("image",parser.getValue(e, "image"));
  					Log.v("test", String.valueOf((parser.getValue(e, "name"))));
  					platsList.add(map);
  			  		}
                    return null;
  			  }catch (XPathExpressionException xpee) {xpee.printStackTrace(); }
                return null;
       
        }

    @Override
    protected void onPostExecute(Void unused)
    {
    	// onPostExecute runs on the UI thread, which the view work in ShowAllContent needs, and
    	// only after doInBackground has finished filling platsList.
    	ShowAllContent();
        pDialog.dismiss();
        if (!go)
            Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();

    }
    
    }
	/**
	 * Binds platsList to the list view with a deceleration animation and routes row clicks; it
	 * must run after the list is filled, since the adapter reads it as it stands.
	 */
	public void ShowAllContent(){
    //VIEW ANIMATE
	      
	         Animation animDecelerate = AnimationUtils.loadAnimation(this,
		                R.anim.decelerate);          

		      list=(ListView)findViewById(R.id.listviewperso6);
		        
		        adapter=new LazyAdapterRestau(this, platsList);
		        list.setAdapter(adapter);
		        list.startAnimation(animDecelerate);
	        //CliCK ITEMS
		        list.setOnItemClickListener(new OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                                    int position, long id) {
		         			         			
		           // Row positions map to fixed feeds: 0 opens hotels_poissy.xml, 1
		           // gites_poissy.xml, 2 hotels_environs.xml and 3 gites_environs.xml; taps on any
		           // later row do nothing. Each branch calls finish, so this screen leaves the
		           // back stack and ListeSejour starts it again when going back.
		           if(position==0){
		        		      		    	
		        	   Intent i = new Intent(context, ListeSejour.class);
		    		    i.putExtra("url", "hotels_poissy.xml"); 
	           		    startActivity(i);
	           		    finish();	
		           }
		           if(position==1){
			      		    	
		        	   Intent i = new Intent(context, ListeSejour.class);
		    		    i.putExtra("url", "gites_poissy.xml"); 
	           		    startActivity(i);
	           		    finish();	
		           }
		           if(position==2){
			      		    	
		        	   Intent i = new Intent(context, ListeSejour.class);
		    		    i.putExtra("url", "hotels_environs.xml"); 
	           		    startActivity(i);
	           		    finish();	
		           }
		           if(position==3){
			      		    	
		        	   Intent i = new Intent(context, ListeSejour.class);
		    		    i.putExtra("url", "gites_environs.xml"); 
	           		    startActivity(i);
	           		    finish();	
		           }
		            }
		        });
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	     
	       switch (item.getItemId()) {
	        
	        // Up starts a fresh MainActivity and closes this screen instead of popping the back
	        // stack.
	        case android.R.id.home:
	        	Intent app = new Intent(this, MainActivity.class);
	        	startActivity(app);
	        	finish();
	            break;

	        case R.id.actiongps:
	    		// Opens the address in a maps application
	    		String map = "1 Place de l'Exemple, 00000 Exempleville";
	    		// A geo URI with 0,0 coordinates and a q query asks a maps app to search for the
	    		// address text.
	    		Intent maps = new Intent(android.content.Intent.ACTION_VIEW, 
	    				Uri.parse("geo:0,0?q=" + map));
	    		startActivity(maps);

	      break;
	      case R.id.actionshare: 
	      	 Intent shareIntent = new Intent(Intent.ACTION_SEND);
	      	shareIntent.setType("text/plain");	
	     	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
	      	shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));	       
	      	startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p11)));


	      break;
	        }
	        // Returns true for every item, including ones no case handles, so the superclass never
	        // sees them.
	        return true;
	    }
	@Override
    public void onBackPressed() {
     	// Back always lands on a new MainActivity, matching the Up button.
     	Intent i = new Intent(AccueilSejour.this, MainActivity.class);
        startActivity(i);
    	finish();
}
	protected void onResume() {
        super.onResume();
        // send event
        MyApplication.getInstance().trackScreenView("Rubrique Sejour");
       
    }

	
    public void onDestroy(){
        super.onDestroy();
        // Passing true interrupts the background thread if it is still parsing. The dialog is
        // dismissed here because a cancelled AsyncTask calls onCancelled instead of onPostExecute.
        task.cancel(true);
        pDialog.dismiss();
       
    }
}
