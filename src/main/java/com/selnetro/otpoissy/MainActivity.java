/*
 * Home screen: a ViewFlipper header rotates every five seconds, and nine image buttons open the
 * section screens through chiffreClick. At creation it checks connectivity and the server settings
 * from CommonUtilities; only when both pass does it wire the buttons and, unless a stored
 * preference says otherwise, show a dialog offering to enable notifications. Accepting that dialog
 * hands fixed name and email values to ActiverNotifActivity and closes this screen. The action bar
 * menu shares a text or opens a map search, and the back key asks for confirmation through a
 * second dialog whose buttons this activity handles itself.
 */
package com.selnetro.otpoissy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selnetro.otpoissy.avoir.AccueilAvoir;
import com.selnetro.otpoissy.loisir.AccueilLoisir;
import com.selnetro.otpoissy.meteo.MeteoActivity;
import com.selnetro.otpoissy.pratique.AccueilPratique;
import com.selnetro.otpoissy.recherche.rechercheActivity;
import com.selnetro.otpoissy.reseauxsoc.AccueilReseaux;
import com.selnetro.otpoissy.restau.AccueilRestau;
import com.selnetro.otpoissy.sejour.AccueilSejour;
import com.allevan.MyApplication;

/**
 * Implements OnClickListener only for the two buttons of the back-key dialog; every other button
 * gets its own anonymous listener.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener{

	//keys for event
        public static final String START_EVENT = "startEvent";
        public static final String END_EVENT = "endEvent";
        
	/**
	 * Preferences file holding the "skipMessage" flag that onCreate reads and both opt-in buttons
	 * write.
	 */
	public static final String PREFS_NAME = "MyPrefsFile1";
	
	//Key
	public static final String KEY_ITEM = "item";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_THUMB_URL = "image";
    public static final String KEY_THUMB_URL_3 = "image3";
    public static final String KEY_THUMB_URL_2 = "image2";
    public static final String KEY_THUMB_URL1 = "img1";
    public static final String KEY_THUMB_URL2 = "img2";
    public static final String KEY_THUMB_URL3 = "img3";
    public static final String KEY_THUMB_URL4 = "img4";
    public static final String KEY_THUMB_URL5 = "img5";
    public static final String KEY_THUMB_URL6 = "img6";
    public static final String KEY_THUMB_URL7 = "img7";
    public static final String KEY_THUMB_URL8 = "img8";
    public static final String KEY_THUMB_URL9 = "img9";
    public static final String KEY_DESC = "description";
    public static final String KEY_HOR = "horaires";
    public static final String KEY_HORSAM = "horsam";
    public static final String KEY_HOR_W = "horaires_we";
    public static final String KEY_TARIF = "tarif_semaine";
    public static final String KEY_TARIF_W = "tarif_we";
    public static final String KEY_TARIF_M = "tarif_mois";
    public static final String KEY_INFO = "infos";
    public static final String KEY_INFO2 = "infos2";
    public static final String KEY_INFO3 = "infos3";
    public static final String KEY_INFO4 = "infos4";
    public static final String KEY_INFO5 = "infos5";
    public static final String KEY_INFO6 = "infos6";
    public static final String KEY_TEL = "tel";
    public static final String KEY_MAIL = "mail";
    public static final String KEY_WEB = "siteweb";
    public static final String KEY_ADR = "adresse";
    public static final String KEY_RES = "adreseau";
    
    public static final String KEY_DATE = "date";
	public static final String KEY_HEUR = "heure";
	
	public static final String KEY_NOM = "nom";
	
	public static final String KEY_WEB1 = "web";
	public static final String KEY_HOR1 = "hor";
	
	/**
	 * Static, so one flipper reference is shared by every instance of this class; initView2
	 * reassigns it on each onCreate.
	 */
	static ViewFlipper mViewFlipper;
    private ActionBar mActionBar;
    private Context mContext;

    private Animation.AnimationListener mAnimationListener;
    /**
     * Notification opt-in dialog, built in onCreate and dismissed by either of its buttons.
     */
    private Dialog adb;
    /**
     * Exit confirmation dialog, rebuilt on every back press and dismissed in onClick.
     */
    private Dialog dialog5;
	public CheckBox dontShowAgain;
	TextView activity;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();

	Button btnSearch;
	Button btnCancel;
	

	Button btnoui;
	Button btnnon;
    
	
	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton button4;
	ImageButton button5;
	ImageButton button6;
	ImageButton button7;
	ImageButton button8;
	ImageButton button9;
	
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actionmenu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//ActionBar
	    mActionBar = getSupportActionBar();
        mActionBar.setIcon(R.drawable.logo_blanc2);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
	    mActionBar.setCustomView(R.layout.actionbarhome);
	    mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    mActionBar.setHomeButtonEnabled(true);
	    mActionBar.setDisplayShowTitleEnabled(false);
	    mActionBar.setDisplayShowCustomEnabled(true);
	    
	    
	    // initView2 must run before startFlipping, because it is what assigns mViewFlipper.
	    initView2();
        

        
        mViewFlipper.startFlipping();
        // Each child stays 5000 ms, five seconds, before the next one slides in.
        mViewFlipper.setFlipInterval(5000);
		
		
		
		((TextView)findViewById(R.id.activity)).setText("Office de Tourisme");
		
	  //Config
		
		
		//internet
				cd = new ConnectionDetector(getApplicationContext());
			    // All the setup below, including the tile listeners, runs only when
			    // ConnectionDetector reports a connection; otherwise an alert is shown and the
			    // nine buttons get no listeners.
			    Boolean isInternetPresent = cd.isConnectingToInternet();
			    if (isInternetPresent) {
			    	// URL and sender id must both be non-null and non-empty; the null checks come
			    	// first, so length() is never called on null.
			    	if(CommonUtilities.SERVER_URL != null && CommonUtilities.SENDER_ID != null && CommonUtilities.SERVER_URL.length() != 0 && CommonUtilities.SENDER_ID.length() != 0 ){
        		
        		// Translucent theme with no title, so only the checkbox layout shows over the home
        		// screen.
        		adb = new Dialog(MainActivity.this,
						 android.R.style.Theme_Translucent);
        		adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		adb.setContentView(R.layout.checkbox);
			
        		dontShowAgain = (CheckBox) adb.findViewById(R.id.skip);
				btnoui = (Button) adb.findViewById(R.id.btnoui);
				btnnon = (Button) adb.findViewById(R.id.btnnon);
				
				btnoui.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting stores "checked" whether or not the box is ticked, so the
						// opt-in dialog does not reappear after a yes.
						String checkBoxResult = "checked";
						if (dontShowAgain.isChecked())
							checkBoxResult = "checked";
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
						SharedPreferences.Editor editor = settings.edit();
						
						editor.putString("skipMessage", checkBoxResult);
						
						// Commit the edits!
						editor.commit();
					
						// Fixed non-empty values, so the check below passes and
						// ActiverNotifActivity is started.
						String name  = "Poissy";
						String email = "notifications@mail.example";
						
						
						// Check if user filled the form
						if(name.trim().length() > 0 && email.trim().length() > 0){
							Intent i = new Intent(getApplicationContext(), ActiverNotifActivity.class);
							i.putExtra("name", name);
			    			i.putExtra("email", email);
			    			startActivity(i);			    			
			    			adb.dismiss();
			    			// Finishing the home screen means the back key in ActiverNotifActivity
			    			// does not return here.
			    			finish();
			    		
			    		}
			    		else
			    		{
			    			// user doesn't filled that data			
			    			alert.showAlertDialog(MainActivity.this, "Erreur !", "Veuillez entrer un nom et une adresse Email.", false);
			    		}
						
					}
				});
				btnnon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Declining stores "checked" only when the box is ticked; otherwise "NOT
						// checked" brings the dialog back on the next launch.
						String checkBoxResult = "NOT checked";
						if (dontShowAgain.isChecked())
							checkBoxResult = "checked";

							
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("skipMessage", checkBoxResult);
						                                
						// Commit the edits!
						editor.commit();
						adb.dismiss();
					}
				});
				// get prefs
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				// A missing preference defaults to "NOT checked", so a first launch shows the
				// dialog, as does any value other than "checked".
				String skipMessage = settings.getString("skipMessage", "NOT checked"); 
				if (!skipMessage.equals("checked"))
					adb.show();
			    
			    super.onResume();
				
				button1 = (ImageButton)findViewById(R.id.button1);
				button2  = (ImageButton)findViewById(R.id.button2);
				button3  = (ImageButton)findViewById(R.id.button3);
				button4  = (ImageButton)findViewById(R.id.button4);
				button5  = (ImageButton)findViewById(R.id.button5);
				button6  = (ImageButton)findViewById(R.id.button6);
				button7  = (ImageButton)findViewById(R.id.button7);
				button8  = (ImageButton)findViewById(R.id.button8);
				button9  = (ImageButton)findViewById(R.id.button9);
				
				// Each tile passes its position, 1 to 9, to chiffreClick, which picks the screen.
				button1.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(1);
					
					}
			   
				});
				button2.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(2);
					
					}
			   
				});
				button3.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(3);
					
					}
			   
				});
				button4.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(4);
					
					}
			   
				});
				button5.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(5);
					
					}
			   
				});
				button6.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(6);
					
					}
			   
				});
				button7.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(7);
					
					}
			   
				});
				button8.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(8);
					
					}
			   
				});
				button9.setOnClickListener(new View.OnClickListener() { 
	           	 
					@Override
					public void onClick(View v) {
					
					chiffreClick(9);
					
					}
			   
				});
				
				}
					else
			    {
			    	// invalid server configuration
			    	alert.showAlertDialog(MainActivity.this, "Erreur de config!", "Votre ID n'est pas valide. Veuillez contacter le support technique", false);
			    	
			    }
				
			    }
				else
			    {
			    	// no internet connection
			    	alert.showAlertDialog(MainActivity.this, "Connection Internet", "Veuillez connecter votre téléphone à internet", false);
			    	
			    }
		
	
	}
	
	/**
	 * Maps each tile number from 1 to 9 to one activity; for example 4 starts AccueilRestau with
	 * url "cat_resto.xml". Most targets get an XML file name in the "url" extra, while 6 and 7 get
	 * none. Every match finishes this activity after starting the target, and a number outside 1
	 * to 9 does nothing.
	 */
	public void chiffreClick(int choice){
		
		if (choice == 1){
		 
			 Intent i = new Intent(MainActivity.this, NewsActivity.class);
			 
			 i.putExtra("url", "actus_actus.xml");
		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 2){
		 
			 Intent i = new Intent(MainActivity.this, AccueilAvoir.class);
			 
			 i.putExtra("url", "avoir_avoir.xml");		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 3){
		 
			 Intent i = new Intent(MainActivity.this, AccueilLoisir.class);
			 
			 i.putExtra("url", "loisirs_loisirs.xml");		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 4){
		 
			 Intent i = new Intent(MainActivity.this, AccueilRestau.class);
			 
			 i.putExtra("url", "cat_resto.xml");		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 5){
		 
			 Intent i = new Intent(MainActivity.this, AccueilSejour.class);
			 
			 i.putExtra("url", "cat_hotels.xml");		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 6){
		 
			 Intent i = new Intent(MainActivity.this, AccueilPratique.class);
			 
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 7){
		 
			 Intent i = new Intent(MainActivity.this, MeteoActivity.class);
			 
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 8){
		 
			 Intent i = new Intent(MainActivity.this, AccueilReseaux.class);
			 
			 i.putExtra("url", "cat_reseauxsoc.xml");		  
			 startActivity(i);
			 finish();
		
		}
		
		if (choice == 9){
		 
			 Intent i = new Intent(MainActivity.this, rechercheActivity.class);
			 
			 i.putExtra("url", "dico.xml");		  
			 startActivity(i);
			 finish();
		
		}
	

	}
	
	/**
	 * Returns true only when an active network exists and its state equals CONNECTED; with no
	 * active network, or one still connecting, it returns false.
	 */
	public final boolean isInternetOn(Context context) {
		 
	    ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    // ARE WE CONNECTED TO THE NET
	 
	    NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
	    if (activeNetwork != null) {
	        State network = activeNetwork.getState();
	        if (network.compareTo(State.CONNECTED) == 0) {
	           
	            
	            return true;
	        }
	    }
	 
	    return false;
	 
	}

	/**
	 * Every item, handled or not, is reported as consumed by returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.actionshare:
			
			// Subject and text come from string resources; the chooser lets the user pick the
			// receiving app each time.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	        sharingIntent.setType("text/plain");
	        String shareBody = getResources().getString(R.string.contmail);
	        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
	        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.p11)));
			
			break;
		case R.id.actiongps:
			
			String uri = "1 Place Exemple, 00000 Exempleville";	
            // A geo URI with coordinates 0,0 and a q parameter asks a maps app to search for the
            // given address rather than show a point.
            Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, 
                   Uri.parse("geo:0,0?q=" + uri));  
       startActivity(geoIntent);
		  
			break;
		
			
		default:
			break;
		}
	    
		return true;
	}
	

	/**
	 * Replaces the default back behaviour without calling super, so the activity stays open until
	 * the user confirms in the dialog.
	 */
	@Override
	public void onBackPressed()
	{  
		dialog5 = new Dialog(MainActivity.this,
				 android.R.style.Theme_Translucent);
		
		dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelable, so the back key closes only the dialog and keeps the home screen.
		dialog5.setCancelable(true);

		dialog5.setContentView(R.layout.prompt1);
		
		btnSearch = (Button) dialog5.findViewById(R.id.btnsearch);
		btnCancel = (Button) dialog5.findViewById(R.id.btncancel);
		
		// Both buttons report to this activity's onClick, which tells them apart by view id.
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		dialog5.show();
					
			
	
	} 

	@Override
	public void onClick(View v) {
		// btncancel confirms leaving by dismissing the dialog and finishing the activity;
		// btnsearch only dismisses, keeping the user here.
		switch (v.getId()) {
		case R.id.btncancel:
			
			dialog5.dismiss();
			finish();
			
			break;
		case R.id.btnsearch:
			
			dialog5.dismiss();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Assigns the static flipper and its slide-in and slide-out animations, then advances one
	 * child with showNext before onCreate starts automatic flipping.
	 */
	private void initView2() {
        mContext = this;

        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.in_from_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.out_to_left));
        mViewFlipper.showNext();

        mAnimationListener = new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };
    }
      

	/**
	 * Passes the screen name "Accueil" to MyApplication's trackScreenView on every resume,
	 * including the first one after onCreate.
	 */
	@Override
    protected void onResume() {
        super.onResume();

       MyApplication.getInstance().trackScreenView("Accueil");
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
               
    }
	
	
	
	

}
