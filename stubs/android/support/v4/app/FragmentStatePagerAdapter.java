// Stand-in for the support library's FragmentStatePagerAdapter: each page is a Fragment that the
// framework's FragmentManager adds into the pager, found again by a tag naming its position.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    private static String tag(ViewGroup container, int position) {
        return "page:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.FragmentManager fm = fragmentManager.framework;
        android.app.Fragment existing = fm.findFragmentByTag(tag(container, position));
        if (existing != null) {
            return existing;
        }
        Fragment fragment = getItem(position);
        if (fragment != null) {
            // Commits at once; the library gathers changes into one transaction committed in
            // finishUpdate.
            fm.beginTransaction().add(container.getId(), fragment, tag(container, position)).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Page state is dropped here; the library saves it for restoring the page.
        fragmentManager.framework.beginTransaction().remove((android.app.Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
