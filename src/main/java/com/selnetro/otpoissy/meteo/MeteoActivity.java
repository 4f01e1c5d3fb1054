/*
 * Follows the same three steps as the news screen: onCreate styles the action bar and starts
 * DownloadJSONFileAsync, the background step maps each item element to its name, description and
 * image values, and onPostExecute shows the list and closes the loading dialog. The file name is
 * fixed, so any "url" extra in the starting intent is ignored; HomeTest expects none for this
 * tile. Rows take no clicks. Back and the home button both start MainActivity anew.
 */
package com.selnetro.otpoissy.meteo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetro.otpoissy.MainActivity;
import com.selnetro.otpoissy.R;
import com.allevan.LazyAdapterVoir;
import com.allevan.MyApplication;
import com.allevan.XMLParser;
import com.melvivan.connection.CacheManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Weather screen. It parses the cached fondmeteo.xml, downloaded by the splash screen, into
 * platsList and shows it.
 */
public class MeteoActivity extends ActionBarActivity {

	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	/**
	 * getValue returns "" for any of these elements that an item lacks, so every map holds all
	 * three keys.
	 */
	static final String[] KEYS = { "name", "description", "image" };
	/**
	 * Read from the same cache directory as the other screens' files.
	 */
	static final String XML = "fondmeteo.xml";
	ArrayList<HashMap<String, String>> platsList = new ArrayList<HashMap<String, String>>();
	ListView list;
	private Dialog dialog4;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil_voir);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.drawable.logo_blanc2);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		mActionBar.setCustomView(R.layout.actionbarhome);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		((TextView) findViewById(R.id.activity)).setText("Météo");

		new DownloadJSONFileAsync().execute();
	}

	public void ShowAllContent() {
		list = (ListView) findViewById(R.id.listviewperso6);
		list.setAdapter(new LazyAdapterVoir(this, platsList));
		// No item click listener is set, so tapping a row does nothing.
		list.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_from_top));
	}

	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			dialog4 = new Dialog(MeteoActivity.this);
			dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog4.setContentView(R.layout.loading2);
			dialog4.setCancelable(false);
			dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog4.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			XMLParser parser = new XMLParser();
			try {
				// A missing cache file gives an empty array, which cannot be parsed, so evaluate
				// throws and the list stays empty.
				InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML)));
				NodeList liste = (NodeList) XPathFactory.newInstance().newXPath().compile("//item")
						.evaluate(is, XPathConstants.NODESET);
				for (int i = 0; i < liste.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) liste.item(i);
					for (String key : KEYS) {
						map.put(key, parser.getValue(e, key));
					}
					// Filled on the background thread and read by ShowAllContent only in
					// onPostExecute, after doInBackground has returned.
					platsList.add(map);
				}
			} catch (XPathExpressionException xpee) {
				xpee.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			ShowAllContent();
			// Closed only after the adapter is set, so the dialog covers the whole load.
			dialog4.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.actionshare:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.submail));
			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contmail));
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.p11)));
			break;
		case R.id.actiongps:
			// The map query uses a fixed address rather than anything from the parsed data.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Place de la République, 78300 Poissy")));
			break;
		default:
			break;
		}
		// True for every item, unknown ones included.
		return true;
	}

	@Override
	public void onBackPressed() {
		// MainActivity finishes when it opens a section, so back starts a new one and this screen
		// finishes.
		startActivity(new Intent(MeteoActivity.this, MainActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Rubrique Météo");
	}
}
