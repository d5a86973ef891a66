// Stand-in for the Flutter engine's embedding API (the old plugin registrar): only the members the plugin calls.
package messaging;

import activity.ActivityBinding;

public interface LegacyRegistrar {
    void addActivityResultListener(ActivityBinding.ActivityResultListener listener);

    void addPermissionResultListener(ActivityBinding.PermissionResultListener listener);
}
