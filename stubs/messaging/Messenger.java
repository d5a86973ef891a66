// Stand-in for the Flutter engine's embedding API (the engine's messenger): carries a method call to the handler
// set on its channel's name; with no handler the call is answered as not implemented.
package messaging;

import java.util.HashMap;
import java.util.Map;

public class Messenger {
    private final Map<String, CallChannel.CallHandler> handlers = new HashMap<>();

    void setHandler(String channel, CallChannel.CallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, String method, Object arguments, CallChannel.Reply reply) {
        CallChannel.CallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(method, arguments, reply);
        }
    }
}
