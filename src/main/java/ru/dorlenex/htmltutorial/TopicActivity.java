package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
        int nid = db.getTopicTestId(topicId);
        // If no test for this topic then hides Test button
        if (nid == 0 ) {
            Button btn = (Button) view.findViewById(R.id.early);
            btn.setVisibility(View.GONE);
        }
        // Starts node activity with test data
        else {
            String title = db.getNodeTopicName(topicId);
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
        topicId = intent.getIntExtra("tid", 1);
        topicTitle = intent.getStringExtra("title");
        // Sets the tab to open
        boolean back = intent.getBooleanExtra("back", false);

        // Sets the Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Activates the Home button
        if (l() != null) {
            l().d(true);
            l().e(true);
        }
        // Goes back to the parent activity on the Home button pressing
        myToolbar.setNavigationOnClickListener(new TopicBackListener(this));

        // Sets the toolbar title
        l().a(topicTitle);

        // Checks if topic has practice
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        boolean practice = db.hasPractice(topicId);

        // Has practice - calls the Tab Layout and populates it with two tabs
        if (practice) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            if (tabLayout!=null) {
                TabLayout.Tab tabFirst = tabLayout.b();
                tabFirst.c(R.string.tab_theory);
                tabLayout.a(tabFirst);
                TabLayout.Tab tabSecond = tabLayout.b();
                tabSecond.c(R.string.tab_practice);
                tabLayout.a(tabSecond);

                // Calls the ViewPager and populates it with corresponding fragments
                final ViewPager pager = (ViewPager) findViewById(R.id.pager);
                if (pager!=null) {
                    final TopicPagerAdapter adapter = new TopicPagerAdapter
                            (g(), tabLayout.getTabCount(), topicId);
                    pager.setAdapter(adapter);
                    // Opens the tab if back-calling from practice
                    if (back) {
                        pager.setCurrentItem(1);
                    }
                    pager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.a(new TopicTabListener(this, pager));
                }
            }
        }
        // No practice - hides tabs
        else {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
            // Starts topic fragment
            b.j.a.A ft = g().a();
            b.j.a.g fragmentTopic = new TopicFragment();
            Bundle args = new Bundle();
            args.putInt("tid", topicId);
            args.putString("title", topicTitle);
            fragmentTopic.m(args);
            ft.a(R.id.frameContainer, fragmentTopic);
            ft.a();
        }
    }
}
