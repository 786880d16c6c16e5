/*
 * Theory tab of a topic. It shows the topic's nodes in a grid and hides the "early" button when
 * the topic has no test or its test node is already enabled. Nodes are loaded once the view exists
 * and again on every resume, so node state changed on other screens appears on return.
 */
package ru.dorlenex.htmltutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TopicListFragment extends Fragment
{
	int topicId;
	Context context;
	private TutorialDatabaseHelper dbHelper;
	private View rootView;

	private void loadTopics(View view)
	{
		int test = dbHelper.getTopicTest(topicId);
		int enabled = dbHelper.getNodeEnabled(test);
		// The button stays visible only when a test exists (non-zero id) and its node's enabled
		// value is not 1.
		if (test == 0 || enabled == 1) {
			Button early = view.findViewById(R.id.early);
			early.setVisibility(View.GONE);
		}
		ArrayList<ArrayList> result = dbHelper.getNodesOfTopic(topicId);
		ArrayList nids = result.get(0);
		ArrayList titles = result.get(1);
		ArrayList images = result.get(2);
		ArrayList types = result.get(3);
		// Here flags come after types, the reverse of their order in the main screen's topic
		// lists.
		ArrayList flags = result.get(4);
		ArrayList ratings = result.get(5);
		GridView gridView = view.findViewById(R.id.listTopic);
		TopicGridAdapter topicGridAdapter = new TopicGridAdapter(context, titles, images, flags, types, ratings);
		gridView.setAdapter(topicGridAdapter);
		gridView.setOnItemClickListener(new TopicClickListener(this, flags, nids, titles, types));
	}

    @Override
    public void onResume()
    {
        // rootView and dbHelper are set in onViewCreated, which runs before onResume.
        loadTopics(rootView);
        super.onResume();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = container.getContext();
		return inflater.inflate(R.layout.tab_theory, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			topicId = b.getInt("tid", 1);
		}
        dbHelper = new TutorialDatabaseHelper(context);
		rootView = view;
		loadTopics(view);
	}
}
