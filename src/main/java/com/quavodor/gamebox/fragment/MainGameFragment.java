/*
 * Five titled pages, each built by FindGameFragmentFactory from its index, so index 0 is 网游 and
 * index 4 is 开测.
 */
package com.quavodor.gamebox.fragment;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.tool.FindGameFragmentFactory;

/**
 * The 游戏 tab.
 */
public class MainGameFragment extends TitlePagerFragment {

    public MainGameFragment() {
        super("网游", "单机", "下载榜", "新游", "开测");
    }

    @Override
    protected Fragment createPage(int position) {
        return FindGameFragmentFactory.create(position);
    }
}
