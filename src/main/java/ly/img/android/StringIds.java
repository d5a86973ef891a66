package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * String resource ids read by the runtime.
 */
public final class StringIds {
    /**
     * Package of the IMGLYEvents class the SettingsList loads.
     */
    public static final int eventsPackage = R.string.imgly_events_package;

    private StringIds() {
    }
}
