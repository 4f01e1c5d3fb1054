/*
 * Shows the details of one entry handed over through Intent extras: text labels for address,
 * phone, site, description and six info fields, plus three images taken from the list entry chosen
 * by the "type" index. onCreate reads every extra once, fills the labels and wires the click
 * handlers. The handlers and onDispatchClick re-read the extras at click time to call, send mail,
 * open a map, open the site or share. A preferences flag decides whether a prompt dialog appears
 * on start. Back and home both restart AccueilAvoir with the stored "url" value and then finish
 * this activity.
 */
package com.selnetro.otpoissy.avoir;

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

/**
 * Implements ActionBarView4.OnDispatchClickListener so that taps on the custom bar's items (i1 to
 * i4) arrive in onDispatchClick with the item's view id.
 */
@SuppressLint({ "NewApi" }) public class AvoirView extends ActionBarActivity implements ActionBarView4.OnDispatchClickListener
{
	Intent intent;
	
    ActionBar mActionBar;
    private ActionBarView4 mActionBar4;
	
	static final String KEY_INFO = "infos";
	static final String KEY_INFO6 = "infos6";
	static final String KEY_INFO2 = "infos2";
	static final String KEY_INFO3 = "infos3";
	static final String KEY_INFO4 = "infos4";
	static final String KEY_INFO5 = "infos5";
	static final String KEY_ADR = "adresse";
	static final String KEY_NAME = "name";
	static final String KEY_DESC = "description";
	static final String KEY_TEL = "tel";
	static final String KEY_MAIL = "mail";
	static final String KEY_WEB = "siteweb";
	
	String nc;
	URL url;
	// Holds the "url" extra read in onCreate. onBackPressed and the home action send it back to
	// AccueilAvoir. Because it is static, every instance shares it, and the value from the most
	// recent onCreate is the one used.
	static String XML;
	
	// Name of the preferences file that stores the "skipMessage" flag for dialog2.
	public static final String PREFS_NAME2 = "MyPrefsFile2";
	
	ImageView imView, imView2, imView3;
	public ImageLoader imageLoader;
	public ImageLoaderPaie imageLoader1;
	
	CheckBox btns;
	// Tracks which text size the labels currently use: false means 15dip, true means 30dip. Only
	// the btns handler flips it.
	boolean size = false;
	
	// The "list" extra. onCreate reads one entry from it, selected by the "type" index, to get the
	// image URLs. The click handlers and onResume reassign it from the same extra.
	private ArrayList<HashMap<String, String>> data;
	
	TextView lblAdr, lblName, lblInfo, lblInfo6, lblInfo2, lblInfo3, lblInfo4, lblInfo5, lbldesc, lbltel, lblweb, lblmail, lblheure, lbldate ;
	
	LinearLayout leginfo;
	
	MotionEvent event;
	
	ProgressBar prog;
	
	Button button1, button2, button3, button4;
	
	ImageButton btnz;
	
	private Dialog dialog,dialog1, dialog2;
	
	 // Inflates actionmenu2. The home/up item it enables is handled in onOptionsItemSelected.
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	 {
	     MenuInflater inflater = getMenuInflater();
	     inflater.inflate(R.menu.actionmenu2, menu);
	     return super.onCreateOptionsMenu(menu);
	 }
	
	 	// Checkbox inside dialog2. Its state is read only when the "non" button is clicked, not
	 	// when the dialog is cancelled some other way.
	 	public CheckBox dontShowAgain;
		// setContentView and the three dialog layouts must be set before any findViewById on them,
		// because the listeners below attach to views inside those layouts.
		@Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.avoir);
	        
	        
	        dialog = new Dialog(AvoirView.this, android.R.style.Theme_Translucent);
	       	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       	dialog.setCancelable(true); 
	       	dialog.setContentView(R.layout.prompt3);
	       	
	     	dialog1 = new Dialog(AvoirView.this);
	     	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     	dialog1.setCancelable(true); 
	     	dialog1.setContentView(R.layout.prompt2);
	        
	        mActionBar = getSupportActionBar();
	        mActionBar.setLogo(this.getResources().getDrawable(R.drawable.logo_blanc2));
	        mActionBar.setCustomView(R.layout.action_bar_home_split);
	        mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.test));
	        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	        mActionBar.setDisplayHomeAsUpEnabled(true);
	        mActionBar.setHomeButtonEnabled(true);
	        mActionBar.setDisplayShowTitleEnabled(false);
	        mActionBar.setDisplayShowCustomEnabled(true);
	        
	        mActionBar4 = (ActionBarView4) findViewById(R.id.actionbar4);
	        mActionBar4.setOnDispatchClickListener(this);
	        
	    	// On API levels above 9 the thread policy is replaced with one that permits
	    	// everything, so main-thread work of any kind is not reported by StrictMode.
	    	if (Build.VERSION.SDK_INT > 9) 
	    	{
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	    	}
	        
	        // Matches the exact text written to lblweb when a site exists, so Linkify turns that
	        // whole sentence into a single link.
	        final Pattern pattern = Pattern.compile("Consultez notre site web.");
				
	
	        
	        
	       	dialog2 = new Dialog(AvoirView.this);
	        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog2.setContentView(R.layout.prompt);
					
	        dontShowAgain = (CheckBox) dialog2.findViewById(R.id.skip);
	        
	        Button btnnon = (Button) dialog2.findViewById(R.id.btnnon);
	        btnnon.setOnClickListener(new OnClickListener() 
	        {	
				@Override
				public void onClick(View v) 
				{
					// Only two values are ever stored. The startup check accepts only the exact
					// string "checked" as the signal to skip the prompt.
					String checkBoxResult = "NOT checked";

	                if (dontShowAgain.isChecked())
	                    checkBoxResult = "checked";

	                SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
	                SharedPreferences.Editor editor = settings.edit();
	                editor.putString("skipMessage", checkBoxResult);
	                editor.commit();
	                dialog2.dismiss();
				}
			});


	        // Reading from SharedPreferences
	        SharedPreferences settings = getSharedPreferences(PREFS_NAME2, 0);
	        // The default "NOT checked" makes dialog2 appear on the first launch, when nothing has
	        // been stored yet. It also appears on every later launch until the user ticks the box
	        // and presses "non".
	        String skipMessage = settings.getString("skipMessage", "NOT checked");
	        if (!skipMessage.equals("checked"))
	        	dialog2.show();
	        

	        
	        
				
			// getExtras() must not be null and must carry "url", because every later read of the
			// extras depends on this Bundle being present.
			XML = (String) this.getIntent().getExtras().get("url");

		
			try
			{
				// The endpoint is built by appending XML to a fixed base. If it is malformed, the
				// stack trace is printed and url keeps its previous value, which is null on a
				// fresh instance.
				url = new URL("http://android.vendor.example/office/interface/"+XML);
			}	
			
			catch (MalformedURLException e)
			{
					e.printStackTrace();
			}
			
				Intent in = getIntent();
				// Unchecked cast. The "list" extra must be an ArrayList of HashMap<String,String>,
				// or a ClassCastException is thrown here.
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
				
				String name = in.getStringExtra("name");
				String adresse = in.getStringExtra("adresse");
				String infos = in.getStringExtra("infos");
				String infos6 = in.getStringExtra("infos6");
				String infos2 = in.getStringExtra("infos2");
				String infos3 = in.getStringExtra("infos3");
				String infos4 = in.getStringExtra("infos4");
				String infos5 = in.getStringExtra("infos5");
				String description = in.getStringExtra("description");
				String tel = in.getStringExtra("tel");
				String mail = in.getStringExtra("mail");
				String siteweb = in.getStringExtra("siteweb");
				
				lblAdr = (TextView) findViewById(R.id.adresse);
				lblName = (TextView) findViewById(R.id.name_label);
				lbltel = (TextView) findViewById(R.id.tel);
				lbldesc = (TextView) findViewById(R.id.desc);
				lblInfo = (TextView) findViewById(R.id.info);
				lblInfo6 = (TextView) findViewById(R.id.info6);
				lblInfo2 = (TextView) findViewById(R.id.info2);
				lblInfo3 = (TextView) findViewById(R.id.info3);
				lblInfo4 = (TextView) findViewById(R.id.info4);
				lblInfo5 = (TextView) findViewById(R.id.info5);
				lblmail = (TextView) findViewById(R.id.mail);
				lblweb = (TextView) findViewById(R.id.web);
				prog = (ProgressBar) findViewById(R.id.imgload);
				
				HashMap<String, String> song = new HashMap<String, String>();
				// "type" is unboxed and used as an index into data. A missing value throws
				// NullPointerException, and a value outside 0..size-1 throws
				// IndexOutOfBoundsException. Example: with three entries, type 2 picks the last
				// one.
				int sel = (Integer) getIntent().getExtras().get("type");
				song = data.get(sel);
				imageLoader = new ImageLoader(getApplicationContext());
				lblName.setText (name);
				
				Linkify.TransformFilter mTransform = new Linkify.TransformFilter() 
				{ 
					public String transformUrl(final Matcher match, String url) 
					{ 
						return "Transformed!"; 
					} 
				}; 
				
				Linkify.TransformFilter externalLinkFilter = new Linkify.TransformFilter() 
				{ 
					public String transformUrl(final Matcher match, String url) 
					{ 
						return ""; 
					} 
				};
				// A null or empty site shows "nc", and the web click handler treats that case as
				// missing.
				if(siteweb != null && !siteweb.equals(""))
				{	
					if(siteweb.equals(siteweb))
					{
						lblweb.setText("Consultez notre site web.");
						Linkify.addLinks(lblweb, pattern, siteweb, null, externalLinkFilter);
					}
				}
				else
				{
					lblweb.setText("nc");
				}
				
				// Contact fields (phone, address, description) fall back to the visible text "nc"
				// when null or empty.
				if(tel != null && !tel.equals(""))
				{	
					if(tel.equals(tel))
					{
						lbltel.setText(tel);
					}
				}
				else
				{
					lbltel.setText("nc");
				}
				
				
				if(adresse != null && !adresse.equals(""))
				{	
					if(adresse.equals(adresse))
					{
						lblAdr.setText(adresse);
					}
				}
				else
				{
					lblAdr.setText("nc");
				}	
				
				if(description != null && !description.equals(""))
				{	
					if(description.equals(description))
					{
						lbldesc.setText(description);
					}
				}
				else
				{
					lbldesc.setText("nc");
				}
						
				// The six info fields fall back to an empty string rather than "nc", so an absent
				// field simply shows nothing.
				if(infos != null && !infos.equals(""))
				{	
					if(infos.equals(infos))
					{
						lblInfo.setText(infos);
					}
				}
				else
				{
					lblInfo.setText("");
				}
				
				if(infos6 != null && !infos6.equals(""))
				{	
					if(infos6.equals(infos6))
					{
						lblInfo6.setText(infos6);
					}
				}
				else
				{
					lblInfo6.setText("");
				}
				
				if(infos2 != null && !infos2.equals(""))
				{	
					if(infos2.equals(infos2))
					{
						lblInfo2.setText(infos2);
					}
				}
				else
				{
					lblInfo2.setText("");
				}
				
				if(infos3 != null && !infos3.equals(""))
				{	
					if(infos3.equals(infos3))
					{
						lblInfo3.setText(infos3);
					}
				}
				else
				{
					lblInfo3.setText("");
				}
				
				if(infos4 != null && !infos4.equals(""))
				{	
					if(infos4.equals(infos4))
					{
						lblInfo4.setText(infos4);
					}
				}
				else
				{
					lblInfo4.setText("");
				}
				
				if(infos5 != null && !infos5.equals(""))
				{	
					if(infos5.equals(infos5))
					{
						lblInfo5.setText(infos5);
					}
				}
				else
				{
					lblInfo5.setText("");
				}
			
				
				// Each image starts invisible while ImageLoader fetches it from the URL stored
				// under "image", "image2" or "image3" in the selected entry. Runnable r reveals it
				// later.
				imView = (ImageView) findViewById(R.id.img);
				imView.setVisibility(ImageView.INVISIBLE);
			    imageLoader.DisplayImage(song.get("image"), imView);
			    
			    // Each of the three handlers runs r after 2000 ms. Since r sets all three images
			    // visible and hides the progress bar, the first run already shows everything, and
			    // the later runs leave the same state.
			    Handler hand = new Handler();
				hand.postDelayed(r, 2000);
				
				imView2 = (ImageView) findViewById(R.id.img2);
				imView2.setVisibility(ImageView.INVISIBLE);
			    imageLoader.DisplayImage(song.get("image2"), imView2);
				
			    Handler hand2 = new Handler();
				hand2.postDelayed(r, 2000);
				
				imView3 = (ImageView) findViewById(R.id.img3);
				imView3.setVisibility(ImageView.INVISIBLE);
			    imageLoader.DisplayImage(song.get("image3"), imView3);
			    
			    Handler hand3 = new Handler();
				hand3.postDelayed(r, 2000);
				
				// Opens dialog1. A tap on its table view test1 (set up just below) closes it
				// again.
				btnz = (ImageButton) findViewById(R.id.button7);
				btnz.setOnClickListener(new OnClickListener() 
				{	
					public void onClick(View v) 
					{
						dialog1.show();
					}
				});
				
				TableLayout rl1 = (TableLayout) dialog1.findViewById(R.id.test1);
				rl1.setOnClickListener(new OnClickListener() 
				{	
					public void onClick(View v) 
					{
						dialog1.dismiss();
					}
				});
			    
			    // Tapping the root view test of the translucent dialog closes it.
			    RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.test);
				rl.setOnClickListener(new OnClickListener() 
				{	
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
	
				
				// The phone number is read again from the intent at click time, not from the label
				// text. ACTION_CALL dials directly and needs the CALL_PHONE permission. "nc", null
				// or empty shows a toast instead, as the i1 action does.
				lbltel = (TextView) findViewById(R.id.tel);
				lbltel.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						
						Intent in = getIntent();
						data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
						String tel = in.getStringExtra("tel");
						if("nc".equals(tel) || tel == null || tel.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
							return;
						}
						lbltel.setText(tel);
						
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+tel));
						startActivity(callIntent);
						
					}
				});
				
				lblweb = (TextView) findViewById(R.id.web);
		        // First checks the siteweb captured from onCreate: "nc", null or empty shows a
		        // toast and returns. Only then is the extra re-read into a local of the same name,
		        // and that value is opened with ACTION_VIEW.
		        lblweb.setOnClickListener(new OnClickListener() 
		        {
					
					public void onClick(View v) 
					{
						if("nc".equals(siteweb))
						{
							Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
							return;
						}

						if (siteweb != null && !siteweb.equals(""))
						{

						}
						else
						{
							Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
							return;
						}
						Intent in = getIntent();
						data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
						
						String siteweb = in.getStringExtra("siteweb");
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(siteweb));
						startActivity(intent);
						
					}
				});	

				btns = (CheckBox) findViewById(R.id.buttonSize);
				btns.setOnClickListener(new OnClickListener() 
				{	
					public void onClick(View v) 
					{
						// Toggles all ten detail labels between 15dip and 30dip. Example: starting
						// with size false, the first click sets 30dip and size true, and the
						// second click returns them to 15dip. The name and mail labels are not
						// resized.
						if(size)
						{
							lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							size = false;
						}
						else
						{
					        lblAdr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					        lbldesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					        lblInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblweb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblInfo6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblInfo3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblInfo4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lblInfo5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							lbltel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
							size = true;
						}
					}
				});
	    }
		 
		 // Home/up starts AccueilAvoir with the saved "url" and finishes this activity, so it does
		 // not remain on the back stack beneath the new one.
		 @Override
		 public boolean onOptionsItemSelected(MenuItem item) 
		 {
		     switch (item.getItemId()) 
		     {
		         case android.R.id.home:
	
		         	Intent intent = new Intent(this, AccueilAvoir.class);
		     		intent.putExtra("url", XML);
		            startActivity(intent);
		         	finish();   
		         	return true;
		             
		         // Any other item falls through to the superclass and returns its result.
		         default:
		             return super.onOptionsItemSelected(item);
		     }   
		 }

		 // Hides the loading indicator and reveals the three images
		 Runnable r = new Runnable() 
		 {
			public void run() 
			{
				prog.setVisibility(ProgressBar.INVISIBLE);
				imView.setVisibility(ImageView.VISIBLE);
				imView2.setVisibility(ImageView.VISIBLE);
				imView3.setVisibility(ImageView.VISIBLE);
			}
		 };
		 	
	    // Behaves exactly like the home action: it restarts AccueilAvoir with the "url" extra
	    // instead of simply returning to whatever activity was below.
	    public void onBackPressed()
	    {
	    	Intent intent = new Intent(this, AccueilAvoir.class);
			intent.putExtra("url", XML);
	        startActivity(intent);
	    	finish();
	    }
	    
	    // Dismissing all three dialogs keeps none of them attached to the window of the destroyed
	    // activity.
	    public void onDestroy()
	    {
	       super.onDestroy();
	       dialog.dismiss();
	       dialog1.dismiss();
	       dialog2.dismiss();
	    }



	// Receives the view id of the tapped custom action bar item. Each case re-reads the extras, so
	// the values used are the ones the activity was started with, not the label text.
	@SuppressWarnings("unchecked")
	public void onDispatchClick(int id) 
	{
		switch (id)
		{			
			// Builds a plain-text share message from the extras. Java string concatenation turns
			// any missing field into the text "null" in the message body.
			case R.id.i4:
				Intent in4 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
				String adresse2 = in4.getStringExtra("adresse");
				String name = in4.getStringExtra("name");
				String description = in4.getStringExtra("description");
				String tel2 = in4.getStringExtra("tel");
				String siteweb = in4.getStringExtra("siteweb");		

				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
				    shareIntent.setType("text/plain"); 
				    // Add data to the intent, the receiving app will decide
				    // what to do with it.
				    String[] bcc  = new String[] {description};
				    shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
				    shareIntent.putExtra(Intent.EXTRA_TEXT, "Je te recommande, à Poissy, de ne pas manquer : "+name+"\n\n" +description+"\n\n"+"Adresse: " + adresse2+"\n\n"+"Tel: " + tel2+"\n\n"+"Site Web: " + siteweb);
				    // The chooser lets the user pick the target app, with the title taken from
				    // string resource p12.
				    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p12)));
					break;
				
			case R.id.i1:
				
				Intent in = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
				String tel = in.getStringExtra("tel");
				
				
				// The literal "nc" counts as no number, just like null or an empty string, and
				// shows the same toast. Only a number that is called is written to the label.
				if("nc".equals(tel))
				{
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					break;
				}
				
				if(tel != null && !tel.equals(""))
				{	
					if(tel.equals(tel))
					{
						lbltel.setText(tel);
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+tel));
						startActivity(callIntent);
					}
				}
				else
				{
				 Toast.makeText(getApplicationContext(),"Information non communiquée", Toast.LENGTH_LONG).show();
				}
				
					break;

			// Sends mail to the one address in the "mail" extra. "nc", null or empty shows the
			// toast instead.
			case R.id.i2:
				
				Intent in3 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
				String mail = in3.getStringExtra("mail");
				
				
				if("nc".equals(mail))
				{
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					break;
				}
				
				if(mail != null && !mail.equals(""))
				{	
					if(mail.equals(mail))
					{
						lblmail.setText(mail);
						// EXTRA_EMAIL must be a String array, here holding the single recipient.
						// The subject is fixed and the body is left empty for the user to fill in.
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
						emailIntent.setType("text/plain"); 
						String aEmailList[] = {mail}; 
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);  
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Suggestions"); 
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");  
						startActivity(Intent.createChooser(emailIntent, "Envoyer un Mail..."));
					}
				}
				else
				{
				 Toast.makeText(getApplicationContext(),"Information non communiquée", Toast.LENGTH_LONG).show();
				}
				
					break;
			
			case R.id.i3:

				Intent in2 = getIntent();
				data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
				String adresse = in2.getStringExtra("adresse");
				// "nc", null or empty shows the same toast as the other actions and opens no map.
				if("nc".equals(adresse) || adresse == null || adresse.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Information non communiquée", Toast.LENGTH_LONG).show();
					break;
				}
				lblAdr.setText(adresse);
				
				// Opens a map search for the address. Uri.encode escapes it, so "1 rue X" becomes
				// "1%20rue%20X" after "geo:0,0?q=".
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));
				startActivity(intent2);
					break;
			// Ids from other bar items are ignored.
			default:
					break;
		}
	}
	
	// Runs on every resume, including the return from a call, map or share, and each run reports
	// one screen view under the "name" extra through MyApplication.
	@Override
    protected void onResume() {
        super.onResume();
        Intent in4 = getIntent();
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
        String name = in4.getStringExtra("name");
        MyApplication.getInstance().trackScreenView(name);
    }


}
