/*
 * Forwards a view click to the topic activity's back-press handling, so the view works as a back
 * button.
 */
package ru.dorlenex.htmltutorial;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TopicActivity activity;

    BackClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
