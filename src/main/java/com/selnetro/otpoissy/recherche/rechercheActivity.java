/*
 * Shows a searchable list of the app's entries, read from a cached index file, and opens a detail
 * screen for the entry the user taps. onCreate reads every item of the index into two parallel
 * lists. It feeds their texts to an autocomplete box and lists all entries. The search button
 * copies the matching entries into temp and swaps the list onto them. Either click listener then
 * reads the category file named by the tapped entry, finds the record whose name equals the
 * entry's text, and picks the screen to open from that file's name. The click listeners share
 * platsList3 and the intent field, and each click resets both.
 */
package com.selnetro.otpoissy.recherche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.MainActivity;
import com.selnetro.otpoissy.R;
import com.selnetro.otpoissy.actu.NewsView;
import com.selnetro.otpoissy.avoir.AvoirView;
import com.selnetro.otpoissy.loisir.LoisirView;
import com.selnetro.otpoissy.pratique.AccueilPratique;
import com.selnetro.otpoissy.reseauxsoc.AccueilReseaux;
import com.selnetro.otpoissy.restau.AccueilRestau;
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
 * Lint's API-level check is off for the whole class, so a newer platform call added here gets no
 * warning; the StrictMode call in onCreate sits behind its own SDK_INT test instead.
 */
@SuppressLint("NewApi")
public class rechercheActivity extends ActionBarActivity {
	
	/**
	 * Name of the index file read from the cache directory; each of its item elements becomes one
	 * searchable entry. The field is static and not final, so a value assigned anywhere lasts for
	 * every later onCreate in the same process.
	 */
	public static String xml = "dico.xml";
	public static final String KEY_ITEM = "item";
	/**
	 * Tag names read from each index item by XMLParser.getValue and also used as keys of the entry
	 * maps; KEY_TEXT is the shown label and the value a category record's name must equal.
	 */
	public static final String KEY_ID = "id";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TYPE = "type";
    
    /**
     * Tag holding the name of the category file an entry belongs to; the click listeners load that
     * file and choose the screen to open from its exact name.
     */
    public static final String KEY_XML = "xml";
    
    /**
     * Directory passed with every file name to CacheManager.loadCacheByte, for the index as well
     * as for each category file.
     */
    static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
    
    /**
     * Shows either every entry (platsList2) or the last search's matches (temp); the code sets its
     * adapter and click listener together, so a row position indexes the same list the listener
     * reads.
     */
    ListView maListViewPerso;
    /**
     * Intent the click listeners build and start; it is set to null before each click's scan, so a
     * click that matches no record starts nothing.
     */
    Intent intent;
    
    /**
     * Set once in onCreate from the "url" extra; stays null if the URL can't be built.
     */
    URL url;
    
    TextView activity;
    /**
     * Value of the "url" extra of the intent that started this screen, appended to the base
     * address in onCreate.
     */
    static String XML;
    
    /**
     * Label of each index entry, in document order; copied into the fixed array the autocomplete
     * suggestions use.
     */
    private ArrayList<String> platsList = new ArrayList<String>();
    /**
     * One map per index entry with id, text, type and xml, in the same order as platsList; backs
     * the full list, the search and the default click listener.
     */
    private ArrayList<HashMap<String, String>> platsList2 = new ArrayList<HashMap<String, String>>();
    /**
     * Matches of the last search, rebuilt in place by the search button; the result click listener
     * indexes it by row position.
     */
    private ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
    /**
     * Full records read from the clicked entry's file. It is emptied before each click fills it.
     * The "list" extra and the "type" index both refer to this list.
     */
    private ArrayList<HashMap<String, String>> platsList3 = new ArrayList<HashMap<String, String>>();
    
    /**
     * Adapter last set on the list; onCreate gives it all entries, and each search with results
     * replaces it with one over temp.
     */
    LazyAdapter3 adapter2;
    /**
     * Assigned only by a search with results, to the same adapter as adapter2.
     */
    LazyAdapter3 tempada;
    
    private ActionBar mActionBar;
    
    /**
     * Inflates actionmenu into the action bar; taps on its items reach onOptionsItemSelected.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    	getMenuInflater().inflate(R.menu.actionmenu, menu);
	    	return super.onCreateOptionsMenu(menu);
	    }

	/**
	 * Builds the whole screen in one pass: layout and action bar, then the index read into
	 * platsList and platsList2, then the autocomplete box, the search button and the full list
	 * with its click listener. Both lists must be filled before the adapters are made, because the
	 * suggestions use an array copied from platsList at that moment and later additions to the
	 * list would not reach it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recherche_layout);
		// SDK_INT above 10 means API level 11 or later. A policy built with permitAll keeps
		// StrictMode from flagging disk or network work on the main thread, where this method and
		// the click listeners read the cached files.
		if (Build.VERSION.SDK_INT > 10) { // honeycomb and above
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		//---Actionbar---
		mActionBar = getSupportActionBar();
		// Sets a custom logo and background and shows home as up. It hides the built-in title and
		// shows the actionbarhome custom view in its place. A tap on home reaches
		// onOptionsItemSelected as android.R.id.home.
		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));	
		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		//---Actionbar---	
						
		//---Title Actionbar
				    TextView activity = (TextView) findViewById(R.id.activity);
			
				activity.setText("Rechercher");
				
				
				// The starting intent must carry extras with a "url" entry: getExtras() returns
				// null for an intent with no extras, and the cast expects a String.
				Bundle extra = getIntent().getExtras();
		        XML = (String) extra.get("url");
		        
				try {
					// Appends the passed name to a fixed base address; if the result is malformed,
					// the exception is only logged and url stays null.
					url = new URL("http://android.appmaker.example/office/interface/"+XML);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
		        
		//---Bouton Recherche---recherche spécifique dans la liste rechercher
		XMLParser parser = new XMLParser(); 
		
		// Stays null if the XPath step fails; the loop below tests for null before reading it.
		NodeList liste = null;
		
		try {
			// Reads the index through CacheManager from DIR_DATA under the name in xml and wraps
			// it as an in-memory InputSource for XPath.
			InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, xml)));   
			XPathFactory fabrique = javax.xml.xpath.XPathFactory.newInstance();
		      XPath xpath = fabrique.newXPath();               
		      
		    // "//item" selects every item element at any depth, in document order, so nested item
		    // elements would also become entries. evaluate parses the InputSource itself, so no
		    // separate DOM parse step is needed.
		    XPathExpression expr = xpath.compile("//item");
		    liste = (NodeList) expr.evaluate(is, XPathConstants.NODESET);
		} catch (XPathExpressionException xpee) {
			// Only XPathExpressionException is caught; it is logged and liste stays null, so the
			// screen opens with an empty list and no suggestions.
			xpee.printStackTrace();
		}
		
		// platsList and platsList2 are filled in step, so entry i of each comes from the i-th item
		// element in document order. platsList holds only the text, for the suggestions.
		// platsList2 holds the full map used by the list and the click handlers. An index that
		// can't be read leaves both empty.
		for(int i=0; liste != null && i<liste.getLength(); i++) //bouble parcourant les items
        {
             HashMap<String, String> map = new HashMap<String, String>(); //création d'une Map
             Element e = (Element) liste.item(i);        
             // XMLParser.getValue reads each value from the element's child tag of that name. The
             // literal map keys equal the KEY_ constants, so lookups with either form find the
             // same value.
             map.put("id", parser.getValue(e, KEY_ID));
             map.put("text", parser.getValue(e, KEY_TEXT));
             map.put("type", parser.getValue(e, KEY_TYPE));
             map.put("xml", parser.getValue(e, KEY_XML));
             platsList2.add(map);//Ajout de la Map à la liste
             platsList.add(parser.getValue(e, KEY_TEXT));//Ajout de chaque item à la liste
        }
		
		// toArray fills the presized array and returns it, giving the fixed set of labels the
		// suggestion adapter shows.
		String[] stockArr = new String[platsList.size()];
		stockArr = platsList.toArray(stockArr);
		
		final AutoCompleteTextView autoComplete = (AutoCompleteTextView) findViewById(R.id.autocompletion);
		final ImageButton boutonRecherche = (ImageButton) findViewById(R.id.ButtonEnvoyer);
		maListViewPerso = (ListView) findViewById(R.id.listviewperso);
		
		// Shows suggestions in simple_list_item_1 rows. The dropdown uses this adapter's own
		// filter, which is separate from the substring test the search button runs, so the
		// suggestions and the search results can differ for the same text.
		final ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,stockArr);
		
		new ArrayAdapter<String>(this, R.layout.list_rowrecherche, R.id.title, stockArr);
	
		autoComplete.setAdapter(adapter);
		// The button collects the entries of platsList2 whose text or type contains what was
		// typed, shows them in the list, and binds the click listener to those results.
		boutonRecherche.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//récupère ce qui est tapé par l'utilisateur
				Toast.makeText(rechercheActivity.this, autoComplete.getText(), Toast.LENGTH_SHORT).show();			
				// temp is cleared and refilled in place, so after the loop it holds only this
				// search's matches.
				temp.clear();
				for(int x=0; x<platsList2.size(); x++)
			        {
			             // String.contains is case-sensitive and finds a substring anywhere:
			             // typing "Pizz" matches a text of "Pizzeria" but not "pizzeria", and an
			             // empty box matches every entry, since every string contains "". A match
			             // on text or type, or on both, adds the entry once, in index order.
			             if(platsList2.get(x).get("text").contains(autoComplete.getText()) || platsList2.get(x).get("type").contains(autoComplete.getText())) //test si l'item est existant
			            		 temp.add(platsList2.get(x));
			        }
				// With no match, only a toast appears; the list view keeps its current adapter and
				// listener.
				if(temp.size()>0){
					// Points both adapter fields at the new adapter over temp.
					tempada = adapter2 = new LazyAdapter3(rechercheActivity.this, temp);				
					maListViewPerso.setAdapter(tempada);
					// Replaces the listener set at the end of onCreate. This one reads temp, so a
					// row position maps to this search's matches rather than to platsList2.
					maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				        
					@Override
				       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				       
							// création d'un parseur DOM XML
							XMLParser parser = new XMLParser();
							NodeList liste=null;
							
							try
					      { 
					         // Opens the category file named by the tapped result's xml value,
					         // again from DIR_DATA through CacheManager; "//item" yields its
					         // records in document order.
					         InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, temp.get(position).get("xml"))));    
					         XPathFactory fabrique = XPathFactory.newInstance();
					         XPath xpath = fabrique.newXPath();
					         
					         XPathExpression expr = xpath.compile("//item");
					         liste = (NodeList) expr.evaluate(is, XPathConstants.NODESET);
					      }
					      catch(XPathExpressionException xpee)
					      {xpee.printStackTrace();
					      }
							// Only the records of this entry's file, and no intent of an earlier click.
							platsList3.clear();
							intent = null;
							// Turns every record of that file into one map with the same fixed set
							// of fields, whether or not the screen opened later uses them; index i
							// in platsList3 equals the record's position among the file's item
							// elements.
							for(int i = 0; liste != null && i < liste.getLength();i++)
					        {
					        
					             HashMap<String, String> map = new HashMap<String, String>();
					             Element e = (Element) liste.item(i);
					            
					             map.put("id", parser.getValue(e, KEY_ID));
					             map.put("adresse", parser.getValue(e, "adresse"));
					             map.put("horaires", parser.getValue(e, "horaires"));
					             map.put("startEvent", parser.getValue(e, "startEvent"));
					             map.put("endEvent", parser.getValue(e, "endEvent"));
					             map.put("date", parser.getValue(e, "date"));
					             map.put("heure", parser.getValue(e, "heure"));
					             map.put("horaires_we", parser.getValue(e, "horaires_we"));
					             map.put("mail", parser.getValue(e, "mail"));
					             map.put("siteweb", parser.getValue(e, "siteweb"));
					             map.put("infos", parser.getValue(e, "infos"));
								 map.put("infos6", parser.getValue(e, "infos6"));
					             map.put("infos2", parser.getValue(e, "infos2"));
					             map.put("infos3", parser.getValue(e, "infos3"));
					             map.put("infos4", parser.getValue(e, "infos4"));
					             map.put("infos5", parser.getValue(e, "infos5"));
					             map.put("tarif_semaine", parser.getValue(e, "tarif_semaine"));
					             map.put("tarif_we", parser.getValue(e, "tarif_we"));
					             map.put("tel", parser.getValue(e, "tel"));
					             map.put("name", parser.getValue(e, "name"));
					             map.put("description", parser.getValue(e, "description"));
					             
					             map.put("image2", parser.getValue(e, "image2"));
								 map.put("image3", parser.getValue(e, "image3"));
					             map.put("image", parser.getValue(e, "image"));
					             map.put("img1", parser.getValue(e, "img1"));
					             map.put("img2", parser.getValue(e, "img2"));
					             map.put("img3", parser.getValue(e, "img3"));
					             map.put("img4", parser.getValue(e, "img4"));
					             map.put("img5", parser.getValue(e, "img5"));
					             map.put("img6", parser.getValue(e, "img6"));
					             map.put("img7", parser.getValue(e, "img7"));
					             map.put("img8", parser.getValue(e, "img8"));
					             map.put("img9", parser.getValue(e, "img9"));
					             
					             platsList3.add(map); 
					             
					        }
							
							// Every branch that sets intent ends with break, so the first record
							// whose name matches decides the screen. Example: a tapped entry with
							// text "Le Relais" whose record is the third item of
							// resto_francais.xml gives i = 2, which becomes the type extra and
							// selects the fields copied into the intent.
							for(int i = 0; i < platsList3.size();i++)
					        {
					             // The name test is exact and case-sensitive. The if has no
					             // braces, so the whole file-name chain below runs only for a
					             // matching record. A match whose file fits no branch leaves
					             // intent null, and the scan goes on to the next record.
					             if(platsList3.get(i).get("name").equals(temp.get(position).get(KEY_TEXT))) //test si l'item est existant
					            		 
						            		if(temp.get(position).get(KEY_XML).equals("resto_francais.xml") 
						            				||temp.get(position).get(KEY_XML).equals("resto_italien.xml")||temp.get(position).get(KEY_XML).equals("resto_americain.xml")
						            				|| temp.get(position).get(KEY_XML).equals("resto_brasseries.xml") || temp.get(position).get(KEY_XML).equals("resto_salonthe.xml") || temp.get(position).get(KEY_XML).equals("resto_breton.xml")
						            				|| temp.get(position).get(KEY_XML).equals("resto_chinois.xml") || temp.get(position).get(KEY_XML).equals("resto_japonais.xml")|| temp.get(position).get(KEY_XML).equals("resto_turque.xml")
						            				|| temp.get(position).get(KEY_XML).equals("resto_marocain.xml") || temp.get(position).get(KEY_XML).equals("resto_autre.xml")
						            				|| temp.get(position).get(KEY_XML).equals("gites_environs.xml") || temp.get(position).get(KEY_XML).equals("gites_poissy.xml") || temp.get(position).get(KEY_XML).equals("resto_indien.xml")
						            				|| temp.get(position).get(KEY_XML).equals("hotels_environs.xml") || temp.get(position).get(KEY_XML).equals("hotels_poissy.xml")){
						            			// The restaurant, gites and hotel files named in the
						            			// test all open ResultView, with the matched
						            			// record's fields copied into extras under their own
						            			// names and the url extra set to the literal "xml".
						            			intent = new Intent(getBaseContext(),ResultView.class);
						            			intent.putExtra("type", i);
						        	            intent.putExtra("list", platsList3);
						        	            intent.putExtra("name", platsList3.get(i).get("name"));
						        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        	            intent.putExtra("adresse", platsList3.get(i).get("adresse"));
						        	            intent.putExtra("horaires", platsList3.get(i).get("horaires"));
						        	            intent.putExtra("horaires_we", platsList3.get(i).get("horaires_we"));
						        	            intent.putExtra("mail", platsList3.get(i).get("mail"));
						        	            intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
						        	            intent.putExtra("infos", platsList3.get(i).get("infos"));
						        	            intent.putExtra("tarif_semaine",platsList3.get(i).get("tarif_semaine"));
						        	            intent.putExtra("tarif_we", platsList3.get(i).get("tarif_we"));
						        	            intent.putExtra("tel", platsList3.get(i).get("tel"));
						        	            intent.putExtra("url", "xml");
						        	            // finish() only schedules this activity to close and
						        	            // execution goes on; break leaves the scan, and
						        	            // startActivity after the loop launches the intent.
						        	            finish();
						        	            break;
						        	            }
						            		else if(temp.get(position).get(KEY_XML).equals("cat_Resto.xml")){
							            			// A match in cat_Resto.xml opens AccueilRestau with
							            			// the record index, the full list, name, description
							            			// and cat_Resto.xml as url.
							            			intent = new Intent(getBaseContext(),AccueilRestau.class);
							        				intent.putExtra("type", i);
							        				intent.putExtra("list", platsList3);
						        	            intent.putExtra("name", platsList3.get(i).get("name"));
						        	            intent.putExtra("description", platsList3.get(i).get("description"));
							        				intent.putExtra("url", "cat_Resto.xml");
							        				finish();
							        				break;
							        				}
						            		else if(temp.get(position).get(KEY_XML).equals("loisirs_loisirs.xml")){
							        			// Records from loisirs_loisirs.xml open LoisirView
							        			// with the contact fields and infos through infos6.
							        			intent = new Intent(getBaseContext(),LoisirView.class);
							        			intent.putExtra("type", i);
					        	            intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
							        			intent.putExtra("mail", platsList3.get(i).get("mail"));
							        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
							        			intent.putExtra("infos", platsList3.get(i).get("infos"));
							        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
							        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
							        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
							        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
												intent.putExtra("infos6", platsList3.get(i).get("infos6"));
							        			intent.putExtra("tel", platsList3.get(i).get("tel"));
							        			intent.putExtra("url", "loisirs_loisirs.xml");
							        			finish();
							        			break;
							        			}
						            		else if(temp.get(position).get(KEY_XML).equals("cat_Resto.xml")){
							        			intent = new Intent(getBaseContext(),AccueilRestau.class);
							        			intent.putExtra("type", i);
					        	            intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("url", "cat_Resto.xml");
							        			finish();
							        			break;
							        			}
						            		else if(temp.get(position).get(KEY_XML).equals("actus_actus.xml")){
							        			// Records from actus_actus.xml open NewsView with
							        			// date, heure, startEvent and endEvent besides the
							        			// contact and infos fields. This branch calls no
							        			// finish(), so the search screen stays in the back
							        			// stack under NewsView.
							        			intent = new Intent(getBaseContext(),NewsView.class);
							        			intent.putExtra("type", i);
					        	            intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
							        			intent.putExtra("date", platsList3.get(i).get("date"));
							        			intent.putExtra("heure", platsList3.get(i).get("heure"));
							        			intent.putExtra("startEvent", platsList3.get(i).get("startEvent"));
							        			intent.putExtra("endEvent", platsList3.get(i).get("endEvent"));
							        			intent.putExtra("mail", platsList3.get(i).get("mail"));
							        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
							        			intent.putExtra("infos", platsList3.get(i).get("infos"));
							        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
							        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
							        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
							        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
												intent.putExtra("infos6", platsList3.get(i).get("infos6"));
							        			intent.putExtra("tel", platsList3.get(i).get("tel"));
							        			intent.putExtra("url", "actus_actus.xml");
							        			break;	
							        			}
						            		else if(temp.get(position).get(KEY_XML).equals("cat_Resto.xml")){
							        			intent = new Intent(getBaseContext(),AccueilRestau.class);
							        			intent.putExtra("type", i);
					        	            intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("url", "cat_Resto.xml");
							        			finish();
							        			break;
							        			}
						            		else if(temp.get(position).get(KEY_XML).equals("avoir_avoir.xml")){
							        			// Records from avoir_avoir.xml open AvoirView with
							        			// the same extras as NewsView minus startEvent and
							        			// endEvent, and this screen then finishes.
							        			intent = new Intent(getBaseContext(),AvoirView.class);
							        			intent.putExtra("type", i);
				        	                intent.putExtra("list", platsList3);
				        	                intent.putExtra("name", platsList3.get(i).get("name"));
				        	                intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
							        			intent.putExtra("date", platsList3.get(i).get("date"));
							        			intent.putExtra("heure", platsList3.get(i).get("heure"));
							        			intent.putExtra("mail", platsList3.get(i).get("mail"));
							        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
							        			intent.putExtra("infos", platsList3.get(i).get("infos"));
							        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
							        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
							        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
							        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
												intent.putExtra("infos6", platsList3.get(i).get("infos6"));
							        			intent.putExtra("tel", platsList3.get(i).get("tel"));
							        			intent.putExtra("url", "avoir_avoir.xml");
							        			finish();
							        			break;
							        			}
							        		else if(temp.get(position).get(KEY_XML).equals("cat_Resto.xml")){
							        			intent = new Intent(getBaseContext(),AccueilRestau.class);
							        			intent.putExtra("type", i);
							        			intent.putExtra("list", platsList3);
					        	                intent.putExtra("name", platsList3.get(i).get("name"));
					        	                intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("url", "cat_Resto.xml");
							        			finish();
							        			break;
							        			}
						            		else if(temp.get(position).get(KEY_XML).equals("test_pratiques.xml")){
						    					// The practical-info screen is opened here with no
						    					// extras.
						    					intent = new Intent(getBaseContext(),AccueilPratique.class);
						    					finish();
						    					break;
						    					}
						            		else if(temp.get(position).get(KEY_XML).equals("test_reseauxsoc.xml")){
						    					// Records from test_reseauxsoc.xml open
						    					// AccueilReseaux with url set to cat_reseauxsoc.xml,
						    					// not to the matched file or record.
						    					intent = new Intent(getBaseContext(),AccueilReseaux.class);
						    					intent.putExtra("url", "cat_reseauxsoc.xml");
						    					finish();
						    					break;
						    					}
						                	else if(temp.get(position).get(KEY_XML).equals("cat_Resto.xml")){
							        			intent = new Intent(getBaseContext(),AccueilRestau.class);
							        			intent.putExtra("type", i);
							        			intent.putExtra("list", platsList3);
					        	                intent.putExtra("name", platsList3.get(i).get("name"));
					        	                intent.putExtra("description", platsList3.get(i).get("description"));
							        			intent.putExtra("url", "cat_Resto.xml");
							        			finish();
							        			break;
							        			}
					        }
							// intent is the field set by whichever branch matched in the loop
							// above; with no matching record, nothing opens.
							if (intent != null) startActivity(intent);
						            
				       }
					});
				}
				else{
					Toast.makeText(rechercheActivity.this, "Aucun résultat", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		// At first the list shows every index entry, and this listener indexes platsList2; both
		// stay until a search with results replaces them.
		adapter2 = new LazyAdapter3(rechercheActivity.this, platsList2);				
		maListViewPerso.setAdapter(adapter2);
		// Runs the same steps as the search result listener, but takes the tapped entry from
		// platsList2.
		maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	        
	       
		@Override
	       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				       
					// création d'un parseur DOM XML
							XMLParser parser = new XMLParser();
							NodeList liste=null;
							
							try
					      { 
					         // Loads the category file named by the tapped index entry's xml
					         // value.
					         InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, platsList2.get(position).get("xml"))));    
					         XPathFactory fabrique = XPathFactory.newInstance();
					         XPath xpath = fabrique.newXPath();
					         XPathExpression expr = xpath.compile("//item");
					         liste = (NodeList) expr.evaluate(is, XPathConstants.NODESET);
					      }
					      catch(XPathExpressionException xpee)
					      {xpee.printStackTrace();
					      }
							// Only the records of this entry's file, and no intent of an earlier click.
							platsList3.clear();
							intent = null;
							// Same record maps as in the search listener: platsList3 index i is
							// the record's position in the file.
							for(int i = 0; liste != null && i < liste.getLength();i++)
					        {
					        
					             HashMap<String, String> map = new HashMap<String, String>();
					             Element e = (Element) liste.item(i);
					            
					             map.put("id", parser.getValue(e, KEY_ID));
					             map.put("adresse", parser.getValue(e, "adresse"));
					             map.put("horaires", parser.getValue(e, "horaires"));
					             map.put("horaires_we", parser.getValue(e, "horaires_we"));
					             map.put("mail", parser.getValue(e, "mail"));
					             map.put("siteweb", parser.getValue(e, "siteweb"));
					             map.put("date", parser.getValue(e, "date"));
					             map.put("heure", parser.getValue(e, "heure"));
					             map.put("startEvent", parser.getValue(e, "startEvent"));
					             map.put("endEvent", parser.getValue(e, "endEvent"));
					             map.put("infos", parser.getValue(e, "infos"));
					             map.put("infos2", parser.getValue(e, "infos2"));
					             map.put("infos3", parser.getValue(e, "infos3"));
					             map.put("infos4", parser.getValue(e, "infos4"));
					             map.put("infos5", parser.getValue(e, "infos5"));
					             map.put("infos6", parser.getValue(e, "infos6"));
					             map.put("tarif_semaine", parser.getValue(e, "tarif_semaine"));
					             map.put("tarif_we", parser.getValue(e, "tarif_we"));
					             map.put("tel", parser.getValue(e, "tel"));
					             map.put("name", parser.getValue(e, "name"));
					             map.put("description", parser.getValue(e, "description"));
					             map.put("image", parser.getValue(e, "image"));
					             map.put("img1", parser.getValue(e, "img1"));
					             map.put("image2", parser.getValue(e, "image2"));
								 map.put("image3", parser.getValue(e, "image3"));
					             map.put("img2", parser.getValue(e, "img2"));
					             map.put("img3", parser.getValue(e, "img3"));
					             map.put("img4", parser.getValue(e, "img4"));
					             map.put("img5", parser.getValue(e, "img5"));
					             map.put("img6", parser.getValue(e, "img6"));
					             map.put("img7", parser.getValue(e, "img7"));
					             map.put("img8", parser.getValue(e, "img8"));
					             map.put("img9", parser.getValue(e, "img9"));
					             platsList3.add(map); 
					             
					        }
							
							for(int i = 0; i < platsList3.size();i++)
					        {
					             // Same exact name test and brace-less chain as in the search
					             // listener. In this chain a match in cat_Resto.xml opens
					             // AccueilRestau with type, list, name and description but sets no
					             // url extra.
					             if(platsList3.get(i).get("name").equals(platsList2.get(position).get(KEY_TEXT))) //test si l'item est existant
					            		 
					            		if(platsList2.get(position).get(KEY_XML).equals("resto_francais.xml") 
					            				||platsList2.get(position).get(KEY_XML).equals("resto_italien.xml")||platsList2.get(position).get(KEY_XML).equals("resto_americain.xml")
				            				|| platsList2.get(position).get(KEY_XML).equals("resto_brasseries.xml") || platsList2.get(position).get(KEY_XML).equals("resto_salonthe.xml") || platsList2.get(position).get(KEY_XML).equals("resto_breton.xml")
				            				|| platsList2.get(position).get(KEY_XML).equals("resto_chinois.xml") || platsList2.get(position).get(KEY_XML).equals("resto_japonais.xml")|| platsList2.get(position).get(KEY_XML).equals("resto_turque.xml")
				            				|| platsList2.get(position).get(KEY_XML).equals("resto_marocain.xml") || platsList2.get(position).get(KEY_XML).equals("resto_indien.xml") || platsList2.get(position).get(KEY_XML).equals("resto_autre.xml")
				            				|| platsList2.get(position).get(KEY_XML).equals("gites_environs.xml") || platsList2.get(position).get(KEY_XML).equals("gites_poissy.xml") || platsList2.get(position).get(KEY_XML).equals("hotels_environs.xml") || platsList2.get(position).get(KEY_XML).equals("hotels_poissy.xml")){
					            			// Same ResultView extras as in the search listener,
					            			// including the literal "xml" as url.
					            			intent = new Intent(getBaseContext(),ResultView.class);
					            			intent.putExtra("type", i);
					        	            intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
					        	            intent.putExtra("adresse", platsList3.get(i).get("adresse"));
					        	            intent.putExtra("horaires", platsList3.get(i).get("horaires"));
					        	            intent.putExtra("horaires_we", platsList3.get(i).get("horaires_we"));
					        	            intent.putExtra("mail", platsList3.get(i).get("mail"));
					        	            intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
					        	            intent.putExtra("infos", platsList3.get(i).get("infos"));
					        	            intent.putExtra("tarif_semaine",platsList3.get(i).get("tarif_semaine"));
					        	            intent.putExtra("tarif_we", platsList3.get(i).get("tarif_we"));
					        	            intent.putExtra("tel", platsList3.get(i).get("tel"));
					        	            intent.putExtra("url", "xml");
					        	            finish();
					        	            break;
					        	            }
					            		else if(platsList2.get(position).get(KEY_XML).equals("cat_Resto.xml")){
						            			intent = new Intent(getBaseContext(),AccueilRestau.class);
						        				intent.putExtra("type", i);
						        				intent.putExtra("list", platsList3);
					        	            intent.putExtra("name", platsList3.get(i).get("name"));
					        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        				finish();
						        				break;
						        				}
					            		else if(platsList2.get(position).get(KEY_XML).equals("loisirs_loisirs.xml")){
						        			intent = new Intent(getBaseContext(),LoisirView.class);
						        			intent.putExtra("type", i);
				        	            intent.putExtra("list", platsList3);
				        	            intent.putExtra("name", platsList3.get(i).get("name"));
				        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
						        			intent.putExtra("mail", platsList3.get(i).get("mail"));
						        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
						        			intent.putExtra("infos", platsList3.get(i).get("infos"));
						        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
						        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
						        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
						        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
											intent.putExtra("infos6", platsList3.get(i).get("infos6"));
						        			intent.putExtra("tel", platsList3.get(i).get("tel"));
						        			intent.putExtra("url", "loisirs_loisirs.xml");
						        			finish();
						        			break;
						        			}
					            		else if(platsList2.get(position).get(KEY_XML).equals("cat_Resto.xml")){
						        			intent = new Intent(getBaseContext(),AccueilRestau.class);
						        			intent.putExtra("type", i);
				        	            intent.putExtra("list", platsList3);
				        	            intent.putExtra("name", platsList3.get(i).get("name"));
				        	            intent.putExtra("description", platsList3.get(i).get("description"));	        			
						        			finish();
						        			break;
						        			}
					            		else if(platsList2.get(position).get(KEY_XML).equals("actus_actus.xml")){
						        			// As in the search listener, NewsView is opened
						        			// without finish(), so this screen remains beneath it.
						        			intent = new Intent(getBaseContext(),NewsView.class);
						        			intent.putExtra("type", i);
				        	            intent.putExtra("list", platsList3);
				        	            intent.putExtra("name", platsList3.get(i).get("name"));
				        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
						        			intent.putExtra("date", platsList3.get(i).get("date"));
						        			intent.putExtra("heure", platsList3.get(i).get("heure"));
						        			intent.putExtra("startEvent", platsList3.get(i).get("startEvent"));
						        			intent.putExtra("endEvent", platsList3.get(i).get("endEvent"));
						        			intent.putExtra("mail", platsList3.get(i).get("mail"));
						        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
						        			intent.putExtra("infos", platsList3.get(i).get("infos"));
						        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
						        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
						        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
						        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
											intent.putExtra("infos6", platsList3.get(i).get("infos6"));
						        			intent.putExtra("tel", platsList3.get(i).get("tel"));
						        			intent.putExtra("url", "actus_actus.xml");
						        			break;
						        			}
					            		else if(platsList2.get(position).get(KEY_XML).equals("cat_Resto.xml")){
						        			intent = new Intent(getBaseContext(),AccueilRestau.class);
						        			intent.putExtra("type", i);
				        	            intent.putExtra("list", platsList3);
				        	            intent.putExtra("name", platsList3.get(i).get("name"));
				        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        			finish();
						        			break;
						        			}
					            		else if(platsList2.get(position).get(KEY_XML).equals("avoir_avoir.xml")){
						        			intent = new Intent(getBaseContext(),AvoirView.class);
						        			intent.putExtra("type", i);
			        	                	intent.putExtra("list", platsList3);
			        	                	intent.putExtra("name", platsList3.get(i).get("name"));
			        	                	intent.putExtra("description", platsList3.get(i).get("description"));
						        			intent.putExtra("adresse", platsList3.get(i).get("adresse"));
						        			intent.putExtra("date", platsList3.get(i).get("date"));
						        			intent.putExtra("heure", platsList3.get(i).get("heure"));
						        			intent.putExtra("mail", platsList3.get(i).get("mail"));
						        			intent.putExtra("siteweb", platsList3.get(i).get("siteweb"));
						        			intent.putExtra("infos", platsList3.get(i).get("infos"));
						        			intent.putExtra("infos2", platsList3.get(i).get("infos2"));
						        			intent.putExtra("infos3", platsList3.get(i).get("infos3"));
						        			intent.putExtra("infos4", platsList3.get(i).get("infos4"));
						        			intent.putExtra("infos5", platsList3.get(i).get("infos5"));
											intent.putExtra("infos6", platsList3.get(i).get("infos6"));
						        			intent.putExtra("tel", platsList3.get(i).get("tel"));
						        			intent.putExtra("url", "avoir_avoir.xml");
						        			finish();
						        			break;
						        			}
						        		else if(platsList2.get(position).get(KEY_XML).equals("test_pratiques.xml")){
							        			// Opens AccueilPratique with no extras; the matched
							        			// record only decides that this screen opens.
							        			intent = new Intent(getBaseContext(),AccueilPratique.class);
							        			finish();
							        			break;
							        			}
								        	else if(platsList2.get(position).get(KEY_XML).equals("test_reseauxsoc.xml")){
								    			// AccueilReseaux gets the fixed cat_reseauxsoc.xml
								    			// url.
								    			intent = new Intent(getBaseContext(),AccueilReseaux.class);
								    			intent.putExtra("url", "cat_reseauxsoc.xml");
								    			finish();
								    			break;
								    			}
					            		else if(platsList2.get(position).get(KEY_XML).equals("cat_Resto.xml")){
						        			intent = new Intent(getBaseContext(),AccueilRestau.class);
						        			intent.putExtra("type", i);
				        	            intent.putExtra("list", platsList3);
				        	            intent.putExtra("name", platsList3.get(i).get("name"));
				        	            intent.putExtra("description", platsList3.get(i).get("description"));
						        			finish();
						        			break;
						        			}
					        }
							// Starts the detail screen chosen above for the clicked index entry, if a record matched.
							if (intent != null) startActivity(intent);
		            
		       }
	});
		
		
		
		}
	
	/**
	 * Handles action-bar taps and returns true for every item, ids that fall to default included,
	 * so each one counts as consumed and the superclass handler never runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // handle ActionBar presses
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// Up starts a new MainActivity and closes this screen, instead of returning to
	    	// whatever started it.
	    	Intent intent = new Intent(this, MainActivity.class);
	        startActivity(intent);
	        finish();
	        break;
	    case R.id.actionshare:
	    	// Share sends plain text with a subject and body from string resources; createChooser
	    	// asks the user to pick an app, under the title from string p11.
	    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.submail));
            shareIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            getResources().getString(R.string.contmail));
            startActivity(Intent.createChooser(shareIntent,
                            getResources().getString(R.string.p11)));
        break;
		case R.id.actiongps:
			if(R.id.actiongps==item.getItemId()) { 
				String name = "Place de la République, 78300 Poissy";
				// A geo URI with 0,0 and a q parameter asks a maps app to search for the fixed
				// place name.
				Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + name)); 
				startActivity(intent2);
			} 
	        break;
	    default:
	        break;
	    }
	 
	    return true;
	} 
	
	@Override
	public void onBackPressed() {
		
		// Back does the same as the home button, starting MainActivity and then finishing, instead
		// of the default behaviour of only finishing this screen.
		Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
	
	@Override
	protected void onResume(){
	    super.onResume();
	    // Runs on every resume, not only the first, so each return to this screen calls
	    // trackScreenView with "Recherche" again.
	    MyApplication.getInstance().trackScreenView("Recherche");
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
