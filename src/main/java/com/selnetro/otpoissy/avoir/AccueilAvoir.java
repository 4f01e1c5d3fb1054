/*
 * Lists "A Voir" entries parsed from a cached XML file whose name arrives in the launching
 * intent's "url" extra. onCreate sets up the action bar and starts DownloadJSONFileAsync. The task
 * shows a loading dialog, reads the cached bytes through CacheManager, selects every item element
 * with XPath and adds one map per item to platsList. Its onPostExecute then calls ShowAllContent,
 * which binds the list through LazyAdapterLoisir2 and handles row clicks. A click copies the row's
 * text into extras, together with the whole list and the file name, opens AvoirView and finishes
 * this screen. The home button and the back key both go to MainActivity.
 */
package com.selnetro.otpoissy.avoir;

import android.app.Dialog;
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
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetro.otpoissy.MainActivity;
import com.selnetro.otpoissy.R;
import com.allevan.LazyAdapterLoisir2;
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

public class AccueilAvoir extends ActionBarActivity {


    ProgressDialog progressDialog2,progressDialog ;
    /**
     * Set to true only after the XPath query has returned. onPostExecute shows the "Données
     * indisponibles" toast while it is still false.
     */
    boolean go = false;
    ListView list;
    LazyAdapterLoisir2 adapter;
    int pos;
    String siteweb, description, name, tel, mail, adresse, infos, infos2, infos3, infos4, infos5, infos6;
    Intent intent;
    private Dialog dialog4;
    AsyncTask<String, Void, Void> task;
    ActionBar mActionBar;
    URL url;
    /**
     * The cache file name taken from the "url" extra in doInBackground. It is the key given to
     * CacheManager and is also passed on to AvoirView as "url".
     */
    static String XML;
    /**
     * The directory handed to CacheManager.loadCacheByte together with the XML file name.
     */
    static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
    /**
     * Filled on the background thread and read by the adapter only after onPostExecute. Each map
     * holds the item's tags from id through image3, keyed by the tag names.
     */
    ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
    final Context context = this;
    private ProgressDialog pDialog;
    TextView activity;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accueil_voir);


        //**Action Bar//

        mActionBar = getSupportActionBar();
        mActionBar.setIcon(R.drawable.logo_blanc2);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
        mActionBar.setCustomView(R.layout.actionbarhome);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);

        TextView activity=(TextView)findViewById(R.id.activity);
        activity.setText("A Voir");

        // The list and its click listener are only built in onPostExecute, after parsing has
        // finished. onDestroy cancels the task, so onPostExecute never runs on a destroyed screen.
        task = new DownloadJSONFileAsync().execute();

    }

    /**
     * Must run on the UI thread after platsList is filled, which is why it is only called from
     * onPostExecute.
     */
    public void ShowAllContent() {

        Animation animDecelerate = AnimationUtils.loadAnimation(this, R.anim.down_from_top);


        // Get listview

        list = (ListView) findViewById(R.id.listviewperso6);


        // Getting adapter by passing xml data ArrayList
        adapter = new LazyAdapterLoisir2(this, platsList);
        list.setAdapter(adapter);

        list.startAnimation(animDecelerate);

        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Extras are read from the clicked row's views, so each id below must exist in the row
            // layout the adapter inflates, or findViewById returns null before getText.
            @SuppressWarnings("rawtypes")
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {

                // getting values from selected ListItem
                pos = position;
                name = ((TextView) v.findViewById(R.id.title)).getText()
                        .toString();
                description = ((TextView) v.findViewById(R.id.description))
                        .getText().toString();
                adresse = ((TextView) v.findViewById(R.id.adresse)).getText()
                        .toString();
                siteweb = ((TextView) v.findViewById(R.id.web)).getText().toString();
                infos6 = ((TextView) v.findViewById(R.id.info6)).getText().toString();
                infos2 = ((TextView) v.findViewById(R.id.info2)).getText().toString();
                infos3 = ((TextView) v.findViewById(R.id.info3)).getText().toString();
                infos4 = ((TextView) v.findViewById(R.id.info4)).getText().toString();
                infos5 = ((TextView) v.findViewById(R.id.info5)).getText().toString();
                infos = ((TextView) v.findViewById(R.id.info)).getText().toString();
                tel = ((TextView) v.findViewById(R.id.tel)).getText().toString();
                mail = ((TextView) v.findViewById(R.id.mail)).getText().toString();


                // Starting detail activity
                intent = new Intent(getBaseContext(), AvoirView.class);
                intent.putExtra("type", pos);
                // ArrayList and HashMap are both Serializable, so the whole parsed list goes into
                // the intent as a Serializable extra.
                intent.putExtra("list", platsList);
                intent.putExtra("name", name);
                intent.putExtra("infos5", infos5);
                intent.putExtra("infos4", infos4);
                intent.putExtra("infos3", infos3);
                intent.putExtra("infos6", infos6);
                intent.putExtra("infos2", infos2);
                intent.putExtra("infos", infos);
                intent.putExtra("description", description);
                intent.putExtra("mail", mail);
                intent.putExtra("tel", tel);
                intent.putExtra("siteweb", siteweb);
                intent.putExtra("name", name);
                intent.putExtra("adresse", adresse);
                intent.putExtra("url", XML);
                startActivity(intent);
                // Finishing removes the list from the back stack, so AvoirView does not return to
                // it with the back key.
                finish();

            }
        });


    }


    // DownloadJSONFile AsyncTask
   public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
             // Kept in a field rather than a local so that onDestroy can dismiss it if the screen
             // closes before parsing ends.
             dialog4 = new Dialog(AccueilAvoir.this);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setContentView(R.layout.loading2);
            // Not cancelable. It is closed in onPostExecute, which still runs when parsing fails
            // because the exceptions are caught, or in onDestroy.
            dialog4.setCancelable(false);
            dialog4.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog4.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on the background thread, reading the extra from the activity's intent before
            // the URL and the cache lookup use it.
            XML = (String)
                    getIntent().getExtras().get("url");

            try {
                // The items below are parsed from the cached file named XML, not fetched from this
                // URL.
                url = new URL("http://android.example/office/interface/" + XML);
            } catch (
                    MalformedURLException e1)

            {
                e1.printStackTrace();
            }
            XMLParser parser = new

                    XMLParser();

            try

            {

                // The cached bytes are wrapped in an InputSource so that XPath parses them in
                // memory.
                InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA,XML)));
                XPathFactory fabrique = XPathFactory.newInstance();
                // The expression //item matches item elements at any depth in document order, so
                // the list follows the order of the file.
                XPathExpression exp = fabrique.newXPath().compile("//item");
                NodeList liste = (NodeList) exp.evaluate(is,
                        XPathConstants.NODESET);
                // An XML file with no item elements still sets go, so the NodeList has length 0,
                // the loop is skipped and the screen shows an empty list with no toast.
                go = true;
                for (
                        int i = 0;
                        i < liste.getLength();
                        i++)

                {
                    // Each item gets a fresh map, so no value carries over from the previous item.
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) liste.item(i);
                    map.put("id", parser.getValue(e, "id"));
                    map.put("name", parser.getValue(e, "name"));
                    map.put("description", parser.getValue(e, "description"));
                    map.put("adresse", parser.getValue(e, "adresse"));
                    map.put("mail", parser.getValue(e, "mail"));
                    map.put("siteweb", parser.getValue(e, "siteweb"));
                    map.put("infos", parser.getValue(e, "infos"));
                    map.put("infos6", parser.getValue(e, "infos6"));
                    map.put("infos2", parser.getValue(e, "infos2"));
                    map.put("infos3", parser.getValue(e, "infos3"));
                    map.put("infos4", parser.getValue(e, "infos4"));
                    map.put("infos5", parser.getValue(e, "infos5"));
                    map.put("tel", parser.getValue(e, "tel"));
                    map.put("image", parser.getValue(e, "image"));
                    map.put("image2", parser.getValue(e, "image2"));
                    map.put("image3", parser.getValue(e, "image3"));
                    // Logs each item's name under the "test" tag.
                    Log.v("test", String.valueOf(parser.getValue(e, "name")));

                    platsList.add(map);

                }

            } catch (
                    XPathExpressionException xpee
                    )

            {
                // On failure, platsList keeps whatever was added before the error, and
                // onPostExecute still shows it, with a message since go stays false.
                xpee.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The list is bound even when go is false, so the toast appears over an empty or
            // partial list rather than a blank screen.
            ShowAllContent();
            // The loading dialog is closed only after the adapter and its animation are set, so
            // the list does not appear unfilled.
            dialog4.dismiss();
            if (!go)
                Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home goes to a new MainActivity and finishes this screen, the same as the back key.
            case android.R.id.home: {
                Intent intent = new Intent(AccueilAvoir.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            // respond to menu item selection
            case R.id.actionshare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.submail) );
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.p11)));
                break;

            case R.id.actiongps:

// Find this location in the maps
                String locationToMap = "Place de la République, 78300 Poissy";
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + locationToMap));
                startActivity(intent2);
                break;


            default:
                break;

        }

        // Returning true marks every item as handled, including ids that fall to default.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(AccueilAvoir.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is reported as a separate screen
        // view.
        MyApplication.getInstance().trackScreenView("Rubrique A Voir");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        task.cancel(true);
        // Dismissing here covers the case where the screen closes before onPostExecute has run;
        // dismissing a dialog that is already closed has no effect.
        dialog4.dismiss();
    }


}
