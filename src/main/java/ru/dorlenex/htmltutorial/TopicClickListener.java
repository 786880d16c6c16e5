/*
 * Handles taps in a topic's node grid. It opens NodeActivity for the tapped node with its id,
 * topic, title and type; nodes whose flag is not 1 ignore the tap.
 */
package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class TopicClickListener implements AdapterView.OnItemClickListener {
    final TopicListFragment fragment;
    final ArrayList flags;
    final ArrayList nids;
    final ArrayList titles;
    final ArrayList types;

    TopicClickListener(TopicListFragment fragment, ArrayList flags, ArrayList nids, ArrayList titles, ArrayList types) {
        this.fragment = fragment;
        this.flags = flags;
        this.nids = nids;
        this.titles = titles;
        this.types = types;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flags list must hold Integer values for this cast; every list is indexed by the grid
        // position.
        if ((int) flags.get(position) == 1) {
            Intent intent = new Intent(fragment.context, NodeActivity.class);
            intent.putExtra("nid", (Serializable) nids.get(position));
            intent.putExtra("tid", fragment.topicId);
            // The topic title is looked up in the database on each tap, using the fragment's
            // topicId.
            intent.putExtra("topic", new TutorialDatabaseHelper(fragment.context).getTopicTitle(fragment.topicId));
            intent.putExtra("title", (String) titles.get(position));
            intent.putExtra("type", (String) types.get(position));
            fragment.startActivity(intent);
        }
    }
}
