/*
 * Moves the ViewPager to the page whose index equals the selected tab's position, so tabs and
 * pages must be in the same order.
 */
package ru.dorlenex.htmltutorial;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

// Customized tab listener switching the pager page
class PracticeTabListener implements TabLayout.OnTabSelectedListener {

    final PracticeActivity activity;
    final ViewPager pager;

    PracticeTabListener(PracticeActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the current tab again leaves the pager unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
