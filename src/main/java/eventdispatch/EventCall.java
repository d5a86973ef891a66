package eventdispatch;

/**
 * Calls the subscribers of one event, on the thread the dispatcher runs it on.
 */
public interface EventCall {
    void callOnMainThread(EventCallList calls, boolean force);

    void callOnWorkerThread(EventCallList calls, boolean force);

    void callSynchronously(EventCallList calls, boolean force);
}
