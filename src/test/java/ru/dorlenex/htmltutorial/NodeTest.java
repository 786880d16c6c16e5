/*
 * Robolectric tests of the node screen, which puts a lesson, quiz, test or final fragment into one
 * frame container according to the "type" extra. The quiz tests drive QuizFragment through its
 * answersLayout, correctFlags and correctCount fields. They check the progress text, the answer
 * colours, the stars on QuizResultFragment, the best rating saved and which node is enabled next.
 * Other tests follow the Continue, Return, Again and Rate buttons to the intents they start, and
 * read "counterAd" after Continue to see when the interstitial count resets. The static helpers
 * shown, wait and answerAll are also used by MainTest and TopicTest.
 */
package ru.dorlenex.htmltutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NodeTest {

    private Context context;
    private TutorialDatabaseHelper db;

    @Before
    public void install() {
        context = StartTest.install();
        db = new TutorialDatabaseHelper(context);
    }

    // Starts a node as the topic's node grid does
    private NodeActivity open(int nid, String title, String type) {
        // The extras match what the node grid sends (see TopicTest.nodeGridOpensEnabledNodes); tid
        // and topic are fixed to the first topic, which returnOpensTheTopic expects to get back.
        Intent intent = new Intent(context, NodeActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("tid", 1);
        intent.putExtra("topic", "HTML basics");
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(NodeActivity.class, intent).setup().get();
    }

    /**
     * Read again after every answer, because the fragment in the container changes as the quiz
     * moves to its next question and then to the result.
     */
    static Fragment shown(NodeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /**
     * Moves the main looper's clock forward and runs the delayed posts that fall due, such as the
     * one-second pause before the next question; wait(0) runs only what is due now.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Answers every question on screen, all right or all wrong
    static void answerAll(NodeActivity activity, boolean right) {
        while (shown(activity) instanceof QuizFragment) {
            QuizFragment quiz = (QuizFragment) shown(activity);
            // A row holds either a checkbox, for questions sent with the Next button, or a text
            // cell that answers as soon as it is tapped. Checkboxes are ticked where correctness
            // equals right. For a tap question, the first matching row is clicked and the loop
            // stops, since one tap answers the question. Example with right=false and flags
            // [1,0,0]: row 0 is skipped and row 1 is tapped.
            for (int i = 0; i < quiz.answersLayout.getChildCount(); i++) {
                View item = quiz.answersLayout.getChildAt(i);
                boolean correct = quiz.correctFlags.get(i) == 1;
                CheckBox box = item.findViewById(R.id.grid_checkbox);
                if (box != null) {
                    box.setChecked(correct == right);
                } else if (correct == right) {
                    item.performClick();
                    break;
                }
            }
            // nextButton is null on tap questions, so it is clicked only for checkbox questions.
            View next = activity.findViewById(R.id.nextButton);
            if (next != null) {
                next.performClick();
            }
            // The one-second wait lets the delayed switch to the next question or to the result
            // happen before the loop tests the container again.
            wait(1);
        }
    }

    /**
     * Answer cells are coloured with a plain ColorDrawable background, so the cast holds for the
     * cells the tests read.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void lessonLoadsWithDialogAndUnlocksNextNode() {
        // Opening the lesson is enough to enable node 2 and show Continue; no page load or scroll
        // is needed.
        NodeActivity activity = open(1, "What is HTML", "Lesson");
        WebView lesson = activity.findViewById(R.id.lesson);
        assertEquals("file:///android_asset/content/intro.html", shadowOf(lesson).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continueButton).getVisibility());
        assertEquals(1, db.getNodeEnabled(2));

        // Calling the client's callbacks by hand drives the dialog: LessonWebViewClient shows it
        // on start while the fragment is added, and dismisses it on finish.
        shadowOf(lesson).getWebViewClient().onPageStarted(lesson, "intro.html", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(lesson).getWebViewClient().onPageFinished(lesson, "intro.html");
        assertFalse(loading.isShowing());

        // Worked sizes: big gives 18; two presses of small then give 16 and then 14, and 14 is
        // saved as fontSize; normal gives 16.
        shadowOf(activity).clickMenuItem(R.id.font_big);
        assertEquals(18, lesson.getSettings().getDefaultFontSize());
        shadowOf(activity).clickMenuItem(R.id.font_small);
        shadowOf(activity).clickMenuItem(R.id.font_small);
        assertEquals(14, PreferenceManager.getDefaultSharedPreferences(context).getInt("fontSize", 0));
        shadowOf(activity).clickMenuItem(R.id.font_normal);
        assertEquals(16, lesson.getSettings().getDefaultFontSize());
    }

    @Test
    public void lastLessonHasNoContinue() {
        // The final node removed: the structure lesson is the last node
        db.getWritableDatabase().execSQL("DELETE FROM node WHERE node_id=5");
        // This test's connection is closed after the raw delete, before the activity opens the
        // database itself.
        db.close();
        NodeActivity activity = open(4, "Head and body", "Lesson");
        // With no node after node 4, Continue is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.continueButton).getVisibility());
    }

    @Test
    public void quizShowsEachQuestionThenTheResult() {
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        // Node 2's quiz has three questions. Each pass checks the "n/3" progress text and that the
        // image shows only when the question mentions a picture, answers correctly, and waits a
        // second for the next question.
        for (int n = 1; n <= 3; n++) {
            QuizFragment quiz = (QuizFragment) shown(activity);
            TextView progress = activity.findViewById(R.id.progress);
            assertEquals(n + "/3", progress.getText().toString());
            String question = ((TextView) activity.findViewById(R.id.question)).getText().toString();
            ImageView image = activity.findViewById(R.id.image);
            assertEquals(question.contains("picture") ? View.VISIBLE : View.GONE, image.getVisibility());
            View next = activity.findViewById(R.id.nextButton);
            for (int i = 0; i < quiz.answersLayout.getChildCount(); i++) {
                View item = quiz.answersLayout.getChildAt(i);
                // A tapped correct answer turns its text cell primary_dark at once; a checkbox
                // question is answered by ticking every correct box and pressing Next.
                if (quiz.correctFlags.get(i) == 1) {
                    if (next == null) {
                        item.performClick();
                        assertEquals(ContextCompat.getColor(context, R.color.primary_dark),
                                background(item.findViewById(R.id.grid_text)));
                    } else {
                        ((CheckBox) item.findViewById(R.id.grid_checkbox)).setChecked(true);
                    }
                }
            }
            if (next != null) {
                next.performClick();
            }
            // The next question comes after a second
            wait(1);
        }
        // After the third question the result fragment has replaced the quiz and counts all three
        // as correct.
        assertTrue(shown(activity) instanceof QuizResultFragment);
        assertEquals("3 correct of 3", ((TextView) activity.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void wrongAnswersAreMarked() {
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        QuizFragment quiz = (QuizFragment) shown(activity);
        View next = activity.findViewById(R.id.nextButton);
        // On a tap question the first wrong row is tapped and must turn accent_dark. On a checkbox
        // question every wrong box is ticked, and Next is pressed after the loop. Either way
        // correctCount stays 0.
        for (int i = 0; i < quiz.answersLayout.getChildCount(); i++) {
            View item = quiz.answersLayout.getChildAt(i);
            if (quiz.correctFlags.get(i) == 0) {
                if (next == null) {
                    item.performClick();
                    assertEquals(ContextCompat.getColor(context, R.color.accent_dark),
                            background(item.findViewById(R.id.grid_text)));
                    assertEquals(0, quiz.correctCount);
                    return;
                }
                ((CheckBox) item.findViewById(R.id.grid_checkbox)).setChecked(true);
            }
        }
        next.performClick();
        assertEquals(ContextCompat.getColor(context, R.color.accent_dark),
                background(quiz.answersLayout.getChildAt(quiz.correctFlags.indexOf(1)).findViewById(R.id.grid_checkbox)));
        assertEquals(0, quiz.correctCount);
    }

    @Test
    public void passedQuizRatesAndUnlocksNextNode() {
        // Three of three gives five stars, saves 5 as node 2's rating, enables node 3 and shows
        // Continue instead of the resume controls.
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        answerAll(activity, true);
        assertEquals(5, (int) ((RatingBar) activity.findViewById(R.id.rating)).getRating());
        assertEquals(5, db.getNodeRating(2));
        assertEquals(1, db.getNodeEnabled(3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continueButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resume).getVisibility());
    }

    @Test
    public void failedQuizKeepsBestRatingAndNextNodeLocked() {
        // The failed run earns 2 stars, as 3 wrong gives 5 - 3. The stored 4 is higher, so it is
        // kept while the result screen shows 2.
        db.setNodeRating(2, 4);
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        answerAll(activity, false);
        assertEquals("0 correct of 3", ((TextView) activity.findViewById(R.id.result)).getText().toString());
        assertEquals(2, (int) ((RatingBar) activity.findViewById(R.id.rating)).getRating());
        assertEquals(4, db.getNodeRating(2));
        assertEquals(0, db.getNodeEnabled(3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.continueButton).getVisibility());
    }

    @Test
    public void starsFallOneForEachWrongAnswer() {
        // Expected stars for 0 to 5 wrong answers out of 5: one star is lost per wrong answer but
        // never fewer than one, so both 4 and 5 wrong give 1.
        int[] stars = {5, 4, 3, 2, 1, 1};
        for (int wrong = 0; wrong < stars.length; wrong++) {
            QuizResultFragment result = new QuizResultFragment();
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putInt("mTotalQuestion", 5);
            // Example: with wrong = 3, mCorrect is 2 and the rating bar must show 2.
            bundle.putInt("mCorrect", 5 - Math.min(wrong, 5));
            bundle.putInt("mQuizID", 2);
            result.setArguments(bundle);
            NodeActivity activity = open(2, "Tags quiz", "Quiz");
            // commitNow attaches the result fragment synchronously, so the rating bar exists when
            // the next line reads it.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, result).commitNow();
            assertEquals(stars[wrong], (int) ((RatingBar) activity.findViewById(R.id.rating)).getRating());
        }
    }

    @Test
    public void againRestartsTheQuiz() {
        // Node 3 is the topic's two-question test, opened while still locked, so it runs as the
        // early test.
        NodeActivity activity = open(3, "Basics test", "Test");
        answerAll(activity, false);
        activity.findViewById(R.id.again).performClick();
        // Runs the pending switch back to the quiz without moving the clock forward.
        wait(0);
        assertTrue(shown(activity) instanceof QuizFragment);
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        answerAll(activity, true);
        // Passed after Again: still the early test, so every node of the topic is enabled
        assertEquals(1, db.getNodeEnabled(2));
    }

    @Test
    public void continueOpensNextNodeWithItsTopic() {
        // Enabling node 3 first means it runs as a normal test, not the early one. Passing it
        // leads Continue to node 4, the first node of topic 2, and unlocks that topic.
        db.enableNode(3);
        NodeActivity activity = open(3, "Basics test", "Test");
        answerAll(activity, true);
        activity.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("nid", 0));
        assertEquals(2, next.getIntExtra("tid", 0));
        assertEquals("Head and body", next.getStringExtra("title"));
        assertEquals("Lesson", next.getStringExtra("type"));
        assertEquals("Page structure", next.getStringExtra("topic"));
        // The next topic is unlocked with its first node
        assertEquals("Page structure", db.getTopics().get(1).get(1));
        assertEquals(1, db.getTopics().get(3).get(1));
    }

    @Test
    public void returnOpensTheTopic() {
        // Return starts TopicActivity for the tid and topic title that the node was opened with.
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        answerAll(activity, false);
        activity.findViewById(R.id.returnButton).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("tid", 0));
        assertEquals("HTML basics", topic.getStringExtra("title"));
    }

    @Test
    public void finalRatesTheApp() {
        // A Final node shows FinalFragment, whose rate button opens the market link for this
        // package.
        NodeActivity activity = open(5, "The end", "Final");
        assertTrue(shown(activity) instanceof FinalFragment);
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ru.dorlenex.htmltutorial", rate.getDataString());
    }

    @Test
    public void bannerMovesContentAndInterstitialShowsAtThree() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // From 2, Continue takes the counter to 3, where the interstitial is shown and the counter
        // goes back to 0.
        prefs.edit().putInt("counterAd", 2).commit();
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        FrameLayout frame = activity.findViewById(R.id.frameContainer);
        // With ads on, the frame keeps a positive bottom margin so the banner does not cover
        // content.
        assertTrue(((RelativeLayout.LayoutParams) frame.getLayoutParams()).bottomMargin > 0);
        answerAll(activity, true);
        activity.findViewById(R.id.continueButton).performClick();
        assertEquals(0, prefs.getInt("counterAd", -1));
    }

    @Test
    public void interstitialWaitsBelowThree() {
        // Starting with no saved counter, one Continue only raises it to 1, below the threshold of
        // 3.
        NodeActivity activity = open(2, "Tags quiz", "Quiz");
        answerAll(activity, true);
        activity.findViewById(R.id.continueButton).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("counterAd", -1));
    }
}
