package ly.img.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import geometry.FloatRect;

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

    /**
     * Cuts the part of a bitmap under a rect, moved by x and y, into a new bitmap of the rect's size.
     *
     * @param source the bitmap to cut from.
     * @param rect   the part of the source, in its pixels.
     * @param x      how far the cut part is moved to the right in the new bitmap.
     * @param y      how far the cut part is moved down in the new bitmap.
     * @return the new bitmap.
     */
    public static Bitmap cropBitmap(Bitmap source, FloatRect rect, float x, float y) {
        Bitmap result = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, x - rect.left, y - rect.top, null);
        return result;
    }
}
