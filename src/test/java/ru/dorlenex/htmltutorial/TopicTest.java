/*
 * Robolectric tests of the topic grid in MainActivity and the node grid in TopicActivity. A locked
 * topic cell is tinted gray, the current node is tinted accent, and taps on locked cells start
 * nothing; open cells start the next screen with tid, nid, title, type and topic extras.
 * TopicActivity shows theory and practice tabs on a ViewPager, or the node grid alone when the
 * topic has no practice, and offers an early test that unlocks the whole topic. The static up and
 * tint helpers are also used by PracticeTest.
 */
package ru.dorlenex.htmltutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private Context context;
    private TutorialDatabaseHelper db;

    @Before
    public void install() {
        context = StartTest.install();
        db = new TutorialDatabaseHelper(context);
    }

    // Opens a topic as the topic grid does
    private ActivityController<TopicActivity> topic(int tid, String title) {
        // Returns the controller rather than the activity, so nodeGridRefreshesOnResume can pause
        // and resume it.
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(TopicActivity.class, intent).setup();
    }

    // Taps the toolbar's up button
    static void up(android.app.Activity activity) {
        // Clicks every ImageButton child of the toolbar; the navigation (up) button is one of
        // them.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Builds a new cell without a view to reuse, so each call reflects the adapter's current data.
     */
    private View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Goes through the grid's item click listener, using the position as both position and id.
     */
    private void tap(GridView grid, int position) {
        grid.performItemClick(cell(grid, position), position, position);
    }

    // The colour filter that the grids and lists tint their icons with
    static PorterDuffColorFilter tint(int color) {
        // PorterDuffColorFilter compares colour and mode in equals, so tests can assertEquals it
        // against the filter an ImageView holds.
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), color),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void topicGridOpensEnabledTopicsOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.listTopic);
        // Topic 2 is locked on a fresh install, so its image is tinted gray.
        ImageView locked = cell(grid, 1).findViewById(R.id.grid_image);
        assertEquals(tint(R.color.gray), locked.getColorFilter());
        assertEquals("Page structure", ((TextView) cell(grid, 1).findViewById(R.id.grid_text)).getText().toString());

        // A tap on the locked topic starts nothing and leaves MainActivity open.
        tap(grid, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Topic 1 is open, so a tap starts TopicActivity with its id and title.
        tap(grid, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("tid", 0));
        assertEquals("HTML basics", intent.getStringExtra("title"));
    }

    @Test
    public void tabsSwitchTheoryAndPractice() {
        TopicActivity activity = topic(1, "HTML basics").get();
        assertEquals("HTML basics", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        // Selecting tab 1 moves the pager to page 1, where the practice list is shown.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.listPractice).isShown());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());

        // back=true, as sent by a practice's up button, opens the topic straight on the practice
        // page.
        Intent back = new Intent(context, TopicActivity.class).putExtra("tid", 1).putExtra("back", true);
        TopicActivity fromPractice = Robolectric.buildActivity(TopicActivity.class, back).setup().get();
        assertEquals(1, ((ViewPager) fromPractice.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void topicWithoutPracticeShowsNodesAlone() {
        // Topic 2 has no practices, so the tabs are hidden and TopicListFragment sits directly in
        // the frame container with the topic's two nodes.
        TopicActivity activity = topic(2, "Page structure").get();
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TopicListFragment);
        GridView grid = activity.findViewById(R.id.listTopic);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void upAndBackReturnToMain() {
        TopicActivity activity = topic(1, "HTML basics").get();
        // Up starts MainActivity and finishes the topic; back on another topic also starts
        // MainActivity.
        up(activity);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        TopicActivity other = topic(2, "Page structure").get();
        other.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nodeGridOpensEnabledNodes() {
        TopicActivity activity = topic(1, "HTML basics").get();
        GridView grid = activity.findViewById(R.id.listTopic);
        // Topic 1 has three nodes: the lesson, the quiz and the test. The rating is visible on the
        // quiz cell but invisible, not gone, on the lesson's.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Tags quiz", ((TextView) cell(grid, 1).findViewById(R.id.grid_text)).getText().toString());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.grid_rating).getVisibility());
        assertEquals(View.INVISIBLE, cell(grid, 0).findViewById(R.id.grid_rating).getVisibility());
        // The lesson is done and followed by a locked node: it is the current one
        ImageView current = cell(grid, 0).findViewById(R.id.grid_image);
        assertEquals(tint(R.color.accent), current.getColorFilter());

        // The quiz is still locked on a fresh install, so tapping it starts nothing.
        tap(grid, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The lesson opens NodeActivity with the same five extras that NodeTest.open sends.
        tap(grid, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("nid", 0));
        assertEquals(1, intent.getIntExtra("tid", 0));
        assertEquals("What is HTML", intent.getStringExtra("title"));
        assertEquals("Lesson", intent.getStringExtra("type"));
        assertEquals("HTML basics", intent.getStringExtra("topic"));
    }

    @Test
    public void nodeGridRefreshesOnResume() {
        ActivityController<TopicActivity> controller = topic(1, "HTML basics");
        // These changes are made after the topic is open and show up only after pause and resume,
        // so the grid reloads in onResume. The quiz then shows 4 stars and, being followed by the
        // locked test, the accent tint.
        db.enableNode(2);
        db.setNodeRating(2, 4);
        controller.pause().resume();
        GridView grid = controller.get().findViewById(R.id.listTopic);
        View quiz = cell(grid, 1);
        assertEquals(4, (int) ((android.widget.RatingBar) quiz.findViewById(R.id.grid_rating)).getRating());
        ImageView image = quiz.findViewById(R.id.grid_image);
        assertEquals(tint(R.color.accent), image.getColorFilter());
    }

    @Test
    public void recycledCellShowsItsOwnNode() {
        // The lesson and the quiz are done: the lesson's cell has the check mark and no rating
        db.enableNode(2);
        GridView grid = topic(1, "HTML basics").get().findViewById(R.id.listTopic);
        View lesson = cell(grid, 0);
        ImageView lock = lesson.findViewById(R.id.lock);
        // getCreatedFromResId gives the drawable resource the lock image was set from.
        assertEquals(R.drawable.ic_check, shadowOf(lock.getDrawable()).getCreatedFromResId());
        // Reused for the locked test: its rating shows and the check mark is gone
        View test = grid.getAdapter().getView(2, lesson, grid);
        assertEquals(View.VISIBLE, test.findViewById(R.id.grid_rating).getVisibility());
        assertNotEquals(R.drawable.ic_check, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void earlyTestOpensTestAndPassingEnablesTopic() {
        TopicActivity activity = topic(1, "HTML basics").get();
        // The early-test button is visible while node 3 is locked and opens node 3 as a Test.
        View early = activity.findViewById(R.id.early);
        assertEquals(View.VISIBLE, early.getVisibility());
        early.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("nid", 0));
        assertEquals("Test", intent.getStringExtra("type"));

        // Failing the early test leaves node 2 locked; passing it enables both node 2 and node 3,
        // the whole topic.
        NodeTest.answerAll(Robolectric.buildActivity(NodeActivity.class, intent).setup().get(), false);
        assertEquals(0, db.getNodeEnabled(2));
        NodeTest.answerAll(Robolectric.buildActivity(NodeActivity.class, intent).setup().get(), true);
        assertEquals(1, db.getNodeEnabled(2));
        assertEquals(1, db.getNodeEnabled(3));

        // The test is unlocked now: no early test
        assertEquals(View.GONE, topic(1, "HTML basics").get().findViewById(R.id.early).getVisibility());
    }
}
