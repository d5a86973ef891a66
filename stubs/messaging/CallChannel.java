// Stand-in for the Flutter engine's embedding API (a method channel): only the members the plugin calls.
package messaging;

public class CallChannel {
    /** Answers one method call. */
    public interface Reply {
        void reply(Object result);

        void error(String code, String message);

        void notImplemented();
    }

    /** Takes the method calls that arrive on a channel. */
    public interface CallHandler {
        void onMethodCall(String method, Object arguments, Reply reply);
    }

    private final Messenger messenger;
    private final String name;

    public CallChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setCallHandler(CallHandler handler) {
        messenger.setHandler(name, handler);
    }
}
