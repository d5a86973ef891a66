// Stand-in for the Flutter engine's embedding API (a plugin told of the engine's activity).
package activity;

public interface ActivityListener {
    void onActivityAttached(ActivityBinding binding);

    void onActivityDetachedTemporarily();

    void onActivityReattached(ActivityBinding binding);

    void onActivityDetached();
}
