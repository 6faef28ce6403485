/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * with this API: only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh or load-more listener is handed to end its header or footer.
 */
public interface RefreshLayout {

    void finishRefresh(int delayed);

    void finishLoadMore();

    void finishLoadMore(int delayed);
}
