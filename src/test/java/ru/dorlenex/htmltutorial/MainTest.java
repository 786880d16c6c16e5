/*
 * Robolectric tests of start-up and the main screen: the database upgrade chosen by the saved
 * "db_ver", the intents the drawer items start and their https fallbacks, the remove-ads purchase
 * paths, and how ads=true turns off the banner margin and the "counterAd" counting in nodes and
 * practices. Each test first runs StartTest.install, which runs the splash once to install the
 * database and set the preferences. It then reads and writes that same database and preference
 * store directly to set up a case and check the result.
 */
package ru.dorlenex.htmltutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The https store page for this package; the share text always carries it, and the rate item
     * falls back to it when no app handles the market link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=ru.dorlenex.htmltutorial";

    private Application app;
    private SharedPreferences prefs;
    /**
     * A second helper on the database the app installed, so tests can set node flags and ratings
     * before starting a screen and read them back afterwards.
     */
    private TutorialDatabaseHelper db;

    @Before
    public void install() {
        // Every test therefore starts with the current database version installed and with the
        // splash's MainActivity intent already taken off the started-activity queue.
        app = StartTest.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        db = new TutorialDatabaseHelper(app);
    }

    // Changes the installed database, then starts the app with the given saved version
    private void restartFrom(int dbVer) {
        // Node 2 is enabled and rated 5 so each upgrade test can see which of those values survive
        // the splash's install step.
        db.enableNode(2);
        db.setNodeRating(2, 5);
        // commit() writes synchronously, so the faked version is stored before the splash reads it
        // on the next line.
        prefs.edit().putInt("db_ver", dbVer).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void oldDatabaseIsReplaced() {
        // Starting from version 2, the database is copied again and db_ver becomes 4, so node 2's
        // flag and rating are both back to 0. getTopics() is indexed column first, then row:
        // continueOpensNextNode finds titles in column 1. So get(3).get(1) is the second topic's
        // column-3 value, which is 0 on a fresh install.
        restartFrom(2);
        assertEquals(4, prefs.getInt("db_ver", 0));
        assertEquals(0, db.getNodeEnabled(2));
        assertEquals(0, db.getNodeRating(2));
        assertEquals(0, db.getTopics().get(3).get(1));
    }

    @Test
    public void version3IsReplacedKeepingEnabledFlags() {
        // Starting from version 3, the rating is still reset to 0, but node 2's enabled flag of 1
        // is carried over into the new copy.
        restartFrom(3);
        assertEquals(4, prefs.getInt("db_ver", 0));
        assertEquals(1, db.getNodeEnabled(2));
        assertEquals(0, db.getNodeRating(2));
    }

    @Test
    public void currentDatabaseIsKept() {
        // At version 4 nothing is reinstalled, so the 5 written by restartFrom is still there.
        restartFrom(4);
        assertEquals(5, db.getNodeRating(2));
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work the activity posted during setup, so the drawer and
        // menus are ready before a test uses them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the drawer, fires the item as a tap would, checks that the drawer closed, and returns
     * the intent the item started, or null if it started none.
     */
    private Intent select(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity main = main();
        // Robolectric does not check activities by default, so the market URI is recorded as
        // started even though no installed app could open it.
        assertEquals("market://details?id=ru.dorlenex.htmltutorial", select(main, R.id.nav_rate).getDataString());
        Intent mail = select(main, R.id.nav_feedback);
        assertEquals("mailto:" + main.getString(R.string.mail), mail.getDataString());
        assertEquals("HTML Tutorial Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://developer?id=developer.example", select(main, R.id.nav_app).getDataString());
        // Share is wrapped in a chooser; the inner intent is read from EXTRA_INTENT, and its text
        // is the https store page.
        Intent chooser = select(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        // No store app: the web pages open
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing handles fails. The fake
        // browser, registered for https VIEW intents, is then the only handler, so the rate and
        // app items must fall back to their https pages.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals(STORE, select(main, R.id.nav_rate).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=developer.example",
                select(main, R.id.nav_app).getDataString());
    }

    @Test
    public void removeAdsFindsNoBillingService() {
        // No billing service can be bound under Robolectric, so the ads item shows the
        // billing_unavailable toast and leaves ads false.
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.ads);
        assertEquals(main.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("ads", false));
    }

    @Test
    public void purchaseRemovesAds() {
        MainActivity main = main();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The ads item is visible before the purchase and hidden right after it in the same
        // activity, without the activity being recreated.
        assertTrue(menu.findItem(R.id.ads).isVisible());
        // The billing library reports the purchase
        main.onProductPurchased(main.getString(R.string.sku), null);
        assertTrue(prefs.getBoolean("ads", false));
        assertFalse(menu.findItem(R.id.ads).isVisible());

        // A new MainActivity created with ads already true leaves the item out of the menu
        // entirely, so findItem returns null rather than a hidden item.
        Menu next = ((Toolbar) main().findViewById(R.id.toolbar)).getMenu();
        assertNull(next.findItem(R.id.ads));
    }

    // The billing library's cache of owned products, as it stores them
    private void own(String sku) {
        // Overwrites the whole cache value, so each call leaves exactly one owned product, the
        // given one.
        prefs.edit().putString(app.getPackageName() + "_preferences.products.cache.v2_6", sku + ">>>>>{}>>>>>").commit();
    }

    @Test
    public void restoredPurchaseRemovesAdsForTheAppSkuOnly() {
        // Each main() builds a new activity, so the restore reads the cache entry just written; an
        // owned product other than R.string.sku leaves ads false.
        own("other_product");
        main().onPurchaseHistoryRestored();
        assertFalse(prefs.getBoolean("ads", false));

        own(app.getString(R.string.sku));
        main().onPurchaseHistoryRestored();
        assertTrue(prefs.getBoolean("ads", false));
    }

    @Test
    public void withoutAdsNodesAndPracticesLoadNone() {
        // With ads=true and counterAd at 5, neither the banner margin nor the interstitial counter
        // may change, so the counter still reads 5 after Continue.
        prefs.edit().putBoolean("ads", true).putInt("counterAd", 5).commit();
        Intent node = new Intent(app, NodeActivity.class).putExtra("nid", 2).putExtra("tid", 1).putExtra("type", "Quiz");
        NodeActivity activity = Robolectric.buildActivity(NodeActivity.class, node).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = activity.findViewById(R.id.frameContainer);
        // A bottom margin of 0 means no room is kept for a banner;
        // bannerMovesContentAndInterstitialShowsAtThree checks the opposite case.
        assertEquals(0, ((RelativeLayout.LayoutParams) frame.getLayoutParams()).bottomMargin);
        NodeTest.answerAll(activity, true);
        activity.findViewById(R.id.continueButton).performClick();
        assertEquals(5, prefs.getInt("counterAd", 0));

        // The practice's done dialog still opens the next practice, pid 2, so turning ads off
        // leaves the next-task path working.
        Intent practice = new Intent(app, PracticeActivity.class).putExtra("pid", 1).putExtra("title", "First page");
        PracticeActivity html = Robolectric.buildActivity(PracticeActivity.class, practice).setup().get();
        ((EditText) html.findViewById(R.id.HTML)).setText("<h1>Title</h1><p>Text</p>");
        html.findViewById(R.id.validate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("pid", 0));
    }
}
