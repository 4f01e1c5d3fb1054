/*
 * Shows a category list built from a cached XML file and opens ListeResto with a fixed file name
 * for the tapped row. The file is read off the main thread by DownloadJSONFileAsync while a
 * progress dialog that cannot be dismissed blocks the screen. onCreate starts the task, the
 * background step fills platsList and go, and onPostExecute calls ShowAllContent on the main
 * thread and shows a message when go is still false. pDialog and task are shared with onDestroy,
 * which cancels the load and closes the dialog. Back and the home button return to MainActivity.
 */
package com.selnetro.otpoissy.restau;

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

public class AccueilRestau extends ActionBarActivity {
	
	/**
	 * Passed with XML to CacheManager.loadCacheByte to find the cached file on the device.
	 */
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	ProgressDialog progressDialog, progressDialog2;
	/**
	 * Created in onPreExecute; dismissed in onPostExecute and again in onDestroy.
	 */
	private ProgressDialog pDialog;
	/**
	 * Kept so onDestroy can cancel a load still in progress.
	 */
	AsyncTask<String, Void, Void> task;
	String date, description, nom, description2;
	/**
	 * Static, so every instance of this activity shares it; written from the worker thread in
	 * doInBackground.
	 */
	static String XML;
	URL url;
	Intent intent;
	int pos;
	TextView activity;
	/**
	 * Written by the background step and read by onPostExecute to decide whether to show the error
	 * message.
	 */
	boolean go = false;
	ListView list;
	LazyAdapterRestau adapter;
	/**
	 * Filled on the worker thread and read on the main thread only after doInBackground returns;
	 * AsyncTask makes those writes visible to onPostExecute.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	ActionBar mActionBar;
	/**
	 * Used by the click listener in ShowAllContent, where this would mean the listener rather than
	 * the activity.
	 */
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
	    
		mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
	    ((TextView) findViewById(R.id.activity)).setText("Se Restaurer");   
	    
	    // execute calls onPreExecute at once on this thread, so pDialog exists before onCreate
	    // returns; the reading happens later on a worker thread.
	    task = new DownloadJSONFileAsync().execute();
	    
    }

    /**
     * Runs in three steps: onPreExecute shows the dialog, doInBackground fills platsList and go,
     * and onPostExecute binds the list. It takes no parameters and publishes no progress.
     */
    public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> { 
		
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute(); 
			pDialog = new ProgressDialog(AccueilRestau.this); 
			pDialog.setTitle("Chargement"); 
			pDialog.setMessage("Veuillez patienter..."); 
			pDialog.setIndeterminate(false); 
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it, or onDestroy dismisses it and cancels the task.
			pDialog.setCancelable(false); 
			pDialog.show(); 
		} 
		
		@Override 
		protected Void doInBackground(String... params) { 
			// Runs on the worker thread. An intent without extras makes getExtras() return null
			// here, so the screen must be started with a "url" extra.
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
	    		 // The query parses the cached bytes and collects item elements at any depth, in
	    		 // document order.
	    		 InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML))); 	 
		            XPathFactory fabrique = XPathFactory.newInstance();
		            XPathExpression exp = fabrique.newXPath().compile("//item");  //Le endroit a filtrer
		            liste = (NodeList) exp.evaluate(source, XPathConstants.NODESET);
		            // Set before the loop, so the message appears only when the query itself
		            // fails, not when it finds no items.
		            go=true;
		            
		            // The loop sits inside the try. If the expression fails, platsList stays empty
		            // and the screen shows no rows, with a message.
		            for (int i = 0; i < liste.getLength(); i++) 
			        { 
			            HashMap<String, String> map = new HashMap<String, String>(); 
			            Element e = (Element) liste.item(i); 
			            // Rows here carry only id, name and image; the click handler does not read
			            // them and goes by position alone.
			            map.put("id", parser.getValue(e, "id")); 
			            map.put("name", parser.getValue(e, "name")); 
			            map.put("image", parser.getValue(e, "image")); 
			            
			            Log.v("test", String.valueOf(parser.getValue(e, "name"))); 
			            platsList.add(map);             
			        }	
	    	} catch (XPathExpressionException xpee) {
		            xpee.printStackTrace();
		    }					
			return null; 
			
		} 
		
		@Override 
		protected void onPostExecute(Void result) { 
			// Binds platsList before the dialog closes; an empty list just gives a screen with no
			// rows.
			ShowAllContent();
			pDialog.dismiss(); 
			// go is false only when the XPath query failed before go=true was reached.
			if (!go)
				Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();
		} 
		
	}
    
    public void ShowAllContent(){
    	// Called once, from onPostExecute on the main thread, after platsList is complete.
    	Animation animDecelerate = (AnimationUtils.loadAnimation(this, R.anim.decelerate));
	    list= (ListView) findViewById (R.id.listviewperso6);
		// Getting adapter by passing xml data ArrayList
        adapter=new LazyAdapterRestau(this, platsList);
        list.setAdapter(adapter);
        list.startAnimation(animDecelerate);
        // Each position from 0 to 11 maps to a fixed category file, whatever that row shows. For
        // example, tapping the fifth row (position 4) starts ListeResto with url
        // "resto_italien.xml". Positions of 12 or more do nothing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	        	if(position == 0){
		        	// ListeResto receives the file name under the same "url" key that this screen
		        	// reads. This screen is finished once the new one starts.
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_francais.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 1){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_breton.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 2){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_brasseries.xml");
		    	    startActivity(intent);
		    	    finish();
	       		}
	        	if(position == 3){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_salonthe.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 4){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_italien.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 5){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_japonais.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 6){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_chinois.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 7){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_americain.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 8){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_indien.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 9){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_marocain.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 10){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_turque.xml");
		    	    startActivity(intent);
		    	    finish();
	        	}
	        	if(position == 11){
		        	Intent intent = new Intent(context, ListeResto.class);
		        	intent.putExtra("url", "resto_autre.xml");
		    	    startActivity(intent);
		    	    finish();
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
  			// Runs on every resume, including a return from another app, so one visit can record
  			// several screen views.
  			MyApplication.getInstance().trackScreenView("Rubrique Restau");
  		}
         
         @Override
   		public void onDestroy() {
   			super.onDestroy();
   			// cancel(true) may interrupt the worker thread. A cancelled AsyncTask calls
   			// onCancelled instead of onPostExecute, so ShowAllContent does not run once the
   			// activity is gone.
   			task.cancel(true);
   			// pDialog was already created by onPreExecute during onCreate, so it is set by now.
   			// Dismissing it here keeps a dialog that is still showing from outliving its activity.
   			pDialog.dismiss();
   		}
         
        
}
