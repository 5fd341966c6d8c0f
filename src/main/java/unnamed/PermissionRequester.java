package unnamed;

import android.app.Activity;

/**
 * Requests permissions through the framework; the answer comes back in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
