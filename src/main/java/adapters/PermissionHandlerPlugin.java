/*
 * Connects a method channel to a PermissionCallHandler and keeps that handler in step with the
 * host activity. onAttach builds the channel and handler. onActivityAttached hands over the
 * activity and registers the shared permissionListeners for activity and permission results.
 * onActivityDetached clears the activity and removes those listeners, and onDetach drops the
 * channel. The same permissionListeners instance is given both to the handler and to the listener
 * registries, so results delivered by the activity reach the handler that issued the request.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import activity.ActivityBinding;
import activity.ActivityListener;

import messaging.CallChannel;
import messaging.LegacyRegistrar;
import messaging.Messenger;

import plugin.EnginePlugin;

public final class PermissionHandlerPlugin implements EnginePlugin, ActivityListener {
    private CallChannel channel;
    private PermissionCallHandler permissionManager;
    private LegacyRegistrar registrar;
    private ActivityBinding activityBinding;

    /**
     * Created once per plugin and never replaced, so registration and removal always refer to the
     * same object.
     */
    private final PermissionResultHandler permissionListeners = new PermissionResultHandler();

    public PermissionHandlerPlugin() {
    }

    private void unregisterListeners() {
        if (this.activityBinding != null) {
            this.activityBinding.removeActivityResultListener(this.permissionListeners);
            this.activityBinding.removePermissionResultListener(this.permissionListeners);
        }
    }

    /**
     * The legacy registrar takes precedence when set. Otherwise the activity binding is used, and
     * with neither, nothing is registered.
     */
    private void registerListeners() {
        if (this.registrar != null) {
            this.registrar.addActivityResultListener(this.permissionListeners);
            this.registrar.addPermissionResultListener(this.permissionListeners);
        } else if (this.activityBinding != null) {
            this.activityBinding.addActivityResultListener(this.permissionListeners);
            this.activityBinding.addPermissionResultListener(this.permissionListeners);
        }

    }

    private void setupChannel(Context context, Messenger messenger) {
        this.channel = new CallChannel(messenger, "flutter.baseflow.com/permissions/methods");
        this.permissionManager = new PermissionCallHandler(context, new AppSettingsOpener(), this.permissionListeners, new ServiceStrategy());
        this.channel.setCallHandler(this.permissionManager);
    }

    /**
     * Does nothing until onAttach has built the handler, so an activity arriving before the
     * channel is not kept.
     */
    private void attachActivity(Activity activity) {
        if (this.permissionManager != null) {
            this.permissionManager.setActivity(activity);
        }
    }

    /**
     * Requires a prior onAttach. If channel is still null, the first line throws a
     * NullPointerException.
     */
    private void teardownChannel() {
        this.channel.setCallHandler(null);
        this.channel = null;
        this.permissionManager = null;
    }

    @Override
    public void onDetach(EnginePlugin.Binding binding) {
        this.teardownChannel();
    }

    @Override
    public void onActivityDetachedTemporarily() {
        // A temporary detach is treated exactly like a full detach. Reattaching later repeats the
        // full attach path.
        this.onActivityDetached();
    }

    @Override
    public void onAttach(EnginePlugin.Binding binding) {
        this.setupChannel(binding.getContext(), binding.getMessenger());
    }

    @Override
    public void onActivityAttached(ActivityBinding binding) {
        this.attachActivity(binding.getActivity());
        // Stored before registerListeners, which reads it when no registrar is set.
        this.activityBinding = binding;
        this.registerListeners();
    }

    @Override
    public void onActivityDetached() {
        this.detachActivity();
        this.unregisterListeners();
    }

    @Override
    public void onActivityReattached(ActivityBinding binding) {
        this.onActivityAttached(binding);
    }

    private void detachActivity() {
        if (this.permissionManager != null) {
            this.permissionManager.setActivity(null);
        }

    }
}
