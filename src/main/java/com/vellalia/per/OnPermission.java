/*
 * LeyoPermissions reports a request here; for one request hasPermission, noPermission or both can
 * run, with hasPermission first.
 */
package com.vellalia.per;

import java.util.List;

public interface OnPermission {
    /**
     * isAll is true when every permission asked for is granted.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * quick is true when a permission is refused for good, so the system no longer asks.
     */
    void noPermission(List<String> denied, boolean quick);
}
