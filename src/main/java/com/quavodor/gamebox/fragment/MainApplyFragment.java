/*
 * Three titled pages, each built by ApplyFragmentFactory from its index, so index 0 is 分类.
 */
package com.quavodor.gamebox.fragment;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.tool.ApplyFragmentFactory;

/**
 * The 应用 tab.
 */
public class MainApplyFragment extends TitlePagerFragment {

    public MainApplyFragment() {
        super("分类", "排行", "新品");
    }

    @Override
    protected Fragment createPage(int position) {
        return ApplyFragmentFactory.create(position);
    }
}
