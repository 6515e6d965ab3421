// Stand-in for XXPermissions (com.hjq.permissions): written from this app's calls; not the library's code.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermission {

    /** granted: the permissions held; isAll: every requested permission is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the permissions refused; quick: at least one was refused for good (no dialog any more). */
    void noPermission(List<String> denied, boolean quick);
}
