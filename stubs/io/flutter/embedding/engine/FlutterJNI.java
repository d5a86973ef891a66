// Stand-in for the Flutter engine's embedding API (the engine's native interface): no members are called.
package io.flutter.embedding.engine;

public class FlutterJNI {
}
