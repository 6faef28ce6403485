/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * with this API: only the members this app calls.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A spinning progress indicator under the content.
 */
public class BallPulseFooter extends ProgressBar implements RefreshFooter {

    /**
     * A spinner here; the library's footer draws pulsing balls.
     */
    public BallPulseFooter(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
