/*
 * Forwards the int from a PermissionResultHandler callback unchanged to the wrapped channel reply,
 * so one call's result answers the channel.
 */
package adapters;

import messaging.CallChannel;

public final class ListenerIntAdapter implements PermissionResultHandler.IntCallback {
    public final CallChannel.Reply delegate;

    public ListenerIntAdapter(CallChannel.Reply delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int result) {
        this.delegate.reply(result);
    }
}
