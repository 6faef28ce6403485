/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * with this API: only the members this app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one scrolling child. Pulling down while the child is at its top calls
 * onRefresh, pulling up while it is at its end calls onLoadMore; meanwhile the header or footer made
 * by the default creators shows, until finishRefresh or finishLoadMore hides it.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private float mDownY;
    private boolean mPulled;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * These setters return nothing here; the library's return the RefreshLayout for chaining.
     */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Unlike the library, setting this listener does not turn load-more on;
     * setEnableLoadMore(true) is still needed.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        // The content takes the room that the header and footer leave.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
    }

    /**
     * Watches every gesture on its way to the content; one pull per gesture starts a refresh or a
     * load-more.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulled) {
            mPulled = pull(event.getY() - mDownY);
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    private boolean pull(float dy) {
        if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null && !mContent.canScrollVertically(-1)) {
            if (mHeader == null && sHeaderCreator != null) {
                mHeader = sHeaderCreator.createRefreshHeader(getContext(), this).getView();
                addView(mHeader, 0);
            }
            show(mHeader, VISIBLE);
            mRefreshListener.onRefresh(this);
            return true;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null && !mContent.canScrollVertically(1)) {
            if (mFooter == null && sFooterCreator != null) {
                mFooter = sFooterCreator.createRefreshFooter(getContext(), this).getView();
                addView(mFooter);
            }
            show(mFooter, VISIBLE);
            mLoadMoreListener.onLoadMore(this);
            return true;
        }
        return false;
    }

    private static void show(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> show(mHeader, GONE), delayed);
    }

    @Override
    public void finishLoadMore() {
        show(mFooter, GONE);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
    }
}
