/*
 * Supplies the two pages of a topic screen: the node list at position 0 and the practice list at
 * position 1. Each is created with the topic id under "tid".
 */
package ru.dorlenex.htmltutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class TopicPagerAdapter extends FragmentPagerAdapter
{
	private final int pageCount;
	private final int topicId;

	/**
	 * The caller supplies the page count; only positions 0 and 1 produce a fragment, and any other
	 * position gets null.
	 */
	TopicPagerAdapter(FragmentManager fm, int numberOfTabs, int topicId)
	{
		super(fm);
		this.pageCount = numberOfTabs;
		this.topicId = topicId;
	}

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
		Bundle b = new Bundle();
        switch (position) {
            case 0:
				b.putInt("tid", topicId);
                TopicListFragment topicListFragment = new TopicListFragment();
				topicListFragment.setArguments(b);
                return topicListFragment;
            case 1:
				b.putInt("tid", topicId);
                PracticeListFragment practiceListFragment = new PracticeListFragment();
				practiceListFragment.setArguments(b);
                return practiceListFragment;
            default:
                return null;
        }
    }
}
