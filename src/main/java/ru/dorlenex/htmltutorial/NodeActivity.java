package ru.dorlenex.htmltutorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Displays topic node (lesson, test, quiz or final)
 */

public class NodeActivity extends AppCompatActivity {

    private int topicId, nodeId;
    private String topicName;
    private InterstitialAd interstitialAd;
    private SharedPreferences preferences;
    /**
     * Static, so one count is shared by all NodeActivity instances. It is reloaded from
     * preferences in onCreate only when ads are on, and it grows through incrementAdCounter.
     */
    private static int adCounter;
    private boolean adsRemoved = false;

    // Increments ad counter
    static public void incrementAdCounter() {
        // Has no upper bound; only showing the interstitial in quizContinue resets it to 0.
        adCounter++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);
        // Locks portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Gets intent extras (nid, tid, topic, title and type)
        Intent intent = getIntent();
        // Each id defaults to 1 when the extra is missing.
        nodeId = intent.getIntExtra("nid", 1);
        topicId = intent.getIntExtra("tid", 1);
        topicName = intent.getStringExtra("topic");
        String nodeTitle = intent.getStringExtra("title");
        // The type extra must be present: a switch on a null String throws NullPointerException.
        String nodeType = intent.getStringExtra("type");

        // Sets the Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Sets the title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(nodeTitle);
        }

        // Activates the Home button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Goes back to the parent activity on the Home button pressing
        myToolbar.setNavigationOnClickListener(new NodeBackListener(this));

        // Gets preferences from storage
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // True means ads are removed. In that case interstitialAd stays null and the counter is
        // not loaded, so every later use of them is guarded by adsRemoved.
        adsRemoved = preferences.getBoolean("ads", false);

        // Loads ads if not removed
        if(!adsRemoved) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Moves content frame above ad view
            mAdView.setAdListener(new NodeAdListener(this));
            // Initiates the interstitial ad
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAdId));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            // Loaded now so it may be ready when quizContinue runs; isLoaded is checked there
            // before showing.
            interstitialAd.loadAd(interstitialRequest);

            // Gets ad counter data from preferences
            adCounter = preferences.getInt("counterAd", 0);
        }

        // Begins fragment transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Calls corresponding fragment according to node type
        Bundle args = new Bundle();
        // Matching is exact and case-sensitive against the type strings stored for nodes.
        switch (nodeType) {
            case "Lesson": {
                Fragment fragmentLesson = new LessonFragment();
                args.putInt("nid", nodeId);
                fragmentLesson.setArguments(args);
                ft.replace(R.id.frameContainer, fragmentLesson);
                break;
            }
            case "Quiz":{
                Fragment fragmentQuiz = new QuizFragment();
                args.putInt("nid", nodeId);
                fragmentQuiz.setArguments(args);
                ft.replace(R.id.frameContainer, fragmentQuiz);
                break;
            }
            case "Test": {
                Fragment fragmentQuiz = new QuizFragment();
                args.putInt("nid", nodeId);
                // Only a test gets the topic id and the early flag; a plain quiz gets just the
                // node id.
                args.putInt("tid", topicId);
                // Sends flag for early topic test
                args.putBoolean("early", true);
                fragmentQuiz.setArguments(args);
                ft.replace(R.id.frameContainer, fragmentQuiz);
                break;
            }
            case "Final": {
                Fragment fragmentFinal = new FinalFragment();
                ft.replace(R.id.frameContainer, fragmentFinal);
                break;
            }
            default:
                // Unknown node type: nothing is committed
                return;
        }

        // Commits fragment transaction
        ft.commit();
    }

    // Restarts the quiz with an empty quiz fragment
    public void quizAgain (View view) {
        // Begins fragment transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Creates and populates empty quiz fragment
        Fragment fragmentQuiz = new QuizFragment();
        Bundle args = new Bundle();
        args.putInt("nid", nodeId);
        args.putInt("tid", topicId);
        // Keeps the early topic test flag of a test node
        args.putBoolean("early", "Test".equals(getIntent().getStringExtra("type")));
        fragmentQuiz.setArguments(args);
        // Puts empty quiz fragment into the container and commits this
        ft.replace(R.id.frameContainer, fragmentQuiz);
        ft.commit();
    }

    // Opens the next node
    public void quizContinue (View view) {
        // Get next node id
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        // The node content lists are indexed as 0 title, 2 type and 3 topic id, each read from its
        // first element.
        int nid = db.getNextNodeId(nodeId);
        // Get next node data and change topic name
        ArrayList<ArrayList> result = db.getNodeContent(nid);
        ArrayList<String> title = result.get(0);
        ArrayList<String> type = result.get(2);
        ArrayList topic = result.get(3);
        // The topic comes from the next node itself, so continuing can cross into another topic
        // and the name is refreshed to match.
        topicName = db.getTopicName((Integer) topic.get(0));
        // Start this activity with next node data
        Intent intent = new Intent(this, NodeActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("tid", (Serializable) topic.get(0));
        intent.putExtra("topic", topicName);
        intent.putExtra("title", title.get(0));
        intent.putExtra("type", type.get(0));
        // Clears activities above any NodeActivity already in the task, so continuing does not
        // stack one screen per node.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Displays interstitial ad once the counter reaches 3
        if(!adsRemoved) {
            // Shown only when loaded and the counter is at least 3, then the counter goes back to
            // 0. If the ad is not ready yet, the counter keeps its value and a later continue
            // tries again.
            if (interstitialAd.isLoaded() && adCounter>=3) {
                interstitialAd.show();
                adCounter = 0;
            }
        }
        // Saves ads counters status to preferences
        if(!adsRemoved) {
            // Persisted so the count survives restarts; onCreate reads it back under the same key.
            preferences.edit().putInt("counterAd", adCounter).apply();
        }
    }

    // Returns to the topic
    public void quizReturn (View view) {
        // Returns to topic activity
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("tid", topicId);
        intent.putExtra("title", topicName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Opens the app page for rating
    public void rateApp (View view) {
        // Goes to Google Play
        final String appPackageName = getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it,
            // ActivityNotFoundException falls back to the web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }
}
