/*
 * Keeps the view pager in step with the tab bar: selecting a tab moves the pager to the page at
 * the same position.
 */
package ru.dorlenex.htmltutorial;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final TopicActivity activity;
    final ViewPager pager;

    TabSelectedListener(TopicActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Unselecting and reselecting a tab need no action.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
