/*
 * Holds several state views as its own children and shows exactly one of them at a time. The
 * constructor inflates layout_state into itself and looks up the loading, error, empty and
 * search-empty views. The success view joins later through bindSuccessView. Every show method goes
 * through show(), which walks all direct children and makes only the chosen one VISIBLE. A reload
 * tap switches to loading before calling the listener. Calling showSuccessView before
 * bindSuccessView passes null, which hides every child.
 */
package com.quavodor.gamebox.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavodor.gamebox.R;

/**
 * Shows one of its states at a time: loading, error (with a reload button), empty, search-empty,
 * or the bound success view.
 */
public class StateLayout extends FrameLayout {

    private final View mLoadingView;
    private final View mErrorView;
    private final View mEmptyView;
    private final View mSearchEmptyView;
    private View mSuccessView;
    private OnReloadListener mOnReloadListener;

    public StateLayout(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating into this makes the layout's views children of this FrameLayout.
        View.inflate(context, R.layout.layout_state, this);
        mLoadingView = findViewById(R.id.ll_loading);
        mErrorView = findViewById(R.id.ll_error);
        mEmptyView = findViewById(R.id.tv_empty);
        mSearchEmptyView = findViewById(R.id.tv_search_empty);
        findViewById(R.id.tv_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading shows first, so the listener's later success or error call replaces it.
                showLoadingView();
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
    }

    public void bindSuccessView(View successView) {
        mSuccessView = successView;
        // Added as a further child so show() hides and shows it with the rest; a second bind adds
        // another view, and only the last one is kept in mSuccessView.
        addView(successView);
    }

    public void showLoadingView() {
        show(mLoadingView);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showSearchEmptyView() {
        show(mSearchEmptyView);
    }

    public void showSuccessView() {
        show(mSuccessView);
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE rather than INVISIBLE, so hidden states take no space in the frame.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
