package ru.dorlenex.htmltutorial;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final SearchFragment owner;

    ActionClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.search();
    }

}
