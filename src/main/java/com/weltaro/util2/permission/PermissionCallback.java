/*
 * Receives the outcome of a permission request: either everything was granted, or the list of
 * permissions still refused.
 */
package com.weltaro.util2.permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
