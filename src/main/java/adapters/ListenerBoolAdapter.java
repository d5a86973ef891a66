/*
 * Forwards the boolean from an AppSettingsOpener callback unchanged to the wrapped channel reply,
 * so one call's result answers the channel.
 */
package adapters;

import messaging.CallChannel;

public final class ListenerBoolAdapter implements AppSettingsOpener.BooleanCallback {
    public final CallChannel.Reply delegate;

    public ListenerBoolAdapter(CallChannel.Reply delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(boolean value) {
        this.delegate.reply(value);
    }
}
