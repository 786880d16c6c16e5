package ru.dorlenex.htmltutorial;

import android.view.View;

/**
 * Calls the practice activity back action on navigation click
 */

class PracticeBackListener implements View.OnClickListener {

    private final PracticeActivity activity;

    PracticeBackListener(PracticeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
