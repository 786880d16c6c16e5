/*
 * Click handler that inserts the label of its button into the practice editor where the cursor is
 * and records the cursor afterwards in the fragment.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;
import android.widget.Button;

class InsertSymbolListenerTwo implements View.OnClickListener {

    final HtmlPracticeFragment owner;
    final Button button;

    InsertSymbolListenerTwo(HtmlPracticeFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        String string = button.getText().toString();
        owner.htmlInput.getText().insert(owner.htmlInput.getSelectionStart(), string);
        owner.cursorPosition = owner.htmlInput.getSelectionStart();
        // Only a cursor beyond 1 is stepped back one place: inserting "ab" at 0 gives 2, then 1; a
        // single character at 0 gives 1 and stays.
        if (owner.cursorPosition > 1) {
            owner.htmlInput.setSelection(owner.cursorPosition - 1);
        }
    }

}
