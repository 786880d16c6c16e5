package ru.dorlenex.htmltutorial;

import android.os.Bundle;

class TopicPagerAdapter extends b.j.a.x
{
	private final int pageCount;
	private final int topicId;

	TopicPagerAdapter(b.j.a.m fm, int numberOfTabs, int topicId)
	{
		super(fm);
		this.pageCount = numberOfTabs;
		this.topicId = topicId;
	}

    @Override
    public int a() {
        return pageCount;
    }

    @Override
    public b.j.a.g c(int position) {
		Bundle b = new Bundle();
        switch (position) {
            case 0:
				b.putInt("tid", topicId);
                TopicListFragment topicListFragment = new TopicListFragment();
				topicListFragment.m(b);
                return topicListFragment;
            case 1:
				b.putInt("tid", topicId);
                PracticeListFragment practiceListFragment = new PracticeListFragment();
				practiceListFragment.m(b);
                return practiceListFragment;
            default:
                return null;
        }
    }
}
