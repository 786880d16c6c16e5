package ru.dorlenex.htmltutorial;

import android.view.View;

/**
 * Calls the node activity back action on navigation click
 */

class NodeBackListener implements View.OnClickListener {

    private final NodeActivity activity;

    NodeBackListener(NodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
