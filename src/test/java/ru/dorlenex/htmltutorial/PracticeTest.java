/*
 * Robolectric tests of the HTML practice screen and the practice tab of a topic. A practice's
 * tasks come from a JSON script stored in the practice table. Pressing validate compares the
 * editor text with each task regardless of spaces and case, tints each task icon, and marks the
 * practice completed once all tasks pass. It then shows a dialog whose positive button opens the
 * next practice. The tests also cover the symbol buttons that insert at the cursor, reset, the
 * WebView preview in the result tab and the up button back to the practice tab.
 */
package ru.dorlenex.htmltutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private Context context;
    private TutorialDatabaseHelper db;

    @Before
    public void install() {
        context = StartTest.install();
        db = new TutorialDatabaseHelper(context);
    }

    // Opens a practice as the practice list does
    private PracticeActivity practice(int pid, String title) {
        // Sends the same two extras that the practice list sends, as
        // practiceTabListsPracticesAndOpensOne checks.
        Intent intent = new Intent(context, PracticeActivity.class).putExtra("pid", pid).putExtra("title", title);
        return Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
    }

    /**
     * Replaces the whole editor text before validating, so each check sees exactly the given HTML.
     */
    private void check(PracticeActivity activity, String html) {
        ((EditText) activity.findViewById(R.id.HTML)).setText(html);
        activity.findViewById(R.id.validate).performClick();
    }

    /**
     * Task rows carry their index as view id, so 0 and 1 find the first and second task.
     */
    private ImageView taskIcon(PracticeActivity activity, int task) {
        return activity.findViewById(task).findViewById(R.id.task_icon);
    }

    @Test
    public void practiceTabListsPracticesAndOpensOne() {
        // Practice 2 is marked done first, so its icon is tinted primary while the unfinished
        // first practice gets the bg tint.
        db.markPracticeCompleted(2);
        Intent intent = new Intent(context, TopicActivity.class).putExtra("tid", 1).putExtra("title", "HTML basics");
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        ((TabLayout) topic.findViewById(R.id.tabs)).getTabAt(1).select();
        // After tab 1 is selected, the practice list holds the topic's two practices.
        ListView list = topic.findViewById(R.id.listPractice);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("First page", ((TextView) first.findViewById(R.id.list_text)).getText().toString());
        assertEquals(TopicTest.tint(R.color.bg), ((ImageView) first.findViewById(R.id.list_completed)).getColorFilter());
        assertEquals(TopicTest.tint(R.color.primary), ((ImageView) second.findViewById(R.id.list_completed)).getColorFilter());

        // Clicking row 0 opens practice 1 with its title.
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pid", 0));
        assertEquals("First page", open.getStringExtra("title"));
    }

    @Test
    public void tasksAreCheckedAndAllDoneOpensNextTask() {
        // A counter already at 3 means the next-task path shows the interstitial, which the last
        // assertion checks.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("counterAd", 3).commit();
        PracticeActivity activity = practice(1, "First page");
        LinearLayout tasks = activity.findViewById(R.id.task);
        // Practice 1 has two tasks, a heading and a paragraph, and the editor starts from a full
        // document template.
        assertEquals(2, tasks.getChildCount());
        assertEquals("Add a paragraph", ((TextView) tasks.getChildAt(1).findViewById(R.id.task_text)).getText().toString());
        EditText editor = activity.findViewById(R.id.HTML);
        assertTrue(editor.getText().toString().startsWith("<!DOCTYPE html>"));

        // Spaces and case do not count
        check(activity, "<html><body>\n<H1 >Title</h1>\n</body></html>");
        // Only the heading task passes, so its icon is primary and the paragraph's stays accent.
        // getPracticesOfTopic is column first, and get(2).get(0), the completed value of the first
        // practice, is still 0.
        assertEquals(TopicTest.tint(R.color.primary), taskIcon(activity, 0).getColorFilter());
        assertEquals(TopicTest.tint(R.color.accent), taskIcon(activity, 1).getColorFilter());
        assertEquals(0, db.getPracticesOfTopic(1).get(2).get(0));

        // With both tasks met, the done dialog appears and the completed value becomes 1 before
        // any button is pressed.
        check(activity, "<h1>Title</h1><p>Some text</p>");
        assertEquals(TopicTest.tint(R.color.primary), taskIcon(activity, 1).getColorFilter());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, db.getPracticesOfTopic(1).get(2).get(0));
        // The positive button leads to practice 2, Links; the looper is idled before the started
        // intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("pid", 0));
        assertEquals("Links", next.getStringExtra("title"));
        // The interstitial was shown at 3: the counter starts again
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("counterAd", 0));
    }

    @Test
    public void lastPracticeHasNoNextTaskAndCancelCloses() {
        // Links is the topic's last practice, so the dialog's next-task button is gone, and Cancel
        // simply dismisses the dialog.
        PracticeActivity activity = practice(2, "Links");
        check(activity, "<p>My links <a href=\"https://example.com\">Example</a></p>");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brokenTaskListShowsJsonMessage() {
        // A truncated JSON script for practice 1 makes the task area show the R.string.JSON
        // message as its first row instead of tasks.
        db.getWritableDatabase().execSQL("UPDATE practice SET practice_script='{\"task\":[' WHERE practice_id=1");
        db.close();
        PracticeActivity activity = practice(1, "First page");
        TextView message = (TextView) ((LinearLayout) activity.findViewById(R.id.task)).getChildAt(0);
        assertEquals(context.getString(R.string.JSON), message.getText().toString());
    }

    @Test
    public void symbolsInsertAtCursorAndResetRestores() {
        // From "ab" with the cursor at 1, tag1 gives "a<>b" with the cursor at 2, between the
        // brackets. tag2 and tag3 then insert inside that pair to give a<</"">>b.
        PracticeActivity activity = practice(2, "Links");
        EditText editor = activity.findViewById(R.id.HTML);
        editor.setText("ab");
        editor.setSelection(1);
        activity.findViewById(R.id.tag1).performClick();
        assertEquals("a<>b", editor.getText().toString());
        assertEquals(2, editor.getSelectionStart());
        activity.findViewById(R.id.tag2).performClick();
        activity.findViewById(R.id.tag3).performClick();
        assertEquals("a<</\"\">>b", editor.getText().toString());

        // Reset discards the edits and restores the practice's starting code, "<p>My links</p>"
        // for Links.
        activity.findViewById(R.id.reset).performClick();
        assertEquals("<p>My links</p>", editor.getText().toString());
    }

    @Test
    public void resultTabPreviewsTheEditor() {
        PracticeActivity activity = practice(2, "Links");
        ((EditText) activity.findViewById(R.id.HTML)).setText("<b>Bold</b>");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        WebView browser = activity.findViewById(R.id.browser);
        // The preview is loaded with loadDataWithBaseURL; a fragment is wrapped in a document that
        // starts "<!DOCTYPE html><html>" and has the editor text as its body.
        String page = shadowOf(browser).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<!DOCTYPE html><html>"));
        assertTrue(page.contains("<body><b>Bold</b></body>"));

        // A whole document is shown as it is
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        ((EditText) activity.findViewById(R.id.HTML)).setText("<html><body>Page</body></html>");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("<html><body>Page</body></html>", shadowOf(browser).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void upAndBackReturnToPracticeTab() {
        // Up starts topic 1 with back=true, which makes TopicActivity open on the practice page,
        // and finishes the practice.
        PracticeActivity activity = practice(2, "Links");
        TopicTest.up(activity);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("tid", 0));
        assertEquals("HTML basics", back.getStringExtra("title"));
        assertTrue(back.getBooleanExtra("back", false));
        assertTrue(activity.isFinishing());
    }
}
