package ru.dorlenex.htmltutorial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Displays html code practice
 */

public class PracticeActivity extends AppCompatActivity {

    /**
     * Set from the "pid" extra, with 1 as the default. onBackPressed uses it to find the owning
     * topic.
     */
    public int practiceId;

    /**
     * Renders the text of the HTML tab into the browser view of the result tab.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void loadPreview() {
        // Gets HTML code from input
        String html = ((EditText) findViewById(R.id.HTML)).getText().toString();
        // Injects this code into template if it is a part of document
        int ind1 = html.toLowerCase().indexOf("<!doctype");
        // The text is wrapped only when neither "<!doctype" nor "<html" appears anywhere, ignoring
        // case. For example "<p>Hi</p>" becomes a full UTF-8 document, while text that already
        // starts with "<HTML>" is loaded as typed.
        int ind2 = html.toLowerCase().indexOf("<html");
        if (ind1 == -1 && ind2 == -1)
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Example</title></head><body>" +
                    html + "</body></html>";

        // Creates basic web view settings
        final WebView browser = (WebView) findViewById(R.id.browser);
        if (browser != null) {
            browser.getSettings().setDomStorageEnabled(true);
            browser.getSettings().setAllowFileAccess(true);
            browser.getSettings().setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                browser.getSettings().setAllowFileAccessFromFileURLs(true);
                browser.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }

            // Finally loads HTML content
            browser.loadDataWithBaseURL("file:///android_asset/www/", html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the topic screen is started explicitly, because
        // PracticeActivity is left by replacing it with TopicActivity.
        super.onBackPressed();
        // Gets topic activity to return to
        Intent intent = new Intent(this, TopicActivity.class);

        // Finds topic data by practice id
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        int topicId = db.getTopicIdOfPractice(practiceId);
        String topicName = db.getTopicTitle(topicId);

        // Updates the intent
        intent.putExtra("tid", topicId);
        intent.putExtra("title", topicName);
        // Makes TopicActivity open on page 1, the practice tab, instead of theory.
        intent.putExtra("back", true);

        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        // Locks portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Sets the Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Gets intent extras
        Intent intent = getIntent();
        practiceId = intent.getIntExtra("pid", 1);
        String practiceTitle = intent.getStringExtra("title");

        // Activates the Home button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Goes back to the parent activity on the Home button pressing
        myToolbar.setNavigationOnClickListener(new PracticeBackListener(this));

        // Sets the activity title
        getSupportActionBar().setTitle(practiceTitle);

        // Calls the Tab Layout and add two tabs dynamically
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab tabFirst = tabLayout.newTab();
        tabFirst.setText(R.string.tab_html);
        tabLayout.addTab(tabFirst);
        TabLayout.Tab tabSecond = tabLayout.newTab();
        tabSecond.setText(R.string.tab_result);
        tabLayout.addTab(tabSecond);

        // Calls the ViewPager and populates it with corresponding fragments
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        final PracticePagerAdapter adapter = new PracticePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Swipes update the tab strip and tab taps move the pager, so the two stay in step
        // whichever the user touches.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new PracticeTabListener(this, pager));

        // Loads HTML result on result tab selection
        pager.addOnPageChangeListener(new PracticePageListener(this));
    }
}
