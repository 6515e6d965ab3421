// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): written from this app's calls; not the library's code.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the content is pulled down at its top. */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
