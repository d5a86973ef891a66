/*
 * Declares the native bridge contract: setup, sending events by id, setting a listener, string
 * calls by method id, feature checks and attaching a FlutterJNI instance.
 */
package bridge;

import listener.BridgeListener;

import io.flutter.embedding.engine.FlutterJNI;

public interface NativeBridge {
    void initialize();
    void sendEvent(int eventId, String eventData);
    void setListener(BridgeListener listener);
    String call(int methodId, String data);
    boolean isAvailable(int featureId, String featureData);
    void attach(FlutterJNI flutterJNI);
}
