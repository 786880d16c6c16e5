/*
 * Practice tab of a topic. It reads the topic id from its arguments and fills a list with that
 * topic's practices from the tutorial database; a tap opens the chosen practice.
 */
package ru.dorlenex.htmltutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PracticeListFragment extends Fragment
{
	private int topicId;
	private Context context;
	
	private void loadPractices(View view)
	{
		TutorialDatabaseHelper dbHelper = new TutorialDatabaseHelper(context);
		ListView listView = view.findViewById(R.id.listPractice);
		// Three parallel lists: ids, titles and flags. The adapter shows titles and flags, and the
		// listener uses ids and titles by position.
		ArrayList<ArrayList> result = dbHelper.getPracticesOfTopic(topicId);
		ArrayList pids = result.get(0);
		ArrayList titles = result.get(1);
		ArrayList flags = result.get(2);
		PracticeListAdapter practiceListAdapter = new PracticeListAdapter(context, titles, flags);
		listView.setAdapter(practiceListAdapter);
		listView.setOnItemClickListener(new PracticeItemClickListener(this, pids, titles));
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Taken from the container, so this fragment expects to be attached inside a parent view.
		context = container.getContext();
		return inflater.inflate(R.layout.tab_practice, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			// A missing key falls back to topic 1; with no arguments at all, topicId stays 0.
			topicId = b.getInt("tid", 1);
		}
		loadPractices(view);
	}
}
