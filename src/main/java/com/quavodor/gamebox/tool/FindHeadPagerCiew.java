package com.quavodor.gamebox.tool;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the header pages beside the current one, down to MIN_SCALE.
 */
public class FindHeadPagerCiew implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Scales linearly from 1 at the centre: position ±0.5 gives 0.925, and ±1 or beyond gives
        // 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
