// Stand-in for the Flutter engine's embedding API (a listener of the native bridge): no members are called.
package listener;

public interface BridgeListener {
}
