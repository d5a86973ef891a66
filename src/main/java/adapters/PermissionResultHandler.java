/*
 * Maps the channel's integer permission codes to Android manifest permissions, reports their
 * status, and runs one request at a time. A request sorts the codes three ways: already granted,
 * the battery optimization exemption (asked through a settings screen), and runtime permissions
 * (asked through the system dialog). The activity's answers then come back through
 * onRequestPermissionsResult and onActivityResult. The fields results, requested, pendingCallback,
 * requestActivity and openRequests carry the request's state between those calls, and a non-null
 * pendingCallback marks a request as running. The callback fires once, after every open answer has
 * arrived.
 */
package adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.ActivityBinding;

/**
 * Checks and requests Android permissions by the permission codes of the channel, and takes the activity's
 * answers to a request (the permission dialog, or the battery optimization screen).
 */
public final class PermissionResultHandler implements ActivityBinding.ActivityResultListener, ActivityBinding.PermissionResultListener {
    static final int CALENDAR = 0;
    static final int CAMERA = 1;
    static final int CONTACTS = 2;
    static final int LOCATION = 3;
    static final int LOCATION_ALWAYS = 4;
    static final int LOCATION_WHEN_IN_USE = 5;
    static final int MICROPHONE = 7;
    static final int PHONE = 8;
    static final int PHOTOS = 9;
    static final int SENSORS = 12;
    static final int SMS = 13;
    static final int SPEECH = 14;
    static final int STORAGE = 15;
    static final int IGNORE_BATTERY_OPTIMIZATIONS = 16;
    static final int NOTIFICATION = 17;

    /**
     * permissionStatus only yields DENIED or GRANTED; PERMANENTLY_DENIED comes only from a dialog
     * answer.
     */
    static final int STATUS_DENIED = 0;
    static final int STATUS_GRANTED = 1;
    static final int STATUS_PERMANENTLY_DENIED = 4;

    /**
     * Request codes that pick out this handler's own results; both listeners return false for any
     * other code.
     */
    static final int PERMISSION_REQUEST_CODE = 24;
    static final int BATTERY_OPTIMIZATIONS_REQUEST_CODE = 209;

    public interface IntCallback {
        void onResult(int result);
    }

    public interface BooleanCallback {
        void onResult(boolean granted);
    }

    public interface MapCallback {
        void onResult(Map<Integer, Integer> results);
    }

    /**
     * Status per permission code for the request in flight. It is cleared when each request starts
     * and copied out to the callback.
     */
    private final Map<Integer, Integer> results = new HashMap<>();
    /**
     * Maps each code asked in the dialog to its manifest names, so each code's status can be built
     * from the per-name answers.
     */
    private final Map<Integer, List<String>> requested = new HashMap<>();
    private MapCallback pendingCallback;
    private Activity requestActivity;
    /**
     * How many answers (dialog, settings screen) the current request still awaits: 0, 1 or 2.
     */
    private int openRequests;

    public PermissionResultHandler() {
    }

    /** The Android permissions behind a permission code; none where Android asks for nothing at this API level. */
    static List<String> permissionNames(int permission) {
        // Codes can share names. LOCATION and LOCATION_WHEN_IN_USE both give fine and coarse
        // location, and MICROPHONE and SPEECH both give RECORD_AUDIO. Unknown codes and
        // IGNORE_BATTERY_OPTIMIZATIONS give an empty list.
        switch (permission) {
            case CALENDAR:
                return Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            case CAMERA:
                return Collections.singletonList(Manifest.permission.CAMERA);
            case CONTACTS:
                return Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
            case LOCATION:
            case LOCATION_WHEN_IN_USE:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            case LOCATION_ALWAYS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        : Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            case MICROPHONE:
            case SPEECH:
                return Collections.singletonList(Manifest.permission.RECORD_AUDIO);
            case PHONE:
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            case PHOTOS:
                return Collections.singletonList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
            case SENSORS:
                return Collections.singletonList(Manifest.permission.BODY_SENSORS);
            case SMS:
                return Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
            case STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case NOTIFICATION:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS) : Collections.emptyList();
            default:
                return Collections.emptyList();
        }
    }

    static int permissionStatus(int permission, Context context) {
        // The battery exemption is not a manifest permission. Below API 23 (M) the check is
        // skipped and the exemption counts as granted.
        if (permission == IGNORE_BATTERY_OPTIMIZATIONS) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName())
                    ? STATUS_GRANTED : STATUS_DENIED;
        }
        // Granted only if every mapped name is granted. An empty list, such as an unknown code or
        // NOTIFICATION below API 33, therefore counts as granted.
        for (String name : permissionNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return STATUS_DENIED;
            }
        }
        return STATUS_GRANTED;
    }

    private static boolean showsRationale(int permission, Activity activity) {
        // True if any of the code's names would show a rationale, and false for a code with no
        // names.
        for (String name : permissionNames(permission)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                return true;
            }
        }
        return false;
    }

    void checkPermissionStatus(int permission, Context context, IntCallback callback) {
        callback.onResult(permissionStatus(permission, context));
    }

    void shouldShowRequestPermissionRationale(int permission, Activity activity, BooleanCallback callback) {
        callback.onResult(showsRationale(permission, activity));
    }

    /** Asks for the permissions not granted yet; the callback gets a status per code. False while a request runs. */
    boolean requestPermissions(List<Integer> permissions, Activity activity, MapCallback callback) {
        // A second request while one is pending is refused and leaves the pending state untouched.
        if (pendingCallback != null) {
            return false;
        }
        results.clear();
        requested.clear();
        List<String> names = new ArrayList<>();
        boolean batteryOptimizations = false;
        // Example: for [CAMERA, IGNORE_BATTERY_OPTIMIZATIONS] with neither granted, CAMERA goes
        // into requested and batteryOptimizations is set, so openRequests = 1 + 1 = 2.
        for (int permission : permissions) {
            if (permissionStatus(permission, activity) == STATUS_GRANTED) {
                results.put(permission, STATUS_GRANTED);
            } else if (permission == IGNORE_BATTERY_OPTIMIZATIONS) {
                batteryOptimizations = true;
            } else {
                requested.put(permission, permissionNames(permission));
                names.addAll(permissionNames(permission));
            }
        }
        openRequests = (names.isEmpty() ? 0 : 1) + (batteryOptimizations ? 1 : 0);
        // Nothing to ask: the callback gets a copy of results at once and no pending state is set.
        if (openRequests == 0) {
            callback.onResult(new HashMap<>(results));
            return true;
        }
        // Set before either screen starts, because both listeners ignore results while
        // pendingCallback is null.
        pendingCallback = callback;
        requestActivity = activity;
        if (batteryOptimizations) {
            // The settings screen and the dialog can both be started; each answer lowers
            // openRequests by one on its own.
            activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())), BATTERY_OPTIMIZATIONS_REQUEST_CODE);
        }
        if (!names.isEmpty()) {
            ActivityCompat.requestPermissions(activity, names.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        return true;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || pendingCallback == null) {
            return false;
        }
        List<String> granted = new ArrayList<>();
        // Walks to the end of the shorter array. Empty arrays leave granted empty, so every
        // requested code counts as not granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        for (Map.Entry<Integer, List<String>> entry : requested.entrySet()) {
            int status = STATUS_GRANTED;
            // A code counts as granted only if all its names were granted. For example, LOCATION
            // with only coarse location granted is not.
            if (!granted.containsAll(entry.getValue())) {
                // Denied without a rationale to show: the user chose not to be asked again.
                status = showsRationale(entry.getKey(), requestActivity) ? STATUS_DENIED : STATUS_PERMANENTLY_DENIED;
            }
            results.put(entry.getKey(), status);
        }
        requestAnswered();
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != BATTERY_OPTIMIZATIONS_REQUEST_CODE || pendingCallback == null) {
            return false;
        }
        // The screen's resultCode is not used; the status is read again from PowerManager instead.
        results.put(IGNORE_BATTERY_OPTIMIZATIONS, permissionStatus(IGNORE_BATTERY_OPTIMIZATIONS, requestActivity));
        requestAnswered();
        return true;
    }

    private void requestAnswered() {
        // With two open requests, the first answer only lowers the count to 1; the second reaches
        // 0 and fires the callback.
        if (--openRequests > 0) {
            return;
        }
        // The pending state is cleared before the callback runs, so the callback itself can start
        // a new request without being refused.
        MapCallback callback = pendingCallback;
        pendingCallback = null;
        requestActivity = null;
        callback.onResult(new HashMap<>(results));
    }
}
