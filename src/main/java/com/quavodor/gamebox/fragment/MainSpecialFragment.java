package com.quavodor.gamebox.fragment;

import androidx.fragment.app.Fragment;

/**
 * The 专题 tab: game topics and app topics.
 */
public class MainSpecialFragment extends TitlePagerFragment {

    public MainSpecialFragment() {
        super("游戏专题", "应用专题");
    }

    @Override
    protected Fragment createPage(int position) {
        // Only position 0 gets game topics; every other position gets app topics.
        return position == 0 ? new SpecialOneFragment() : new SpecialApplyFragment();
    }
}
