package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Displays a fragment layout with lesson, practice, test fragments or theory and practice tabs
 */

public class TopicActivity extends AppCompatActivity {

    private String topicTitle;
    private int topicId;

    // Early topic test
    public void earlyTest(View view) {
        // Get testing node id
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        // 0 means the topic has no test.
        int nid = db.getTopicTest(topicId);
        // If no test for this topic then hides Test button
        if (nid == 0 ) {
            // findViewById on a view also matches the view itself, so clicking the early button
            // hides that same button.
            Button btn = (Button) view.findViewById(R.id.early);
            btn.setVisibility(View.GONE);
        }
        // Starts node activity with test data
        else {
            // The title comes from the database, while the topic extra is the title this activity
            // was started with.
            String title = db.getTopicName(topicId);
            Intent intent = new Intent(this, NodeActivity.class);
            intent.putExtra("nid", nid);
            intent.putExtra("tid", topicId);
            intent.putExtra("topic", topicTitle);
            intent.putExtra("title", title);
            intent.putExtra("type", "Test");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gets main activity to return to
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        // NEW_TASK with CLEAR_TASK wipes the whole task, so MainActivity becomes the only screen
        // left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Locks portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Gets intent extras
        Intent intent = getIntent();
        // Defaults to 1 when the extra is missing.
        topicId = intent.getIntExtra("tid", 1);
        topicTitle = intent.getStringExtra("title");
        // Sets the tab to open
        boolean back = intent.getBooleanExtra("back", false);

        // Sets the Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Activates the Home button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Goes back to the parent activity on the Home button pressing
        myToolbar.setNavigationOnClickListener(new BackClickListener(this));

        // Sets the toolbar title
        getSupportActionBar().setTitle(topicTitle);

        // Checks if topic has practice
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        // This decides the whole layout: two tabs with a pager, or the tab strip hidden and a
        // single list fragment.
        boolean practice = db.hasPractices(topicId);

        // Has practice - calls the Tab Layout and populates it with two tabs
        if (practice) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            if (tabLayout!=null) {
                TabLayout.Tab tabFirst = tabLayout.newTab();
                tabFirst.setText(R.string.tab_theory);
                tabLayout.addTab(tabFirst);
                TabLayout.Tab tabSecond = tabLayout.newTab();
                tabSecond.setText(R.string.tab_practice);
                tabLayout.addTab(tabSecond);

                // Calls the ViewPager and populates it with corresponding fragments
                final ViewPager pager = (ViewPager) findViewById(R.id.pager);
                if (pager!=null) {
                    final TopicPagerAdapter adapter = new TopicPagerAdapter
                            (getSupportFragmentManager(), tabLayout.getTabCount(), topicId);
                    pager.setAdapter(adapter);
                    // Opens the tab if back-calling from practice
                    if (back) {
                        // Page 1 is the practice tab. It is selected before the listeners are
                        // attached.
                        pager.setCurrentItem(1);
                    }
                    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, pager));
                }
            }
        }
        // No practice - hides tabs
        else {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            // Starts topic fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmentTopic = new TopicListFragment();
            Bundle args = new Bundle();
            args.putInt("tid", topicId);
            args.putString("title", topicTitle);
            fragmentTopic.setArguments(args);
            ft.replace(R.id.frameContainer, fragmentTopic);
            ft.commit();
        }
    }
}
