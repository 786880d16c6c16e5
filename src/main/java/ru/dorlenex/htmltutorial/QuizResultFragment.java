/*
 * Shows a finished quiz's score, turns the wrong-answer count into a one-to-five star rating,
 * keeps the node's best rating in the tutorial database and unlocks further nodes on a good
 * result. Everything depends on the arguments bundle; without it the view keeps its layout
 * defaults.
 */
package ru.dorlenex.htmltutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class QuizResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textMessage = view.findViewById(R.id.result);
        String result = getResources().getString(R.string.result);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to 5 of 5, which yields 5 stars.
            int totalQuestion = bundle.getInt("mTotalQuestion", 5);
            int mCorrect = bundle.getInt("mCorrect", 5);
            int quizID = bundle.getInt("mQuizID", 1);
            int topicID = bundle.getInt("mTopicID", 1);
            boolean early = bundle.getBoolean("mEarly", false);
            textMessage.setText(String.format(result, mCorrect, totalQuestion));
            RatingBar ratingBar = view.findViewById(R.id.rating);
            // One star less for every wrong answer, at least one star
            int stars;
            // Example: 5 questions with 3 correct gives 2 wrong and 3 stars; a negative difference
            // falls to the default of 1 star.
            switch (totalQuestion - mCorrect) {
                case 0:
                    stars = 5;
                    break;
                case 1:
                    stars = 4;
                    break;
                case 2:
                    stars = 3;
                    break;
                case 3:
                    stars = 2;
                    break;
                default:
                    stars = 1;
                    break;
            }
            ratingBar.setRating(stars);

            TutorialDatabaseHelper database = new TutorialDatabaseHelper(getContext());
            int oldRating = database.getNodeRating(quizID);
            // Only a better score is stored, so a retry never lowers the saved rating.
            if (stars > oldRating) {
                database.setNodeRating(quizID, stars);
            }

            int nextNodeID = database.getNextNodeId(quizID);

            // A rating of 4 or 5 on an early attempt enables the whole topic's nodes.
            if (stars > 3 && early) {
                database.enableTopicNodes(topicID);
            }

            // A next node id of 0 means there is none; otherwise 4 or 5 stars enable it, and lower
            // ratings show the resume text and hide the continue button.
            if (nextNodeID != 0) {
                if (stars > 3) {
                    database.enableNode(nextNodeID);
                } else {
                    TextView resume = view.findViewById(R.id.resume);
                    resume.setVisibility(View.VISIBLE);
                    Button button = view.findViewById(R.id.continueButton);
                    button.setVisibility(View.GONE);
                }
            }

            if (nextNodeID == 0) {
                Button button = view.findViewById(R.id.continueButton);
                button.setVisibility(View.GONE);
            }

            NodeActivity.incrementAdCounter();
        }
    }

}
