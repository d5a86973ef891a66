/*
 * Dispatches permission-channel calls by method name to the service checker, the permission
 * handler or the settings opener, and wraps the channel reply in the callback type each one takes.
 * Calls that need UI (requesting permissions, asking about the rationale) need an activity, which
 * setActivity supplies and can set back to null. Without one, those calls answer with an error
 * instead of running. Unknown method names answer notImplemented.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import messaging.CallChannel;

/** Answers the method calls of the permission channel. */
public final class PermissionCallHandler implements CallChannel.CallHandler {
    private static final String ERROR_CODE = "PermissionHandler";

    private final Context context;
    private final AppSettingsOpener appSettings;
    private final PermissionResultHandler permissions;
    private final ServiceStrategy services;
    /**
     * Null until setActivity is called, and checked on every UI call rather than once.
     */
    private Activity activity;

    public PermissionCallHandler(Context context, AppSettingsOpener appSettings, PermissionResultHandler permissions, ServiceStrategy services) {
        this.context = context;
        this.appSettings = appSettings;
        this.permissions = permissions;
        this.services = services;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(String method, Object arguments, CallChannel.Reply reply) {
        switch (method) {
            case "checkServiceStatus":
                // The argument is cast without a check, so a non-Integer argument throws
                // ClassCastException here.
                services.checkServiceStatus((Integer) arguments, context, new RequestIntAdapter(reply));
                break;
            case "checkPermissionStatus":
                permissions.checkPermissionStatus((Integer) arguments, context, new ListenerIntAdapter(reply));
                break;
            case "requestPermissions":
                if (activity == null) {
                    reply.error(ERROR_CODE, "No activity to ask from");
                } else if (!permissions.requestPermissions((List<Integer>) arguments, activity, reply::reply)) {
                    reply.error(ERROR_CODE, "A permission request is already running");
                }
                break;
            case "shouldShowRequestPermissionRationale":
                if (activity == null) {
                    reply.error(ERROR_CODE, "No activity to ask from");
                } else {
                    permissions.shouldShowRequestPermissionRationale((Integer) arguments, activity, new RequestBoolAdapter(reply));
                }
                break;
            case "openAppSettings":
                appSettings.openAppSettings(context, new ListenerBoolAdapter(reply));
                break;
            default:
                reply.notImplemented();
        }
    }
}
