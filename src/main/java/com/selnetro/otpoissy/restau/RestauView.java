/*
 * Shows one restaurant's details from the launching intent's extras, with "nc" in a label whenever
 * its value is missing or empty, and loads ten images through two loaders while a progress bar is
 * shown. The intent must carry the "url", "list" and "type" extras plus the text extras read in
 * onCreate, and "type" is the index of the map in "list" that supplies the image addresses. Taps
 * on the phone and web labels, and the i1 to i4 ids passed to onDispatchClick, start call,
 * browser, mail, map and share intents built from those same extras. Back and the home button both
 * start ListeResto with the saved "url" value and finish this screen. Three dialogs are built in
 * onCreate and dismissed in onDestroy, and a stored preference decides whether the third one is
 * shown.
 */
package com.selnetro.otpoissy.restau;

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
import android.view.MenuInflater;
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
public class RestauView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener {
	
    /**
     * Set from the "url" extra in onCreate. Because it is static, all instances share the last
     * value, and it is passed back to ListeResto when the user leaves.
     */
    static String XML;
    
	Intent intent;
	
	String nc;
	
	/**
	 * True while the detail labels are at 30 dip. The size checkbox flips it, and because it
	 * starts false the first tap enlarges the text.
	 */
	boolean size = false;

    /**
     * These keys hold the same names as the string extras that onCreate reads from the intent.
     */
    static final String KEY_NAME = "name";
    static final String KEY_HOR = "horaires"; 
    static final String KEY_HOR_W = "horaires_we"; 
    static final String KEY_ADR = "adresse"; 
    static final String KEY_INFO = "infos"; 
    static final String KEY_DESC = "description"; 
    static final String KEY_TEL = "tel";
    static final String KEY_MAIL = "mail";
    static final String KEY_TARIF_W = "tarif_we";
    static final String KEY_TARIF = "tarif_semaine";
    static final String KEY_WEB = "siteweb";
    
    /**
     * Preference file that holds only the skipMessage flag for the prompt dialog.
     */
    public static final String PREFS_NAME2 = "MyPrefsFile2";

    TextView lblName;
    TextView lblhor;
    TextView lblhorw;
    TextView lblAdr;
    TextView lblInfo;
    TextView lbltel;
    TextView lblmail;
    TextView lbltarifw;
    TextView lbltarif;
    TextView lbldesc;
    TextView lblweb;
    
    private Dialog dialog;
    private Dialog dialog1;
    private Dialog dialog2;
    
    public CheckBox dontShowAgain;
    
    LinearLayout leginfo;
    
    URL url;
    public ImageLoader imageLoader;
    public ImageLoaderPaie imageLoader1;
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
    
    ProgressBar prog;
    ImageButton btnz;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    CheckBox btns;
    ActionBar mActionBar;
    
    /**
     * List from the "list" extra. onCreate indexes it with "type", and several handlers read it
     * again from the same intent.
     */
    private ArrayList<HashMap<String, String>> data;
	
    MotionEvent event;
    
    /**
     * onCreate posts this ten times, each with a 2000 ms delay. Each run hides the progress bar
     * and shows all ten image views, so the first run does the work and the later runs set the
     * same state again. It cannot run before onCreate has assigned imView1 to imView9, because the
     * posts only run on the main thread after onCreate returns.
     */
    Runnable r = new Runnable(){
		public void run() {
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
	
    private ActionBarView4 mActionBar4;
	
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			// Fills the options menu from actionmenu2 before the default handling adds its own
			// items.
			inflater.inflate(R.menu.actionmenu2, menu);
			return super.onCreateOptionsMenu(menu);
			}
			
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restauview);
		
		 // Translucent full-screen dialog showing prompt3. Either legend layout opens it, and a
		 // tap on its "test" layout closes it.
		 dialog = new Dialog(RestauView.this,android.R.style.Theme_Translucent);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setCancelable(true);
		 dialog.setContentView(R.layout.prompt3);
		    
	     // Plain dialog showing prompt2. It is opened by button7 and closed by a tap on its test1
	     // table.
	     dialog1 = new Dialog(RestauView.this);
		 dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog1.setCancelable(true);
		 dialog1.setContentView(R.layout.prompt2);
		 
		 mActionBar = getSupportActionBar();
		 mActionBar.setLogo(getResources().getDrawable(R.drawable.logo_blanc2));
		 mActionBar.setCustomView(R.layout.action_bar_home_split);

		 mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		 mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		 // Home-as-up makes the logo send android.R.id.home, which onOptionsItemSelected turns
		 // into a return to ListeResto.
		 mActionBar.setDisplayHomeAsUpEnabled(true);
		 mActionBar.setHomeButtonEnabled(true);
		 mActionBar.setDisplayShowTitleEnabled(false);
		 mActionBar.setDisplayShowCustomEnabled(true);
		 
		 mActionBar4 = (ActionBarView4)findViewById(R.id.actionbar4);
		 // Item taps on the custom action bar come back to onDispatchClick through this listener.
		 mActionBar4.setOnDispatchClickListener(this);
		 if (Build.VERSION.SDK_INT > 9) {
		 // Above API 9, the thread policy is replaced with one that permits everything, so
		 // main-thread disk or network work triggers no StrictMode penalty.
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		  }
		 
		 // Matches the text that onCreate puts in the web label, so Linkify links exactly that
		 // text. The unescaped dot matches any character.
		 Pattern pattern = Pattern.compile("Consultez notre site web.");
		 
			dialog2 = new Dialog(RestauView.this);
		    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog2.setContentView(R.layout.prompt);
		    dontShowAgain = (CheckBox) dialog2.findViewById(R.id.skip);
		    Button btnnon = (Button) dialog2.findViewById (R.id.btnnon);
		    btnnon.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Saves "checked" or "NOT checked" under skipMessage. Only this button writes
			    	// the value, so a dialog closed with back keeps the previously stored value.
			    	String checkBoxResult = "NOT checked";
			        if (dontShowAgain.isChecked())
			            checkBoxResult = "checked";
			          // save the data
			            SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
			            SharedPreferences.Editor editor = settings.edit();
			            editor.putString("skipMessage", checkBoxResult);
			            // Commit the edits!
			            editor.commit();
			            dialog2.dismiss();
			        }
			    });
	    
			// Read the data if any
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
			    // The default "NOT checked" makes the prompt appear on first launch, and it
			    // appears until the user ticks the skip box and presses this button.
			    String skipMessage = settings.getString("skipMessage", "NOT checked");
			    if (!skipMessage.equals("checked")) {
			      dialog2.show();
			    }
		 
	    // Récupération de l'url
	     XML = (String) getIntent().getExtras().get("url");    	
		 // Construction de l'URL valide
		 try {
			// Appends the extra to a fixed base address. A MalformedURLException only prints its
			// trace and leaves url unassigned.
			url = new URL("http://android.example/office/interface/"+XML);
		 } catch (MalformedURLException e) {
			e.printStackTrace();
		 }
		 
		 Intent in = getIntent();
		 // Unchecked cast of the serializable "list" extra. A value of another type fails here
		 // with a ClassCastException.
		 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
	     String name = in.getStringExtra("name");
	     String horaires = in.getStringExtra("horaires");
	     String horaires_we = in.getStringExtra("horaires_we");
	     String adresse = in.getStringExtra("adresse");
	     String infos = in.getStringExtra("infos");
	     String description = in.getStringExtra("description"); 
	     String tel = in.getStringExtra("tel");
	     String mail = in.getStringExtra("mail");
	     String tarif_we = in.getStringExtra("tarif_we");
	     String tarif_semaine = in.getStringExtra("tarif_semaine");
	     String siteweb = in.getStringExtra("siteweb");
	     lblAdr = (TextView)findViewById(R.id.adresse);
	     lblhor = (TextView)findViewById(R.id.hor);
	     lblhorw = (TextView)findViewById(R.id.horw);
	     lbltel = (TextView)findViewById(R.id.tel);
	     lbldesc = (TextView)findViewById(R.id.desc);
	     lblName = (TextView)findViewById(R.id.name_label);
	     lblInfo = (TextView)findViewById(R.id.info);
	     lblmail =  (TextView)findViewById(R.id.mail);
	     lbltarif =  (TextView)findViewById(R.id.tarif);
	     lbltarifw =  (TextView)findViewById(R.id.tarifw);
	     lblweb =  (TextView)findViewById(R.id.web);
	     leginfo = (LinearLayout)findViewById(R.id.leg);
	     prog = (ProgressBar)findViewById(R.id.imgload);
		
	     HashMap<String, String> song = new HashMap<String, String>();
	     // The "type" extra is unboxed as the list index, so a missing extra or an index outside
	     // the list throws before any label is filled.
	     song = data.get((Integer) getIntent().getExtras().get("type"));
		 
		// Création du imageLoader 
     imageLoader = new ImageLoader(getApplicationContext());
		
		 // Affect label Name
		 lblName.setText(name);
		 
		 TransformFilter mTransform = new TransformFilter() {
		        @Override
		        public String transformUrl(Matcher match, String url) {
		            return "Transformed!";
		        }
		    };
		    // Returning an empty string makes Linkify use its scheme argument as the whole target.
		    // With siteweb passed as that scheme, the link opens the site address itself.
		    TransformFilter externalLinkFilter = new TransformFilter() {
	               @Override
	               public String transformUrl(Matcher match, String url) {
	                   return ""; // remove the link
	               }
	          };
	          
	          // Each field below follows the same rule: null or empty shows "nc". The else branch
	          // catches every other value, because a string always equals itself.
	          if (siteweb == null || siteweb.equals(""))
	          {
				  lblweb.setText("nc");         
		      } 
	          else if (siteweb.equals(siteweb))
	          {
	        	  lblweb.setText("Consultez notre site web.");     
	        	  Linkify.addLinks(lblweb,pattern, siteweb, null, externalLinkFilter);
	          } 
	          
	          if (tarif_we == null || tarif_we.equals(""))
	          {
				  lbltarifw.setText("nc");         
		      } 
	          else if (tarif_we.equals(tarif_we))
	          {
	        	  // Weekend price gets a "Carte: " prefix, and the weekday price below gets
	        	  // "Menus: ". Only present values get a prefix; "nc" stays bare.
	        	  lbltarifw.setText("Carte: "+tarif_we);        
	          } 
	          
	          if (tarif_semaine == null || tarif_semaine.equals(""))
	          {
				  lbltarif.setText("nc");         
		      } 
	          else if (tarif_semaine.equals(tarif_semaine))
	          {
	        	  lbltarif.setText("Menus: "+tarif_semaine);       
	          } 
	          
	          if (mail == null || mail.equals(""))
	          {
				  lblmail.setText("nc");         
		      } 
	          else if (mail.equals(mail))
	          {
	        	  lblmail.setText(mail);           
	          } 
	          
	          if (tel == null || tel.equals(""))
	          {
				  lbltel.setText("nc");         
		      } 
	          else if (tel.equals(tel))
	          {
	        	  lbltel.setText(tel);           
	          } 
	          
	          if (description == null || description.equals(""))
	          {
	        	  lbldesc.setText("nc");         
		      } 
	          else if (description.equals(description))
	          {
	        	  lbldesc.setText(description);  
	          }  
	          
	          if (infos == null || infos.equals(""))
	          {
	        	  lblInfo.setText("nc");         
		      } 
	          else if (infos.equals(infos))
	          {
	        	  lblInfo.setText(infos);          
	          } 
	          
	          if (horaires_we == null || horaires_we.equals(""))
	          {
	        	  lblhorw.setText("nc");         
		      } 
	          else if (horaires_we.equals(horaires_we))
	          {
	        	  lblhorw.setText(horaires_we);                      
	          } 
	          
	          if (horaires == null || horaires.equals(""))
	          {
	        	  lblhor.setText("nc");         
		      } 
	          else if (horaires.equals(horaires))
	          { 
	        	  lblhor.setText(horaires);          
	          } 
	          
	          if (adresse == null || adresse.equals(""))
	          {
	        	  lblAdr.setText("nc");         
		      } 
	          else if (adresse.equals(adresse)) 
	          {
	        	  lblAdr.setText(adresse);           
	          } 

		 imView = (ImageView)findViewById(R.id.img);
	     imView.setVisibility(View.INVISIBLE);
	     // The main image and img1 use ImageLoader, and img2 to img9 use ImageLoaderPaie. Each
	     // view stays invisible until r runs, so partly loaded images are hidden behind the
	     // progress bar.
	     imageLoader.DisplayImage(song.get("image"), imView);
	     
	     Handler hand = new Handler();
        hand.postDelayed(r,2000);
        
         // Created before imView2, the first view it loads, and after the first post of r.
         imageLoader1 = new ImageLoaderPaie(getApplicationContext());

		 imView1 = (ImageView)findViewById(R.id.img1);
	     imView1.setVisibility(View.INVISIBLE);
	     imageLoader.DisplayImage(song.get("img1"), imView1);
	     
	     Handler hand1 = new Handler();
	     hand1.postDelayed(r,2000);

		 imView2 = (ImageView)findViewById(R.id.img2);
	     imView2.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img2"), imView2);
	     
	     Handler hand2 = new Handler();
	     hand2.postDelayed(r,2000); 

		 imView3 = (ImageView)findViewById(R.id.img3);
	     imView3.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img3"), imView3);
	     
	     Handler hand3 = new Handler();
	     hand3.postDelayed(r,2000);
	     
		 imView4 = (ImageView)findViewById(R.id.img4);
	     imView4.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img4"), imView4); 
   
	     Handler hand4 = new Handler();
	     hand4.postDelayed(r,2000);
 
		 imView5 = (ImageView)findViewById(R.id.img5);
	     imView5.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img5"), imView5);
	     
	     Handler hand5 = new Handler();
	     hand5.postDelayed(r,2000);
	     
		 imView6 = (ImageView)findViewById(R.id.img6);
	     imView6.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img6"), imView6);
	     
	     Handler hand6 = new Handler();
	     hand6.postDelayed(r,2000);
	   
		 imView7 = (ImageView)findViewById(R.id.img7);
	     imView7.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img7"), imView7);
	     
	     Handler hand7 = new Handler();
	     hand7.postDelayed(r,2000);
	     
		 imView8 = (ImageView)findViewById(R.id.img8);
	     imView8.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img8"), imView8);
	     
	     Handler hand8 = new Handler();
	     hand8.postDelayed(r,2000);

		 imView9 = (ImageView)findViewById(R.id.img9);
	     imView9.setVisibility(View.INVISIBLE);
	     imageLoader1.DisplayImage(song.get("img9"), imView9); 
	     
	     Handler hand9 = new Handler();
	     hand9.postDelayed(r,2000);
	     
	     btnz = (ImageButton)findViewById(R.id.button7);
		 btnz.setOnClickListener(new OnClickListener() {

		 public void onClick(View v) {					
			dialog1.show();
		    }
		    });
		 
		 TableLayout rl1 = (TableLayout)dialog1.findViewById(R.id.test1);
			rl1.setOnClickListener(new View.OnClickListener()  {

					@Override
				public void onClick(View v) {   
						dialog1.dismiss();
					}
			  });
		 
		 RelativeLayout rl = (RelativeLayout)dialog.findViewById(R.id.test);
			rl.setOnClickListener(new View.OnClickListener()  {

					@Override
				public void onClick(View v) {   
						dialog.dismiss();
					}
			  });
		 
		 lbltel = (TextView)findViewById(R.id.tel);
	     // Reads tel again from the intent rather than from the label, so the text shown on screen
	     // never decides the number that is dialled.
	     lbltel.setOnClickListener(new View.OnClickListener() {
	     public void onClick(View v) 
	     {

	    	 Intent in = getIntent();
	    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list"); 
         	 String tel = in.getStringExtra("tel");           
		     // A null, empty or "nc" number shows a toast and starts no call, like the i1 action.
		     if (tel == null || tel.equals("") || tel.equals("nc"))
		     {
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
		     }
             Intent callIntent = new Intent(Intent.ACTION_CALL);
             // The label gets the number just before the call. ACTION_CALL dials directly and
             // needs the CALL_PHONE permission.
             lbltel.setText(tel);
             callIntent.setData(Uri.parse("tel:"+tel));

                 startActivity(callIntent);
                
				}
	          });   
	     
	     lblweb = (TextView)findViewById(R.id.web);
	     lblweb.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) 
         {
		     // This siteweb is the onCreate local captured by the listener. A null, empty or "nc"
		     // value shows a toast and opens nothing.
		     if (siteweb == null || siteweb.equals(""))
		     {
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
			    } else if (siteweb.equals("nc"))  {
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
	 			}
	    	 Intent inSite = getIntent();
	    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
	     	 // Reads the address again from the intent. It is parsed as given, so its scheme
	     	 // decides which app handles ACTION_VIEW.
	     	 String siteweb = inSite.getStringExtra("siteweb");         
	     	intent = new Intent(Intent.ACTION_VIEW);
	     	intent.setData(Uri.parse(siteweb));
	        startActivity(intent);
			}
         });   
	    
	     leginfo = (LinearLayout)findViewById(R.id.leg);
	     leginfo.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {					
			 dialog.show();
		    }
		    });
	     
	     // The second legend layout opens the same dialog. After this line leginfo refers to leg2.
	     leginfo = (LinearLayout)findViewById(R.id.leg2);
	     leginfo.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {					
			dialog.show();
		    }
		    });
	     
	     btns = (CheckBox)findViewById(R.id.buttonSize);
	     btns.setOnClickListener(new OnClickListener(){
	     public void onClick(View v) {
	    	
	    	 // Switches all nine detail labels between 15 and 30 dip together. The name and mail
	    	 // labels keep their layout size.
	    	 if (size)
	    	 {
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
	    	 else
	    	 {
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
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch(item.getItemId()){
		// The up button sends the user back the same way as onBackPressed.
		case android.R.id.home:
			Intent intent = new Intent(this, ListeResto.class);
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
	    // always send to new activity 
	   	Intent intent = new Intent(this, ListeResto.class);
     	intent.putExtra("url", XML);
        startActivity(intent);
        finish();
	} 
	/**
	 * Dismisses all three dialogs so none of their windows outlives the activity. Each field was
	 * assigned in onCreate, which must run first.
	 */
	public void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		dialog1.dismiss();
		dialog2.dismiss();
	}
	
	@Override
	public void onDispatchClick(int id) {
		switch (id) {
		
		case R.id.i1:
			Intent in = getIntent();
	    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list"); 
         	 String tel = in.getStringExtra("tel");           

		     // "nc" returns early; null or empty falls to the final toast. Only other values start
		     // a call, and only they are written to the label, so its "nc" stays.
		     if (tel != null && tel.equals("nc"))
		     {
		    	 
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
			    } else if (tel != null && !tel.equals("")) {
			        	
			        if (tel.equals(tel)) {
			        lbltel.setText(tel);
			        // Reached only for values other than null, empty and "nc". The number goes
			        // into a tel: URI as given.
			        Intent callIntent = new Intent(Intent.ACTION_CALL);
		            callIntent.setData(Uri.parse("tel:"+tel));
			        startActivity(callIntent);
			        
			        }
			       
			     		
			    }else
			    	{
						Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();

				    	}   
				break;
			
		case R.id.i2:
			Intent inMail = getIntent();
	    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
	     	 String mail = inMail.getStringExtra("mail");         
		     // Same branching as i1: "nc" returns with a toast, null or empty fall through to the
		     // final toast, and only other values fill the label and open a mail chooser.
		     if (mail != null && mail.equals("nc"))
		     {
		    	 
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
			    } else if (mail != null && !mail.equals("")) {
			        if (mail.equals(mail)) {
			        	lblmail.setText(mail);
			     		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			        	emailIntent.setType("text/plain");
			        	String[] aEmailList = {mail};
			        	// EXTRA_EMAIL takes an array of recipients, here the single address. The
			        	// subject is fixed and the body is empty.
			        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList); 
			        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Suggestions");
			        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
			        	startActivity(Intent.createChooser(emailIntent,  "Envoyer un Mail..."));
			        }
			       
			     		
			    }else
			    	{
						Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();

				    	}   
				break;
		
		case R.id.i3:
				
				Intent inAdr = getIntent();
		    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list"); 
	         	String adresse = inAdr.getStringExtra("adresse");           
	         	// Same rule as the call case: "nc", null and empty show a toast and open no map.
	         	if (adresse == null || adresse.equals("") || adresse.equals("nc"))
	         	{
	 				Toast.makeText(getApplicationContext(), "Information non communiquée",Toast.LENGTH_LONG).show();
	 				return;
	         	}
	         	lblAdr.setText(adresse);
	         	Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, 
	         			Uri.parse("geo:0,0?q=" + Uri.encode(adresse))); 
	         	startActivity(intent2);
					break;
				
		case R.id.i4:
					
					Intent inShare = getIntent();
			    	 data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list"); 
		         	String adresse2 = inShare.getStringExtra("adresse"); 
		         	String name = inShare.getStringExtra("name");
		         	String description = inShare.getStringExtra("description");
		         	String tel2 = inShare.getStringExtra("tel");
		         	String siteweb = inShare.getStringExtra("siteweb"); 

		             // Builds the share text from five extras with no empty-value check. String
		             // concatenation writes a missing extra as the text null.
		             Intent shareIntent = new Intent(Intent.ACTION_SEND);   
		        	 shareIntent.setType("text/plain");   
		        	 String[] aEmailList = {description};
		        	 shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
		        	 shareIntent.putExtra(Intent.EXTRA_TEXT, "Je te recommande, à Poissy, le restaurant : "+name+"\n\n"+description +"\n\n"+"Adresse: "+adresse2+"\n\n"+"Tel: "+tel2+"\n\n"+"Site Web: "+siteweb) ;
			        // The chooser title comes from the p12 string resource.
			        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p12)));

		        	 
			        break;     
				
            default:
			break;
		}
	
}

/**
 * Each resume, including the first after onCreate, reports a screen view named after the "name"
 * extra.
 */
protected void onResume() {
	  super.onResume();
	  Intent intent = getIntent();
	  data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
	   	 
	  String name = intent.getStringExtra("name");
	  // A null name is passed on as null, because nothing here checks it.
	  MyApplication.getInstance().trackScreenView(name);

}


}
