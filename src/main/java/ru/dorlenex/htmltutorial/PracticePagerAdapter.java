/*
 * Supplies the practice pager with two pages, creating a fresh editor fragment for position 0 and
 * a result fragment for position 1.
 */
package ru.dorlenex.htmltutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class PracticePagerAdapter extends FragmentPagerAdapter {

    PracticePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HtmlPracticeFragment();
            case 1:
                return new ResultFragment();
            // Positions outside 0 and 1 get null; getCount keeps the pager within those two.
            default:
                return null;
        }
    }

}
