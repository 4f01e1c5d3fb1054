/*
 * Handles the callbacks of the GCM library's base service and turns them into broadcasts and
 * status-bar notifications. Registration and unregistration forward the device id to
 * ServerUtilities, while error and deleted-message callbacks only log and broadcast a text through
 * displayMessage. Each incoming message's "price" extra is broadcast first and then shown as a
 * notification. On API 16 and later it gets a big picture and Afficher/Partager actions; earlier
 * devices go through generateNotification. Both paths post under id 0, so a new message replaces
 * the one already shown.
 */
package com.selnetro.otpoissy;

import static com.selnetro.otpoissy.CommonUtilities.displayMessage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Lint's new-API check is silenced for the whole class; onMessage guards the API 16 builder calls
 * with a runtime version check instead.
 */
@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {


	 public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

	private static final String TAG = "GCMIntentService";
	
	MainActivity appState;
	TextView lblMessage;
	String test = "test";

    /**
     * Shows a progress text, then sends the new registration id with the static name and email
     * held by ActiverNotifActivity, read at this moment, so they are whatever that class last
     * stored.
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        displayMessage(context, "Inscription en cours...");
        ServerUtilities.register(context, ActiverNotifActivity.name, ActiverNotifActivity.email, registrationId);
       
    }

    /**
     * Mirrors onRegistered: logs, broadcasts the unregistered text, then passes the same id to
     * ServerUtilities.unregister.
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        displayMessage(context, getString(R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
        
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	// Notification actions and BigPictureStyle need API 16, so older devices take the else
    	// branch and use generateNotification.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            
             // The message text travels in the "price" extra; the same key is copied into the
             // PushAlerte intent, and a null value is handled by the sharing branch below.
             String message = intent.getExtras().getString("price");
	        displayMessage(context, message);
	        // notifies user
	       
	        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		       
		        String title = context.getString(R.string.app_name);
		       
		        	// Build the notification using Notification.Builder 
		        	Notification.Builder builder = new Notification.Builder(this);
		        	
	                
		    	// Create an Intent for the activity you want to start 
		        Intent resultIntent2 = new Intent(context, PushAlerte.class);
		        resultIntent2.putExtra("price", message);
		        
		        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
		        // with SINGLE_TOP reuses a PushAlerte already on top instead of stacking another.
		        resultIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        resultIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        resultIntent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        
		         	        
		    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    	// With no text, the share intent carries a generic invitation; otherwise the
		    	// message is quoted at the head of the shared body.
		    	if (message == null || message.equals("")){
		    		
		    		sharingIntent.setType("text/plain");
		            String gcm_share = "Actualité à Poissy";
		            sharingIntent
		                    .putExtra(Intent.EXTRA_SUBJECT, gcm_share);
		            String gcm_share2 = "A télécharger d'urgence !\n\nL'application qui te permettra de découvrir la ville de Poissy en France et de connaitre l'actualité en temps réel.\n\nLien Play Store :\nhttps://play.google.com/store/apps/details?id=com.selnetro.otpoissy&hl=fr";
		            sharingIntent.putExtra(
		                    Intent.EXTRA_TEXT, gcm_share2);
		        }
		        
		        else if (message.equals(message)){
		        
		        sharingIntent.setType("text/plain");
		        String shareMessage = "Actualité à Poissy";
		        sharingIntent
		                .putExtra(Intent.EXTRA_SUBJECT, shareMessage);
		        String shareMail2 = "A ne pas manquer, à Poissy :\n" + message + "\n\n\n\n"; 
		        String shareMail3 = "Pour plus d'infos, à télécharger d'urgence !\n\n";;
		        String shareMail4 = "L'application de l'Office de Tourisme de Poissy.\n";
		        String shareMail5 = "Lien Play Store :\nhttps://play.google.com/store/apps/details?id=com.selnetro.otpoissy&hl=fr";
		        sharingIntent.putExtra(
		                Intent.EXTRA_TEXT, shareMail2+shareMail3+shareMail4+shareMail5);
		        }
		    	
		        	// Create the PendingIntents for the display and share actions
		        	 PendingIntent intent2 = PendingIntent.getActivity(context, 0, resultIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		        	 // Both PendingIntents use request code 0 but target different intents (an
		        	 // activity class versus ACTION_SEND), so they stay distinct;
		        	 // FLAG_UPDATE_CURRENT refreshes their extras with the latest message.
		        	 PendingIntent intent3 = PendingIntent.getActivity(context, 0, sharingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        	 // Tapping the notification body opens PushAlerte, the same as the "Afficher"
		        	 // action.
		        	 builder.setContentTitle(title)
		        		        .setContentText(message)
		        		        .setSmallIcon(R.drawable.ic_launcher)
		        		        .setDefaults(Notification.DEFAULT_SOUND)
		        		        .setTicker(message)
		        		        .setWhen(System.currentTimeMillis())
		        		        .setContentIntent(intent2)
		        		        .addAction(android.R.drawable.ic_menu_info_details, "Afficher", intent2)
		        		        .addAction(android.R.drawable.ic_menu_share, "Partager", intent3)
		        		        .setAutoCancel(true);
		        	 // The style wraps the builder, so calling build() on the style yields the
		        	 // final notification, with the octroi drawable as the expanded image and the
		        	 // message as its summary.
		        	 Notification.BigPictureStyle notiStyle = new Notification.BigPictureStyle(builder)

		        			    .setSummaryText(message)
		        			    .bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.octroi));
		        			 
		        	 Notification notification = notiStyle.build();
		        	 
		        	 
		        	 
				
		        // Fixed id 0, so each new message replaces the previous notification instead of
		        // adding another.
		        notificationManager.notify(0, notification);
                
		        
		       
		        
           }	
		else{     
            
			// Older-API path: the same broadcast, then a plain notification without actions or
			// picture.
			String message = intent.getExtras().getString("price");
	        displayMessage(context, message);
	        // notifies user
	        generateNotification(context, message);
	       
			
		}
               		
        
    }
    
    /**
     * The count of discarded messages is formatted into the gcm_deleted string and broadcast;
     * nothing else happens.
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        String message = getString(R.string.gcm_deleted, total);
        displayMessage(context, message);
    }

    /**
     * Non-recoverable errors are only logged and broadcast; this method starts no retry.
     */
    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    /**
     * Returns the base class's answer unchanged, so the retry decision stays with the library.
     */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
        String title = context.getString(R.string.app_name);
        
        // Same PendingIntent target, extra and flags as the API 16 path, so tapping opens
        // PushAlerte showing the text.
        Intent notificationIntent = new Intent(context, PushAlerte.class);
        notificationIntent.putExtra("price", message);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder result replaces the notification created above; ticker and content text both
        // show the message.
        notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(message).setWhen(when).setContentTitle(title).setContentText(message).setContentIntent(intent).build();

        
        
        // Sound is OR-ed into the built notification's defaults, keeping any defaults already set.
        notification.defaults |= Notification.DEFAULT_SOUND;

        
        
        
 
        // Same id 0 as the newer path, so either path replaces the last message shown.
        notificationManager.notify(0, notification); 
    }
    
}
