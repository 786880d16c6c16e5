package ru.dorlenex.htmltutorial;

import android.view.View;
import android.widget.Button;

class InsertSymbolListenerThree implements View.OnClickListener {

    final HtmlPracticeFragment owner;
    final Button button;

    InsertSymbolListenerThree(HtmlPracticeFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        String string = button.getText().toString();
        owner.queryField.getText().insert(owner.queryField.getSelectionStart(), string);
        owner.cursorPosition = owner.queryField.getSelectionStart();
        if (owner.cursorPosition > 1) {
            owner.queryField.setSelection(owner.cursorPosition - 1);
        }
    }

}
