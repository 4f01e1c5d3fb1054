/*
 * Shows a list of leisure places read from a locally cached XML file and opens the detail screen
 * for whichever row is tapped. The cache file name comes from the launching intent's "url" extra.
 * The background task turns each item element into a map in platsList. Its onPostExecute then
 * calls ShowAllContent on the UI thread to bind that list to the adapter. The row click handler
 * copies the row's visible texts, the position and the whole list into an intent for LoisirView
 * and closes this activity; the home action and Back both return to MainActivity explicitly.
 */
package com.selnetro.otpoissy.loisir;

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

public class AccueilLoisir extends ActionBarActivity {

	String name;
	String description;
	String adresse;
	String infos;
	String infos2;
	String infos3;
	String infos4;
	String infos5;
	String infos6;
	String siteweb;
	int pos;
	/**
	 * Holds the file name taken from the intent's "url" extra; it is static, set in
	 * doInBackground, and forwarded unchanged as the "url" extra of the detail intent.
	 */
	static String XML;
	String tel;
	URL url;
	Intent intent;
	ListView list;
	TextView activity;
	LazyAdapterLoisir2 adapter;
	ProgressDialog progressDialog;
	/**
	 * Becomes true as soon as the XPath query evaluates, even when it matches no items; if it
	 * stays false, onPostExecute shows the "data unavailable" toast.
	 */
	boolean go = false;
	ProgressDialog progressDialog2;
	private ProgressDialog pDialog;
	private Dialog dialog4;
	/**
	 * Kept so onDestroy can cancel the download task if the activity is closed while it is still
	 * running.
	 */
	AsyncTask<String, Void, Void> task;
	String mail;

	final Context context = this;
	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";

	/**
	 * One map per XML item, in document order; it is filled on the background thread and read on
	 * the UI thread only after doInBackground has returned.
	 */
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();

	ActionBar mActionBar;
	String nom;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.actionmenu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil_voir);

		mActionBar = getSupportActionBar();

		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.test));
		mActionBar.setCustomView(R.layout.actionbarhome);

		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		activity = (TextView) findViewById(R.id.activity);
		activity.setText("Loisirs");

		// execute() runs onPreExecute synchronously here, so dialog4 already exists by the time
		// onDestroy dismisses it.
		task = new DownloadJSONFileAsync().execute();

	}

	/**
	 * Must run on the UI thread after platsList is filled, which is why it is only called from
	 * onPostExecute.
	 */
	public void ShowAllContent() {

		Animation animDecelerate = AnimationUtils.loadAnimation(this,
				R.anim.down_from_top);

		list = (ListView) findViewById(R.id.listviewperso6);

		adapter = new LazyAdapterLoisir2(this, platsList);
		list.setAdapter(adapter);
		list.startAnimation(animDecelerate);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				pos = position;

				// Values are read back from the row's views rather than from platsList, so
				// LoisirView receives whatever text the adapter placed in each field.
				name = ((TextView) view.findViewById(R.id.title)).getText()
						.toString();
				description = ((TextView) view.findViewById(R.id.description))
						.getText().toString();
				adresse = ((TextView) view.findViewById(R.id.adresse))
						.getText().toString();
				siteweb = ((TextView) view.findViewById(R.id.web)).getText()
						.toString();

				infos6 = ((TextView) view.findViewById(R.id.info6)).getText()
						.toString();
				infos2 = ((TextView) view.findViewById(R.id.info2)).getText()
						.toString();
				infos3 = ((TextView) view.findViewById(R.id.info3)).getText()
						.toString();
				infos4 = ((TextView) view.findViewById(R.id.info4)).getText()
						.toString();
				infos5 = ((TextView) view.findViewById(R.id.info5)).getText()
						.toString();
				infos = ((TextView) view.findViewById(R.id.info)).getText()
						.toString();
				tel = ((TextView) view.findViewById(R.id.tel)).getText()
						.toString();
				mail = ((TextView) view.findViewById(R.id.mail)).getText()
						.toString();

				intent = new Intent(getBaseContext(), LoisirView.class);
				// The row position is sent as "type" together with the full list, so the detail
				// screen can look up the matching map itself; for example, tapping the third row
				// sends 2.
				intent.putExtra("type", pos);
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

				// Finishing removes this screen from the back stack, so leaving LoisirView does
				// not return to this list.
				finish();
			}
		});
	}

	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user waits until onPostExecute dismisses it; onDestroy also
			// dismisses it and cancels the task.
			dialog4 = new Dialog(AccueilLoisir.this);
			dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog4.setContentView(R.layout.loading2);
			dialog4.setCancelable(false);
			dialog4.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog4.show();
		}

		@Override
		protected Void doInBackground(String... args) {

			// Requires the launching intent to carry extras with a "url" entry; the same value
			// names the cache file read below.
			XML = (String) getIntent().getExtras().get("url");

			try {
				url = new URL(
						"http://android.office-app.example/interface/"
								+ XML);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			XMLParser parser = new XMLParser();
			try {

				// The list is read from the locally cached XML file
				InputSource source = new InputSource(
						new ByteArrayInputStream(CacheManager.loadCacheByte(
								DIR_DATA, XML)));

				XPathFactory fabrique = XPathFactory.newInstance();
				// "//item" matches item elements at any depth, in document order; a file holding
				// three items yields three maps at positions 0 to 2.
				XPathExpression exp = fabrique.newXPath().compile("//item");

				NodeList liste = (NodeList) exp.evaluate(source,
						XPathConstants.NODESET);

				// Set only after evaluate returns, so a query or parse failure leaves it false.
				go = true;

				for (int i = 0; i < liste.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) liste.item(i);

					// Each key is the same as the child element name it is read from; these are
					// the keys the adapter and the detail screen receive.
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
					map.put("img1", parser.getValue(e, "img1"));
					map.put("img2", parser.getValue(e, "img2"));
					map.put("img3", parser.getValue(e, "img3"));
					map.put("img4", parser.getValue(e, "img4"));
					map.put("img5", parser.getValue(e, "img5"));
					map.put("img6", parser.getValue(e, "img6"));
					map.put("img7", parser.getValue(e, "img7"));
					map.put("img8", parser.getValue(e, "img8"));
					map.put("img9", parser.getValue(e, "img9"));

					Log.v("test", String.valueOf(parser.getValue(e, "name")));

					platsList.add(map);

				}

			} catch (XPathExpressionException xpee) {

				xpee.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread even after an XPath error, in which case whatever was added
			// before the error is shown, with a message.
			ShowAllContent();

			// The dialog is dismissed only after the list has been bound, so the user never sees
			// an empty list without the loading overlay.
			dialog4.dismiss();
			if (!go)
				Toast.makeText(getApplicationContext(), "Données indisponibles", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.actiongps:
			String adresse = "Place de la République, 78300 Poissy";
			// Opens any installed map app with a search for the fixed town-hall address rather
			// than a coordinate; "geo:0,0?q=" means "search for this query".
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + adresse));
			startActivity(intent);
			
			break;
		case R.id.actionshare:
			// Shares the subject and body text from string resources through a system chooser,
			// titled by another string resource.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.submail));
			i.putExtra(android.content.Intent.EXTRA_TEXT,
					getResources().getString(R.string.contmail));
			startActivity(Intent.createChooser(i, getResources().getString(
					R.string.p11)));
			break;

		case android.R.id.home:
			// Starts MainActivity explicitly instead of relying on the back stack, then closes
			// this screen.
			Intent newIntent = new Intent(this, MainActivity.class);
			startActivity(newIntent);
			finish();

			break;

		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a screen view on every resume, not only when the activity is first created.
		MyApplication.getInstance().trackScreenView("Rubrique Loisir");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt the background thread while it reads the cache; when the task
		// is cancelled, onCancelled runs in place of onPostExecute, so ShowAllContent is not
		// called.
		task.cancel(true);
		dialog4.dismiss();
	}

}
