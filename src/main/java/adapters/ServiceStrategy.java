/*
 * Reports whether device location is switched on for the three location permission codes, and
 * SERVICE_NOT_APPLICABLE for every other code. The callback is answered synchronously in each
 * case.
 */
package adapters;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/** Tells whether the service behind a permission is on: location for the location permissions. */
public final class ServiceStrategy {
    static final int SERVICE_DISABLED = 0;
    static final int SERVICE_ENABLED = 1;
    static final int SERVICE_NOT_APPLICABLE = 2;

    public interface IntCallback {
        void onResult(int statusCode);
    }

    public ServiceStrategy() {
    }

    void checkServiceStatus(int permission, Context context, IntCallback callback) {
        if (permission != PermissionResultHandler.LOCATION && permission != PermissionResultHandler.LOCATION_ALWAYS
                && permission != PermissionResultHandler.LOCATION_WHEN_IN_USE) {
            callback.onResult(SERVICE_NOT_APPLICABLE);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled;
        // From API 28 (P) one overall location switch is read. Before that, location counts as on
        // if either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            enabled = locationManager.isLocationEnabled();
        } else {
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        callback.onResult(enabled ? SERVICE_ENABLED : SERVICE_DISABLED);
    }
}
