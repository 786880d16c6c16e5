package ru.dorlenex.htmltutorial;

import android.os.Bundle;

class TopicPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
{
	private final int pageCount;
	private final int topicId;

	TopicPagerAdapter(androidx.fragment.app.FragmentManager fm, int numberOfTabs, int topicId)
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
    public androidx.fragment.app.Fragment getItem(int position) {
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
