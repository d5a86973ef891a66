/*
 * Forwards the status code from a ServiceStrategy int callback unchanged to the wrapped channel
 * reply.
 */
package adapters;

import messaging.CallChannel;

public final class RequestIntAdapter implements ServiceStrategy.IntCallback {
    public final CallChannel.Reply delegate;

    public RequestIntAdapter(CallChannel.Reply delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int statusCode) {
        this.delegate.reply(statusCode);
    }
}
