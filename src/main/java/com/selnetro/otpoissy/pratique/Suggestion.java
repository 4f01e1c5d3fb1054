/*
 * Shows a suggestion form where the user types a last name, a first name and a message and picks a
 * feedback type from a spinner. On send, the three fields are checked for non-blank text. Spinner
 * position 0 only opens an informational dialog. Positions 1 to 8 each start an email intent to
 * the same recipient, with a subject chosen by position. The action bar's up button and the back
 * key both reopen AccueilPratique and finish this screen, and the options menu adds a map lookup
 * and a share action.
 */
package com.selnetro.otpoissy.pratique;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnetro.otpoissy.AlertDialogManager;
import com.selnetro.otpoissy.R;

public class Suggestion extends ActionBarActivity {
	
	  TextView activity;
	 
	  private ActionBar mActionBar;
	  private Spinner feedbackSpinner;
	  private Button send;
	  
	  /**
	   * These three fields are looked up again on every send click, not in onCreate, so they are
	   * null until the first click.
	   */
	  EditText txtName;
	  EditText txtPreName;
	  EditText txtMess;
	  
	  /**
	   * Used only by the send handler, to report blank required fields.
	   */
	  AlertDialogManager alert = new AlertDialogManager();
	  	
	  	/**
	  	 * Inflates actionmenu, whose actiongps and actionshare items are handled in
	  	 * onOptionsItemSelected.
	  	 */
	  	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.actionmenu, menu);
	        return super.onCreateOptionsMenu(menu);
	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sug);
		
		// The bar hides its title and shows the actionbarhome custom view instead, with home
		// enabled as up so that android.R.id.home reaches onOptionsItemSelected.
		mActionBar = getSupportActionBar();
        mActionBar.setIcon(R.drawable.logo_blanc2);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
        
        mActionBar.setCustomView(R.layout.actionbarhome);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
              
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        
		((TextView) this.findViewById(R.id.activity)).setText("Suggestion");
		
		feedbackSpinner = (Spinner) this.findViewById(R.id.SpinnerFeedbackTypeSug);
		// Positions 0 to 8 and the no-selection case all set the selected item's text to black. A
		// position above 8 leaves the color unchanged.
		feedbackSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 1) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 2) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 3) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 4) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 5) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 6) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 7) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
				if (position == 8) {
					TextView tv = (TextView) feedbackSpinner.getSelectedView();
					tv.setTextColor(Color.BLACK);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				TextView tv = (TextView) feedbackSpinner.getSelectedView();
				tv.setTextColor(Color.BLACK);
			}
		});
		
		send = (Button) findViewById(R.id.ButtonSendFeedbackSug);
		send.setOnClickListener(new OnClickListener() {

			// Flow: read the three fields, check that none is blank, then branch on the spinner
			// position. Only one branch can run because the position is a single value.
			public void onClick(View v) {
				txtName = (EditText) findViewById(R.id.txtName);
		        txtPreName = (EditText) findViewById(R.id.txtPreName);
		        txtMess = (EditText) findViewById(R.id.txtMess);
		        
		        String name = txtName.getText().toString();
		        String pname = txtPreName.getText().toString();
		        String msg = txtMess.getText().toString();
		        
		        // Blank means empty after trim(); for example a name of three spaces trims to
		        // length 0 and falls through to the alert.
		        if (name.trim().length() > 0 && pname.trim().length() > 0 && msg.trim().length() > 0)
		        {
		        	// Position 0 is treated as no type chosen: a dialog titled typetm explains
		        	// this, and its closepop button just cancels it, so nothing is sent.
		        	if (feedbackSpinner.getSelectedItemPosition() == 0) {

						AlertDialog.Builder adb = new AlertDialog.Builder(Suggestion.this);
						adb.setTitle(getResources().getString(R.string.typetm));
						adb.setMessage(getResources().getString(R.string.typem));
						adb.setPositiveButton(getResources().getString(R.string.closepop),
								new DialogInterface.OnClickListener() {
								
									public void onClick(DialogInterface dialog,
											int which) {
										
										dialog.cancel();
									}
								});
		
						adb.show();
					}
					// Each branch from 1 to 8 builds the same email and differs only in its
					// subject, feedbacktype1 to feedbacktype8, matching the position. The
					// message/rfc822 type limits handlers to apps that accept email.
					if (feedbackSpinner.getSelectedItemPosition() == 1) {
						final Intent emailIntentSan = new Intent(android.content.Intent.ACTION_SEND);
						emailIntentSan.setType("message/rfc822");
						// EXTRA_EMAIL expects a String array, so the single urlass recipient is
						// wrapped in a one-element array.
						emailIntentSan.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntentSan.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype1));
						// The body is a fixed layout; for name "Dupont", first name "Marie" and
						// message "Bonjour" it is "Nom : Dupont", newline, "Prénom : Marie", blank
						// line, "Message : Bonjour".
						emailIntentSan.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						// The intent is started directly without a chooser; if no app can handle
						// it, startActivity throws ActivityNotFoundException, which is not caught
						// here.
						startActivity(emailIntentSan);
					}
					if (feedbackSpinner.getSelectedItemPosition() == 2) {
						final Intent emailIntentAdr = new Intent(android.content.Intent.ACTION_SEND);
						emailIntentAdr.setType("message/rfc822");
						emailIntentAdr.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntentAdr.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype2));
						emailIntentAdr.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntentAdr);
					}
		
					if (feedbackSpinner.getSelectedItemPosition() == 3) {
						final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent1.setType("message/rfc822");
						emailIntent1.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype3));
						emailIntent1.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent1);
					}
		
					if (feedbackSpinner.getSelectedItemPosition() == 4) {
						final Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent2.setType("message/rfc822");
						emailIntent2.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent2.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype4));
						emailIntent2.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent2);
					}
					
					if (feedbackSpinner.getSelectedItemPosition() == 5) {
						final Intent emailIntent3 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent3.setType("message/rfc822");
						emailIntent3.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent3.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype5));
						emailIntent3.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent3);
					}
					
					if (feedbackSpinner.getSelectedItemPosition() == 6) {
						final Intent emailIntent4 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent4.setType("message/rfc822");
						emailIntent4.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent4.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype6));
						emailIntent4.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent4);
					}
					
					if (feedbackSpinner.getSelectedItemPosition() == 7) {
						final Intent emailIntent5 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent5.setType("message/rfc822");
						emailIntent5.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent5.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype7));
						emailIntent5.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent5);
					}
					
					if (feedbackSpinner.getSelectedItemPosition() == 8) {
						final Intent emailIntent6 = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent6.setType("message/rfc822");
						emailIntent6.putExtra(Intent.EXTRA_EMAIL,
								new String[] {getResources().getString(R.string.urlass) });
						emailIntent6.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacktype8));
						emailIntent6.putExtra(Intent.EXTRA_TEXT,"Nom : "+name+"\n"+"Prénom : "+pname+"\n\n"+"Message : "+msg);
						startActivity(emailIntent6);
					}
				
		        }else{
		        	// Reached when any of the three fields is blank; no email or dialog from the
		        	// spinner branch is shown in this case.
		        	alert.showAlertDialog(Suggestion.this,"Champs obligatoires !","Veuillez entrer un Nom, un Prénom et un message !", false);
		        }
		        
			}
		});
		
	}
	
	/**
	 * Returns true for every item, including ids not listed in the switch, so the superclass
	 * handler is never consulted.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{ 
	    switch (item.getItemId()) {
	    
        case android.R.id.home:
            // Starts AccueilPratique as a new activity and then finishes this one, so this screen
            // leaves the back stack.
            Intent intent = new Intent(this, AccueilPratique.class);
            startActivity(intent);
            finish();
            break;
            
        case R.id.actiongps:
        	 String address = "Place de la R\u00e8publique, 78300 Poissy";

            // A geo URI with 0,0 coordinates and a q parameter asks a map app to search for the
            // query text instead of centering on coordinates.
            String uri = "geo:0,0?q=" + address;
            Intent gps = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(gps);
        	break;

        case R.id.actionshare:
        	  // Plain-text share with subject submail and body contmail. Wrapping it in
        	  // createChooser makes the app picker appear each time, titled with p11.
        	  Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
              shareIntent.setType("text/plain");
              shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
              shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));	
              startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.p11))); 
            break;
	    }
			
		return true;
	}
	
	/**
	 * Replaces the default back behavior with the same navigation as the up button:
	 * AccueilPratique is started and this activity is finished.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,AccueilPratique.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Only calls through to the superclass; no resources of this screen are released here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
