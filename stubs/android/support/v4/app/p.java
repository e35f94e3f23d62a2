package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter under its shortened name, written from
 * the app's calls: c() count, a(int) item, a(ViewGroup,int) instantiate and a(ViewGroup,int,Object)
 * destroy. Each hands on to the served FragmentStatePagerAdapter.
 */
public abstract class p extends FragmentStatePagerAdapter {

    public p(FragmentManager fm) {
        super(fm);
    }

    public abstract int c();

    public abstract Fragment a(int position);

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }
}
