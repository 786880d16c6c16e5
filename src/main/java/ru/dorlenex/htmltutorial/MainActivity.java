/*
 * Home screen. It shows the topic grid from the tutorial database, a navigation drawer for rating,
 * feedback, the developer's other apps and sharing, and an app-bar item that buys ad removal
 * through an in-app billing processor. A completed or restored purchase sets the "ads" preference
 * and hides that item. At start the preference decides which app-bar menu to inflate, and the
 * practice screen checks it before loading ads. The grid is rebuilt on every resume, so changes
 * made on other screens show up on return.
 */
package ru.dorlenex.htmltutorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, NavigationView.OnNavigationItemSelectedListener {

	private Menu menu;
	private BillingProcessor billingClient;
	private SharedPreferences prefs;
	/**
	 * Read once in onCreate and used only to choose which menu is inflated; markAdsRemoved does
	 * not update it.
	 */
	private boolean adsRemoved = false;

	@Override
	public void onBillingError(int requestCode, Throwable error) {
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		Toast.makeText(this, getString(R.string.billing_donate), Toast.LENGTH_LONG).show();
		markAdsRemoved();
	}

	@Override
	public void onPurchaseHistoryRestored() {
		// Any owned product equal to the configured SKU counts as the ad-removal purchase.
		for (String sku : billingClient.listOwnedProducts()) {
			if (sku.equals(getString(R.string.sku))) {
				markAdsRemoved();
			}
		}
	}

	@Override
	public void onBillingInitialized() {
	}

	private void markAdsRemoved() {
		// The flag is saved first; the menu step needs the menu field, which onCreateOptionsMenu
		// assigns.
		prefs.edit().putBoolean("ads", true).apply();
		menu.findItem(R.id.ads).setVisible(false);
	}

	private void startPurchase() {
		// When the billing service is missing, the user sees only a toast and no purchase starts.
		if (!BillingProcessor.isIabServiceAvailable(this)) {
			Toast.makeText(this, getString(R.string.billing_unavailable), Toast.LENGTH_LONG).show();
		} else {
			String sku = getString(R.string.sku);
			billingClient.purchase(this, sku);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing processor gets the result first; only results it does not handle reach the
		// default handling.
		if (!billingClient.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadTopicGrid()
	{
		TutorialDatabaseHelper dbHelper = new TutorialDatabaseHelper(this);
		GridView gridView = findViewById(R.id.listTopic);
		// Six parallel lists share one index: ids, titles, images, flags, types and ratings. The
		// flags, ids and titles go to the click listener so that taps resolve by position.
		ArrayList<ArrayList> result = dbHelper.getTopics();
		ArrayList tids = result.get(0);
		ArrayList titles = result.get(1);
		ArrayList images = result.get(2);
		ArrayList flags = result.get(3);
		ArrayList types = result.get(4);
		ArrayList ratings = result.get(5);
		TopicGridAdapter topicGridAdapter = new TopicGridAdapter(this, titles, images, flags, types, ratings);
		gridView.setAdapter(topicGridAdapter);
		gridView.setOnItemClickListener(new MainItemClickListener(this, flags, tids, titles));
	}

	@Override
	public void onBackPressed()
	{
		// Back ends this activity directly.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.app_name);
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		NavigationView navigationView = findViewById(R.id.nav_view);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		adsRemoved = prefs.getBoolean("ads", false);
		loadTopicGrid();

		// Billing starts after prefs is set, because its purchase callbacks write to it.
		billingClient = new BillingProcessor(this, getString(R.string.RSAPublicKey), this);
		billingClient.initialize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		this.menu = menu;
		// Picks one of two app-bar menus, depending on the ads flag read in onCreate.
		if (adsRemoved) {
			inflater.inflate(R.menu.appbar_main, menu);
		} else {
			inflater.inflate(R.menu.appbar_main_ads, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Releases the billing processor only when one was created.
		if (billingClient != null)
			billingClient.release();
		super.onDestroy();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.nav_rate:
				String packageName = getPackageName();
				Intent r;
				try {
					// Tries the store app link first; if no app can open it, the same page is
					// opened as a web address.
					r = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
					startActivity(r);
				} catch (ActivityNotFoundException e) {
					r = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
					startActivity(r);
				}
				break;
			case R.id.nav_feedback:
				// Opens a mail app with the address from resources, a subject made of the app name
				// plus the feedback label, and an empty body.
				Intent u = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.mail)));
				u.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.menu_feedback));
				u.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(u);
				break;
			case R.id.nav_app:
				Intent s;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=developer.example")));
				} catch (ActivityNotFoundException e) {
					s = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=developer.example"));
					startActivity(s);
				}
				break;
			case R.id.nav_share:
				// Shares the app's store page address as plain text through a chooser.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(share, getString(R.string.share_title)));
				break;
		}
		// Every item, known or not, closes the drawer and is reported as handled.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the ad-removal item starts a purchase; all items still go on to the default
		// handling.
		if (item.getItemId() == R.id.ads) {
			startPurchase();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs after onCreate on first display as well as on each return, so flags and ratings
		// changed elsewhere are refreshed.
		loadTopicGrid();
	}
}
