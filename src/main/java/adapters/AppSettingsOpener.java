/*
 * Launches the system's application details screen for this app's package and tells the callback
 * whether any activity was found to show it.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the app's settings screen. */
public final class AppSettingsOpener {
    public interface BooleanCallback {
        void onResult(boolean value);
    }

    public AppSettingsOpener() {
    }

    void openAppSettings(Context context, BooleanCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start the screen; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep it off the back stack and out of recents once the user leaves
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
            // True only means the screen opened, not that the user changed any setting.
            callback.onResult(true);
        } catch (ActivityNotFoundException e) {
            callback.onResult(false);
        }
    }
}
