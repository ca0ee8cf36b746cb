// Stand-in for the support library's ActivityCompat (no registry here serves it): the one call
// that LogoActivity makes, handed on to the activity's own runtime permission request.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
