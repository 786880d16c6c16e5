/*
 * Opens the tapped practice in PracticeActivity and closes the current screen. The practice's id
 * and title are taken from parallel lists at the tapped position.
 */
package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class PracticeItemClickListener implements AdapterView.OnItemClickListener {
	final PracticeListFragment fragment;
	final ArrayList pids;
	final ArrayList titles;

	PracticeItemClickListener(PracticeListFragment fragment, ArrayList pids, ArrayList titles) {
		this.fragment = fragment;
		this.pids = pids;
		this.titles = titles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built before finish(), using the host activity as context.
        Intent intent = new Intent(fragment.getActivity(), PracticeActivity.class);
        intent.putExtra("pid", (Serializable) pids.get(position));
        intent.putExtra("title", (String) titles.get(position));
        // Because the host is finished, pressing back in the practice does not return to this
        // list.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
        fragment.startActivity(intent);
	}
}
