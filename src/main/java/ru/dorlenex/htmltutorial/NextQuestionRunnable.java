/*
 * Moves the quiz forward by showing the question at the pre-incremented index, then unlocks answer
 * clicks so the new question can be graded.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;

class NextQuestionRunnable implements Runnable {

    final QuizFragment fragment;
    final View answerView;

    NextQuestionRunnable(QuizFragment fragment, View answerView) {
        this.fragment = fragment;
        this.answerView = answerView;
    }

    @Override
    public void run() {
        fragment.showQuestion(answerView, ++fragment.currentIndex);
        fragment.locked = false;
    }
}
