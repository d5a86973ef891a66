package parceling;

import android.os.Parcel;

/**
 * Header a state writes in front of its parcel data: the name of the writing class.
 */
public final class ParcelHeader {
    private ParcelHeader() {
    }

    public static void write(Class<?> stateClass, Parcel dest) {
        dest.writeString(stateClass.getName());
    }

    public static String read(Class<?> stateClass, Parcel in) {
        return in.readString();
    }
}
