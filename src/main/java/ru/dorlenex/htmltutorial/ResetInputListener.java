/*
 * On click, replaces everything typed in the practice editor with the fragment's html field,
 * discarding edits.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;

class ResetInputListener implements View.OnClickListener {

    final HtmlPracticeFragment owner;

    ResetInputListener(HtmlPracticeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.htmlInput.setText(owner.html);
    }

}
