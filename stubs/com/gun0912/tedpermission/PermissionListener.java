// Stand-in for the TedPermission library's listener (no registry here serves it): the two
// callbacks that LogoActivity implements.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
