// Stand-in for the Flutter engine's embedding API (the engine's activity for its plugins): holds the activity and
// hands the activity's permission results to the listeners added.
package activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityBinding {
    public interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private final Activity activity;
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<PermissionResultListener> permissionResultListeners = new ArrayList<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addPermissionResultListener(PermissionResultListener listener) {
        permissionResultListeners.add(listener);
    }

    public void removePermissionResultListener(PermissionResultListener listener) {
        permissionResultListeners.remove(listener);
    }

    /**
     * Stops at the first listener that returns true, so later listeners are not called; Flutter's
     * own binding offers the result to every listener.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionResultListener listener : new ArrayList<>(permissionResultListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
