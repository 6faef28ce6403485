package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.gamebox.R;

/**
 * A main tab made of titled pages, each page made by createPage.
 */
public abstract class TitlePagerFragment extends Fragment {

    private final String[] titles;

    /**
     * The titles fix how many pages there are and their order. Page i is titled titles[i] and made
     * by createPage(i).
     */
    protected TitlePagerFragment(String... titles) {
        this.titles = titles;
    }

    protected abstract Fragment createPage(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pager, null);
        ViewPager viewPager = view.findViewById(R.id.vp_main);
        // The pages live in this fragment's child manager, which their getFragmentManager() returns
        // for their own menu and content panes.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the child manager holds no page for this position yet, so
                // createPage must return a new fragment each time.
                return createPage(position);
            }

            @Override
            public int getCount() {
                // Only the shown page is resumed. Neighbour pages the pager keeps stay merely
                // started until they are swiped to.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return view;
    }
}
