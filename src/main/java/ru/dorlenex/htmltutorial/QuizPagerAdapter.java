package ru.dorlenex.htmltutorial;

class QuizPagerAdapter extends b.j.a.x {

    QuizPagerAdapter(b.j.a.m fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int a() {
        return 2;
    }

    @Override
    public b.j.a.g c(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new TopicFragment();
            default:
                return null;
        }
    }

}
