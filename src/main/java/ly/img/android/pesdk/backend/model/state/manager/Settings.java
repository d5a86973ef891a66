package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

/**
 * A {@link Settings2} state that can be written to a {@link Parcel}, so a {@link SettingsList} can hand it over.
 */
public abstract class Settings<ConfigKey extends Enum<?>> extends Settings2<ConfigKey> implements Parcelable, StateCategory {

    public Settings() {
        super();
    }

    /**
     * @param configKeyClass the config-key enum of the subclass, not used
     */
    public Settings(Class<ConfigKey> configKeyClass) {
        super(configKeyClass);
    }

    protected Settings(Parcel in) {
        super(in);
    }

    /**
     * Called by the {@link SettingsList} after every state of the list is attached.
     */
    protected void afterAttach() {
    }

    /**
     * @return true if this state is handed over with its list
     */
    public boolean isExportable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marks a field that the history saves and restores with the given strategy.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface RevertibleField {
        RevertStrategy strategy();
    }
}
