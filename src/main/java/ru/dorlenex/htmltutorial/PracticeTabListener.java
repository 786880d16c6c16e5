package ru.dorlenex.htmltutorial;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

// Customized tab listener switching the pager page
class PracticeTabListener implements TabLayout.c_2 {

    final PracticeActivity activity;
    final ViewPager pager;

    PracticeTabListener(PracticeActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void b(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.c());
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void c(TabLayout.Tab tab) {
    }

}
