/*
 * Lists the places of one stay category. onCreate reads the cached XML document named by the
 * intent's "url" extra, turns every item element into a map of 23 text fields in platsList, and
 * binds that list to a ListView, all on the UI thread before the screen appears. Tapping a row
 * copies the texts shown in that row into extras and opens SejourView, passing along the whole
 * list, the row position and the file name. Up and back both return to AccueilSejour with
 * cat_hotels.xml so that screen can load its categories again.
 */
package com.selnetro.otpoissy.sejour;

import android.app.ProgressDialog;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class ListeSejour extends ActionBarActivity {
	int pos;
	TextView activity;
	/**
	 * Static copy of the file name from the launching intent; it is forwarded to SejourView as the
	 * "url" extra.
	 */
	static String XML;
	/**
	 * Each entry holds one item's fields keyed by tag name. The whole list is put into the
	 * SejourView intent, which works because ArrayList and HashMap are Serializable.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	URL url;
	ListView list;
	Intent intent;
	ActionBar mActionBar;
    LazyAdapterNews adapter;
    boolean go=false;
	//STRING
	String  name, description, adresse, horaires, horaires_we, mail, infos, siteweb,
	tarif_semaine, tarif_mois,tarif_we, tel;
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
    ProgressDialog progressDialog, progressDialog2;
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
        
    //VIEW ANIMATE
	      
	         Animation animDecelerate = AnimationUtils.loadAnimation(this,
		                R.anim.decelerate);          

		        // Unlike AccueilSejour, loading and parsing run here on the main thread, so the
		        // list is complete before the adapter is set and no progress dialog is needed.
		        Bundle extra = getIntent().getExtras();
	    		XML = (String) extra.get("url");
	        	try {
	                url = new URL( "http://android.vendor.example/office/interface/" + XML);

	            } catch (MalformedURLException e1) {
	                e1.printStackTrace();
	            } 
	            
	        	XMLParser parser = new XMLParser();
	        	 try {
	  			   // Reads the bytes cached under DIR_DATA for the file name, for example
	  			   // hotels_poissy.xml when the first category row was tapped.
	  			   InputSource source = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML)));
	  		       XPathFactory fabrique = XPathFactory.newInstance();
	  			   XPathExpression exp = fabrique.newXPath().compile("//item");
	  			   NodeList liste = (NodeList)exp.evaluate( source , XPathConstants.NODESET );
	  			  go=true; 
	  			  // Every item gets all 23 keys; a tag missing from an element gets whatever
	  			  // parser.getValue returns for it.
	  			  for(int i=0;i<liste.getLength();i++){
	  				  HashMap<String, String> map = new HashMap<String, String>();
	  					Element e = (Element)liste.item(i);
	  					
	  					map.put("id", parser.getValue(e, "id"));
	  					map.put("name", parser.getValue(e, "name"));
	  					map.put("description",parser.getValue(e, "description"));
	  					map.put("adresse",parser.getValue(e, "adresse"));
	  					map.put("horaires",parser.getValue(e, "horaires"));
	  					map.put("horaires_we",parser.getValue(e, "horaires_we"));
	  					map.put("mail",parser.getValue(e, "mail"));
	  					map.put("siteweb",parser.getValue(e, "siteweb"));
	  					map.put("infos",parser.getValue(e, "infos"));
	  					map.put("tarif_semaine",parser.getValue(e, "tarif_semaine"));
	  					map.put("tarif_we",parser.getValue(e, "tarif_we"));
	  					map.put("tarif_mois",parser.getValue(e, "tarif_mois"));
	  					map.put("tel",parser.getValue(e, "tel"));
	  					// The image keys are never read back in this class; they reach SejourView
	  					// only inside the list extra.
	  					map.put("image",parser.getValue(e, "image"));
	  					map.put("img1",parser.getValue(e, "img1"));
	  					map.put("img2",parser.getValue(e, "img2"));
	  					map.put("img3",parser.getValue(e, "img3"));
	  					map.put("img4",parser.getValue(e, "img4"));
	  					map.put("img5",parser.getValue(e, "img5"));
	  					map.put("img6",parser.getValue(e, "img6"));
	  					map.put("img7",parser.getValue(e, "img7"));
	  					map.put("img8",parser.getValue(e, "img8"));
	  					map.put("img9",parser.getValue(e, "img9"));
	  					
	  					Log.v("test", String.valueOf((parser.getValue(e, "name"))));
	  					platsList.add(map);
	  			  		}

	  			  }catch (XPathExpressionException xpee) {xpee.printStackTrace();
	  				  // Only an XPath failure shows this toast; the list then stays empty and the
	  				  // adapter is bound with no rows.
	  				  Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show(); }
       

		      list=(ListView)findViewById(R.id.listviewperso6);
		        
		        adapter=new LazyAdapterNews(this, platsList);
		        list.setAdapter(adapter);
		        list.startAnimation(animDecelerate);
	        //CliCK ITEMS
		        list.setOnItemClickListener(new OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                                    int position, long id) {
		         			         			
		           // The clicked row's position, sent to SejourView as the "type" extra alongside
		           // the full list.
		           pos=position;
		           
		       
		        	   // Each field is read by id from a TextView inside the clicked row; a view
		        	   // the adapter left blank yields an empty string.
		        	   TextView mNameText = (TextView)view.findViewById(R.id.title);
		        	   name= mNameText.getText().toString();
		        	   
		        	   TextView mMailText = (TextView)view.findViewById(R.id.description); 
		        	   description = mMailText.getText().toString();	
		        	   
		        	   TextView mMailText3 = (TextView)view.findViewById(R.id.adresse); 
		        	   adresse = mMailText3.getText().toString();	
		        	   
		        	   TextView mMailText4 = (TextView)view.findViewById(R.id.web); 
		        	   siteweb = mMailText4.getText().toString();	
		        	   
		        	   TextView mMailText5 = (TextView)view.findViewById(R.id.horaire); 
		        	   horaires = mMailText5.getText().toString();	
		        	   
		        	   TextView mMailText6 = (TextView)view.findViewById(R.id.horairew); 
		        	   horaires_we = mMailText6.getText().toString();	
		        	   
		        	   TextView mMailText7 = (TextView)view.findViewById(R.id.tarif); 
		      		   tarif_semaine = mMailText7.getText().toString();	
		      		   
		      		   TextView mMailText9 = (TextView)view.findViewById(R.id.tarifw); 
		      		   tarif_we = mMailText9.getText().toString();	
		      		   
		      		   TextView mMailText10 = (TextView)view.findViewById(R.id.tarifm); 
		      		   tarif_mois = mMailText10.getText().toString();	
		      		   
		      		   TextView mMailText11 = (TextView)view.findViewById(R.id.info); 
		      		   infos = mMailText11.getText().toString();	
		      		   
		      		   TextView mMailText12 = (TextView)view.findViewById(R.id.tel); 
		     		   tel = mMailText12.getText().toString();	
		     		  
		     		   TextView mMailText13= (TextView)view.findViewById(R.id.mail); 
		     		   mail = mMailText13.getText().toString();	     		
		        	
		        	
		        	// getBaseContext suffices because the intent only names the target class.
		        	// finish after startActivity drops this list from the back stack.
		        	intent = new Intent(getBaseContext(),
		        			SejourView.class);
		        	intent.putExtra("type", pos);
		        	intent.putExtra("list", platsList);
		        	intent.putExtra("name", name);
		        	intent.putExtra("infos", infos);
		        	intent.putExtra("description", description);
		        	intent.putExtra("adresse", adresse);
		        	intent.putExtra("horaires", horaires);
		        	intent.putExtra("horaires_we", horaires_we);
		        	intent.putExtra("tarif_semaine", tarif_semaine);
		        	intent.putExtra("tarif_we", tarif_we);
		        	intent.putExtra("tarif_mois", tarif_mois);
		        	intent.putExtra("tel", tel);
		        	intent.putExtra("mail", mail);
		        	intent.putExtra("siteweb", siteweb);
		        	// Forwards the category file name, the same value this screen was started
		        	// with.
		        	intent.putExtra("url", XML);
		        	startActivity(intent);
			      	finish();
			    
		        	     
		            }
		        });
	        
	    }
	public boolean onOptionsItemSelected(MenuItem item) {
	     
	       switch (item.getItemId()) {
	        
	        case android.R.id.home:
	        	Intent app = new Intent(this, AccueilSejour.class);
	        	// AccueilSejour reads the "url" extra in its background task, so the category file
	        	// name must be supplied each time it is started.
	        	app.putExtra("url", "cat_hotels.xml");
	        	startActivity(app);
	        	finish();
	            break;

	        case R.id.actiongps:
	    		// Opens the address in a maps application
	    		String map = "1 Place de l'Exemple, 00000 Exempleville";
	    		// The geo URI's q parameter makes a maps app search for the fixed address text.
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
	        // Returns true for all items, handled or not.
	        return true;
	    }
	@Override
    public void onBackPressed() {
     	Intent i = new Intent(ListeSejour.this, AccueilSejour.class);
     	// Same target and extra as the Up button, so back and Up lead to the same category screen.
     	i.putExtra("url", "cat_hotels.xml"); 
        startActivity(i);
    	finish();
}
	protected void onResume() {
        super.onResume();
        // send event
        MyApplication.getInstance().trackScreenView("Rubrique Sejour Liste");
       
    }
	
    /**
     * Nothing to cancel or dismiss here, since all loading finished inside onCreate.
     */
    public void onDestroy(){
        super.onDestroy();
    
       
    }
}
