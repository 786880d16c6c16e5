/*
 * Forwards a click on the view it is attached to into the practice fragment's answer check.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final HtmlPracticeFragment owner;

    ActionClickListener(HtmlPracticeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.checkAnswers();
    }

}
