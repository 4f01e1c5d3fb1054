package com.selnetro.otpoissy;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and the broadcast helper used by the push service and by the activities of this
 * package.
 */
public final class CommonUtilities {

    // give your server registration url here
	static final String SERVER_URL = "http://push.example/notifs/register.php";
	
	
	// give your server unregistration url here
	static final String SERVER_URL2 = "http://push.example/notifs/unregister.php";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "NotifApp";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.selnetro.otpoissy.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    

    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Any receiver has to match on DISPLAY_MESSAGE_ACTION and read the text under
        // EXTRA_MESSAGE, so both strings must stay in step with it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
