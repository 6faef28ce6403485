/*
 * A plain ViewPager with the constructor that layout inflation needs, so layouts can declare it.
 */
package com.quavodor.gamebox.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home page's header pager.
 */
public class FindHeadViewPager extends ViewPager {

    public FindHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
