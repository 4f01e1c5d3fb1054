/*
 * Shows a pushed message in an alert dialog that cannot be cancelled, reading the text from the
 * launching intent's "price" extra and showing a welcome text for the notification service when
 * that extra is null or empty. Each of the three buttons removes the status bar notification with
 * id 0, cancels the dialog and finishes the activity. The positive button first opens Accueil2,
 * and the neutral one first offers the message to other apps as plain text, or shows a toast when
 * there is nothing to share. Any exception thrown while building or showing the dialog is caught
 * and ignored, leaving only the popup layout.
 */
package com.selnetro.otpoissy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class PushAlerte extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_popup);
        Intent intent2=getIntent();
        // The message is read once here for the dialog body; the neutral button reads the same
        // extra again when it is clicked.
        final String message=intent2.getExtras().getString("price");
            try{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("OT Poissy");
                // With cancelling turned off, the back key and touches outside the dialog do not
                // close it, so one of the three buttons is the only way out, and each one also
                // finishes the activity.
                builder.setCancelable(false);
                builder.setMessage(message);
                // A null or empty extra replaces the message set just above with the welcome text,
                // so the dialog never opens with an empty body.
                if (message == null || message.equals("")) {
                    builder.setMessage("L'Office de Tourisme de Poissy vous souhaite la bienvenue !\n" +
                            "\n" +
                            "Vous êtes maintenant inscrit au service de notifications. Vous recevrez les informations de l'Office de Tourisme de Poissy en temps réel.\n" +
                            "\n" +
                            "Ce service est totalement gratuit, à tout instant, vous pouvez vous désinscrire et vous réinscrire dans la rubrique actualité.\n" +
                            "\n" +
                            "Vous recevrez les notifications dans cette fenêtre vous permettant d'ouvrir ou non l'application.");
                }
                // Inside the anonymous listeners, this refers to the listener, so the activity is
                // kept here for the Intent constructor that needs a Context.
                final PushAlerte alerte=this;
                builder.setPositiveButton("Lancer l'application", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String ns = Context.NOTIFICATION_SERVICE;
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
                        // Cancelling notification id 0 clears it from the status bar once the user
                        // has answered the popup, whichever button was used.
                        mNotificationManager.cancel(0);

                        Intent intent = new Intent(alerte, Accueil2.class);
                        startActivity(intent);
                        dialog.cancel();
                        finish();
                    }
                });

                builder.setNeutralButton("Partager l'actualité", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The same check as when the dialog was built, so this branch is taken
                        // exactly when the welcome text is showing.
                        Intent intent2=getIntent();
                        final String message=intent2.getExtras().getString("price");
                        if (message==null||message.equals(""))
                        {
                            Toast.makeText(getApplicationContext(), "Aucune Actualité à partager", Toast.LENGTH_LONG).show();
                            final String ns = Context.NOTIFICATION_SERVICE;
                            ((NotificationManager) getSystemService(ns)).cancel(0);
                            dialog.cancel();
                            finish();
                        }
                        else {
                            String idd = message;
                            // idd was just assigned message, so this test always passes and every
                            // non-empty message is shared.
                            if (idd.equals(message)) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Actualité à Poissy");
                                intent.putExtra(Intent.EXTRA_TEXT, "A ne pas manquer, à Poissy :" + "\n" + message+"\n\n\n" + "\n"+"Pour plus d'infos, à télécharger d'urgence !\n"+"\n"+
                                        "L'application de l'Office de Tourisme de Poissy.\n"+"Lien Play Store :\n"+"https://play.google.com/store/apps/details?id=com.selnetro.otpoissy&hl=fr");

                                // createChooser makes the user pick a target app every time, with
                                // the string p12 as the picker title.
                                startActivity(Intent.createChooser(intent, getResources().getString(R.string.p12)));

                                final String ns = Context.NOTIFICATION_SERVICE;
                                NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
                                mNotificationManager.cancel(0);

                                dialog.cancel();
                                // The chooser is started before finish, so closing this popup does
                                // not stop the share.
                                finish();
                            }
                        }
                    }
                });
                builder.setNegativeButton("Fermer la fenêtre", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String ns = Context.NOTIFICATION_SERVICE;
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
                        mNotificationManager.cancel(0);

                        dialog.cancel();
                        finish();

                    }
                });
                builder.show();
            } catch (Exception e) {
            }
        }

}
