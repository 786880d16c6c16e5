/*
 * Grades a multiple-choice question on click by comparing each checkbox in the fragment's answer
 * list with the correct flag at the same index. It colours correct picks and mistakes, records one
 * result, then asks the fragment to move on. The fragment's shared locked flag stops the same
 * question from being graded again until the next one is shown.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;
import android.widget.CheckBox;

class MultipleChoiceListener implements View.OnClickListener {

    final QuizFragment fragment;
    final View answerView;

    MultipleChoiceListener(QuizFragment fragment, View answerView) {
        this.fragment = fragment;
        this.answerView = answerView;
    }

    @Override
    public void onClick(View view) {

        // Clicks are ignored while locked, so each question adds exactly one entry to
        // answerResults.
        if (!fragment.locked) {

            fragment.locked = true;
            boolean allCorrect = true;

            for (int i = 0; i < fragment.answersLayout.getChildCount(); i++) {

                View answer = fragment.answersLayout.getChildAt(i);
                CheckBox checkBox = answer.findViewById(R.id.grid_checkbox);

                // Child i pairs with correctFlags entry i; a checked correct box is marked, while
                // a wrong pick or a missed correct box fails the whole question.
                if (checkBox.isChecked() && fragment.correctFlags.get(i) == 1) {
                    checkBox.setBackgroundResource(R.color.primary_dark);
                }

                if (checkBox.isChecked() && fragment.correctFlags.get(i) == 0) {
                    checkBox.setBackgroundResource(R.color.accent_dark);
                    allCorrect = false;
                }

                if (!checkBox.isChecked() && fragment.correctFlags.get(i) == 1) {
                    checkBox.setBackgroundResource(R.color.accent_dark);
                    allCorrect = false;
                }

            }

            if (allCorrect) {
                fragment.answerResults.add(1);
                fragment.correctCount++;
            } else {
                fragment.answerResults.add(0);
            }

            fragment.scheduleNextQuestion(answerView);

        }

    }
}
