package ru.dorlenex.htmltutorial;

class PracticePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    PracticePagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HtmlPracticeFragment();
            case 1:
                return new ResultFragment();
            default:
                return null;
        }
    }

}
