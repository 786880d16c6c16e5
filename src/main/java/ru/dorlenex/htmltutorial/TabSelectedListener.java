package ru.dorlenex.htmltutorial;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.c_2 {
    final TopicActivity activity;
    final ViewPager pager;

    TabSelectedListener(TopicActivity ins, ViewPager viewPager) {
        activity = ins;
        pager = viewPager;
    }

    @Override
    public void a(TabLayout.f tab) {
    }

    @Override
    public void b(TabLayout.f tab) {
        pager.setCurrentItem(tab.c());
    }

    @Override
    public void c(TabLayout.f tab) {
    }
}
