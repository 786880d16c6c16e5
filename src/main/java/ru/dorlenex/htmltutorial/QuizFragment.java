/*
 * Runs a quiz for one node: onViewCreated loads four parallel question lists from the tutorial
 * database, then showQuestion renders the question at an index with its text, progress, optional
 * image and an answer block chosen by question type. Single-choice rows and the multiple-choice
 * next button get listeners that hold this fragment and the root view, and scheduleNextQuestion
 * posts a runnable after one second. Once the index reaches the question count, the fragment
 * replaces itself with QuizResultFragment, passing the score, total, node, topic and early flag.
 */
package ru.dorlenex.htmltutorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class QuizFragment extends Fragment {

    private Context context;

    /**
     * Node whose questions are loaded; read from the "nid" argument, 1 if that key is absent, but
     * left at 0 if there are no arguments at all.
     */
    private int nodeId;
    private int topicId;
    /**
     * Copied from the "early" argument and forwarded to the result screen as "mEarly".
     */
    private boolean early = false;

    private TutorialDatabaseHelper database;

    private int questionCount;
    /**
     * Parallel lists from getQuestionsOfNode, indexed by question position; questionCount is the
     * size of questionIds.
     */
    private ArrayList<Integer> questionIds;
    private ArrayList<String> questionTexts;
    private ArrayList<String> questionImages;
    private ArrayList<Integer> questionTypes;
    /**
     * Answer texts and flags of the question on screen, refilled on every showQuestion call from
     * the two lists getAnswersOfQuestion returns, texts first, then flags.
     */
    private ArrayList<String> answerTexts;
    ArrayList<Integer> correctFlags;

    final ArrayList<Integer> answerResults = new ArrayList<>();

    LinearLayout answersLayout;
    /**
     * Within this class currentIndex and correctCount start at 0 and are only read; the
     * end-of-quiz check and the progress line use currentIndex.
     */
    int currentIndex = 0;
    int correctCount = 0;
    boolean locked = false;

    /**
     * The question data comes from position currIndex, while the end test and the progress text
     * use the field currentIndex, passed one-based as currentIndex + 1 together with
     * questionCount.
     */
    void showQuestion(View rootView, int currIndex) {
        if (currentIndex < questionCount) {
            int questionId = questionIds.get(currIndex);
            String questionText = questionTexts.get(currIndex);
            String questionImage = questionImages.get(currIndex);
            int questionType = questionTypes.get(currIndex);

            TextView textQuestion = rootView.findViewById(R.id.question);
            textQuestion.setText(questionText);

            TextView textProgress = rootView.findViewById(R.id.progress);
            String progressString = String.format(getResources().getString(R.string.progress), currentIndex + 1, questionCount);
            textProgress.setText(progressString);

            ImageView imageQuestion = rootView.findViewById(R.id.image);
            if (questionImage != null) {
                // The image string is looked up by name among the app's drawable resources; a null
                // image hides the view instead.
                int imageId = getResources().getIdentifier(questionImage, "drawable", context.getPackageName());
                imageQuestion.setImageResource(imageId);
                imageQuestion.setVisibility(View.VISIBLE);
            } else {
                imageQuestion.setVisibility(View.GONE);
            }

            ArrayList<ArrayList> listAnswers = database.getAnswersOfQuestion(questionId);
            answerTexts = listAnswers.get(0);
            correctFlags = listAnswers.get(1);

            FrameLayout answersRoot = rootView.findViewById(R.id.answers);
            // Clearing the container first keeps the previous question's answers off screen.
            answersRoot.removeAllViews();

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            answersRoot.addView(linearLayout);

            // Types 1 and 2 choose the single- or multiple-choice layout; any other type leaves an
            // empty answer area.
            if (questionType == 1) {

                RelativeLayout answerLayout = (RelativeLayout) View.inflate(context, R.layout.answer_single, null);
                linearLayout.addView(answerLayout);

                setupSingleChoice(rootView);

            } else if (questionType == 2) {

                RelativeLayout answerLayout = (RelativeLayout) View.inflate(context, R.layout.answer_multiple, null);
                linearLayout.addView(answerLayout);

                setupMultipleChoice(rootView);

            }

        } else {
            FragmentManager fragmentManager = getFragmentManager();
            // Without a fragment manager nothing is replaced and the current view remains.
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment quizResultFragment = new QuizResultFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("mCorrect", correctCount);
                bundle.putInt("mTotalQuestion", questionCount);
                bundle.putInt("mQuizID", nodeId);
                bundle.putInt("mTopicID", topicId);
                bundle.putBoolean("mEarly", early);
                quizResultFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.frameContainer, quizResultFragment);
                fragmentTransaction.commit();
            }
        }
    }

    private void setupMultipleChoice(View rootView) {
        answersLayout = rootView.findViewById(R.id.listAnswers);

        // Rows carry only their checkbox text and no id; one MultipleChoiceListener on the next
        // button handles the whole question.
        for (int i = 0; i < answerTexts.size(); i++) {
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.answer_multiple_item, null);
            CheckBox checkBox = item.findViewById(R.id.grid_checkbox);
            checkBox.setText(answerTexts.get(i));
            answersLayout.addView(item);
        }

        Button nextButton = rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new MultipleChoiceListener(this, rootView));
    }

    void scheduleNextQuestion(View rootView) {
        // The Handler is bound to the calling thread's looper, so the runnable runs there about
        // 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new NextQuestionRunnable(this, rootView), 1000);
    }

    private void setupSingleChoice(View rootView) {
        answersLayout = rootView.findViewById(R.id.listAnswers);

        for (int i = 0; i < answerTexts.size(); i++) {
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.answer_single_item, null);
            // Each row's view id is its index, equal to its position in answerTexts and
            // correctFlags; each row gets its own SingleChoiceListener.
            item.setId(i);

            TextView answerText = item.findViewById(R.id.grid_text);
            answerText.setText(answerTexts.get(i));
            answersLayout.addView(item);

            item.setOnClickListener(new SingleChoiceListener(this, rootView));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The context is taken from the container, which must be non-null here.
        context = container.getContext();
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            nodeId = bundle.getInt("nid", 1);
            topicId = bundle.getInt("tid", 1);
            early = bundle.getBoolean("early", false);
        }

        database = new TutorialDatabaseHelper(context);

        ArrayList<ArrayList> listQuestions = database.getQuestionsOfNode(nodeId);
        questionIds = listQuestions.get(0);
        questionTexts = listQuestions.get(1);
        questionImages = listQuestions.get(2);
        questionTypes = listQuestions.get(3);
        // With no questions, questionCount is 0 and showQuestion goes straight to the result
        // screen with 0 of 0.
        questionCount = questionIds.size();

        showQuestion(view, currentIndex);
    }

}
