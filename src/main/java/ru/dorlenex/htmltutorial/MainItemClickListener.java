/*
 * Handles taps on MainActivity's list by opening TopicActivity with the tapped row's topic id and
 * title as extras, then closing MainActivity. The three lists are read at the same position, so
 * they must stay aligned with the adapter's rows.
 */
package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;

// Click listener class for the MainActivity
class MainItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * A row opens only when its entry here is the integer 1; any other value makes the tap do
     * nothing.
     */
    final ArrayList clickable;
    final ArrayList topicIds;
    final ArrayList titles;

    final MainActivity activity;

    MainItemClickListener(MainActivity activity, ArrayList clickable, ArrayList topicIds,
                                 ArrayList titles) {
        this.activity = activity;
        this.clickable = clickable;
        this.topicIds = topicIds;
        this.titles = titles;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Starts the TopicActivity on click
        if ((int) clickable.get(position) == 1) {
            Intent intent = new Intent(activity, TopicActivity.class);
            intent.putExtra("tid", (Serializable) topicIds.get(position));
            intent.putExtra("title", (String) titles.get(position));
            // Finishing first keeps MainActivity off the back stack beneath TopicActivity.
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
