/*
 * Calls PracticeActivity.loadPreview whenever the pager settles on page 1; the other callbacks do
 * nothing.
 */
package ru.dorlenex.htmltutorial;

import androidx.viewpager.widget.ViewPager;

// Customized OnPageChangeListener to run method on selecting result tab
class PracticePageListener implements ViewPager.OnPageChangeListener {

    final PracticeActivity activity;

    PracticePageListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged (int i) {}

    @Override
    public void onPageSelected (int position) {
        // Positions are zero-based, so this is the second page.
        if (position == 1) {
            activity.loadPreview();
        }
    }

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {}
}
