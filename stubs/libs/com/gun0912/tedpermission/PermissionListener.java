// Stand-in for TedPermission 2.x (gun0912:tedpermission): not served. Checks the permissions for real and
// asks for the missing ones through TedPermissionActivity, then calls the PermissionListener.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
