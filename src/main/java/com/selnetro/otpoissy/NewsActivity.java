/*
 * Works in three steps: onCreate styles the action bar and starts DownloadJSONFileAsync, whose
 * background step turns each item element into a map holding every KEYS entry, and whose
 * onPostExecute builds the list through ShowAllContent and closes the loading dialog. The file
 * name read from the intent is both the cache file that gets parsed and the "url" extra handed on
 * to the detail screen. Back and the action bar home button both start MainActivity anew rather
 * than returning to it.
 */
package com.selnetro.otpoissy;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetro.otpoissy.actu.NewsView;
import com.allevan.LazyAdapterActu;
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
 * News list screen. It parses the cached XML file named by the "url" extra into platsList, shows
 * it, and opens NewsView for a tapped row.
 */
public class NewsActivity extends ActionBarActivity {

	static final String DIR_DATA = "/android/data/com.selnetro.otpoissy/files";
	/**
	 * Each key is both an element name read from an item and an extra name in the click intent, so
	 * adding a key here changes the parsing and the intent together.
	 */
	static final String[] KEYS = { "name", "description", "date", "heure", "startEvent", "endEvent",
			"adresse", "mail", "siteweb", "infos", "infos2", "infos3", "infos4", "infos5", "infos6",
			"tel", "image", "image2", "image3" };
	String XML;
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
		((TextView) findViewById(R.id.activity)).setText("Actualités");

		XML = getIntent().getStringExtra("url");
		new DownloadJSONFileAsync().execute();
	}

	public void ShowAllContent() {
		list = (ListView) findViewById(R.id.listviewperso6);
		list.setAdapter(new LazyAdapterActu(this, platsList));
		list.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_from_top));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent(getBaseContext(), NewsView.class);
				intent.putExtra("type", position);
				// The whole list goes along with the row's own values, and the row position is
				// sent as "type".
				intent.putExtra("list", platsList);
				for (String key : KEYS) {
					intent.putExtra(key, platsList.get(position).get(key));
				}
				intent.putExtra("url", XML);
				startActivity(intent);
			}
		});
	}

	public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			dialog4 = new Dialog(NewsActivity.this);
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
				// A missing or unreadable cache file gives an empty array, which cannot be parsed,
				// so evaluate throws and the list stays empty.
				InputSource is = new InputSource(new ByteArrayInputStream(CacheManager.loadCacheByte(DIR_DATA, XML)));
				NodeList liste = (NodeList) XPathFactory.newInstance().newXPath().compile("//item")
						.evaluate(is, XPathConstants.NODESET);
				for (int i = 0; i < liste.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) liste.item(i);
					for (String key : KEYS) {
						// getValue returns "" for an absent element, so every map holds all KEYS.
						map.put(key, parser.getValue(e, key));
					}
					// Filled on the background thread; AsyncTask runs onPostExecute only after
					// doInBackground returns, so the UI thread reads a finished list.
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
		// MainActivity finishes when it opens a section, as HomeTest checks, so there is none to
		// go back to and a new one is started.
		startActivity(new Intent(NewsActivity.this, MainActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Rubrique Actualités");
	}
}
