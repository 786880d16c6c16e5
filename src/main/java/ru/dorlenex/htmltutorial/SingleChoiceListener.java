/*
 * Grades a single-choice question from the clicked item by looking up its correct flag, recording
 * the result, colouring the item and scheduling the next question. The fragment's shared locked
 * flag guards the whole step.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;
import android.widget.TextView;

class SingleChoiceListener implements View.OnClickListener {

    final QuizFragment fragment;
    final View answerView;

    SingleChoiceListener(QuizFragment fragment, View answerView) {
        this.fragment = fragment;
        this.answerView = answerView;
    }

    @Override
    public void onClick(View view) {

        if (!fragment.locked) {

            fragment.locked = true;

            // The clicked item's id is its answer index
            int id = view.getId();
            TextView answer = view.findViewById(R.id.grid_text);

            int color;

            // A flag of 1 counts as correct; any other value, such as 0, is recorded as wrong.
            if (fragment.correctFlags.get(id) == 1) {
                fragment.correctCount++;
                fragment.answerResults.add(1);
                color = R.color.primary_dark;
            } else {
                fragment.answerResults.add(0);
                color = R.color.accent_dark;
            }

            answer.setBackgroundResource(color);
            fragment.scheduleNextQuestion(answerView);

        }

    }
}
