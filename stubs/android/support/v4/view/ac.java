package android.support.v4.view;

/**
 * Stand-in for the support library's page-change listener under its shortened name, written from
 * the app's callbacks: a(int,float) scrolled, a_(int) scroll state, b_(int) selected. The served
 * ViewPager's calls are handed on to them.
 */
public interface ac extends ViewPager.OnPageChangeListener {

    void a(int position, float positionOffset);

    void a_(int state);

    void b_(int position);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        a_(state);
    }

    @Override
    default void onPageSelected(int position) {
        b_(position);
    }
}
