/*
 * Forwards the granted flag from a PermissionResultHandler boolean callback unchanged to the
 * wrapped channel reply.
 */
package adapters;

import messaging.CallChannel;

public final class RequestBoolAdapter implements PermissionResultHandler.BooleanCallback {
    public final CallChannel.Reply delegate;

    public RequestBoolAdapter(CallChannel.Reply delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(boolean granted) {
        this.delegate.reply(granted);
    }
}
