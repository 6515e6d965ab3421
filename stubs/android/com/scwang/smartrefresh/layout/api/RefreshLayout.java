// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): written from this app's calls; not the library's code.
package com.scwang.smartrefresh.layout.api;

/** The layout handed to the refresh / load-more listeners. */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
