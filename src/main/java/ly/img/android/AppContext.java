package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Method;

/**
 * Static access to the application context and its resources for code that has no context at hand.
 * The context is the running application, asked from the framework on every call.
 */
public final class AppContext {

    private static Method currentApplication;

    private AppContext() {
    }

    /**
     * @return the application context.
     */
    public static Context getAppContext() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Context application = (Context) currentApplication.invoke(null);
            if (application == null) {
                throw new IllegalStateException("No application is running");
            }
            return application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The application context can not be read", e);
        }
    }

    /**
     * @return the application context.
     */
    public static Context getContext() {
        return getAppContext();
    }

    /**
     * @return the application context.
     */
    public static Context get() {
        return getAppContext();
    }

    /**
     * @return the resources of the application.
     */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * @return the resources of the application.
     */
    public static Resources getAppResource() {
        return getResources();
    }
}
