package ly.img.android.pesdk.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads class lists given by class name.
 */
public final class ClassArrayUtils {

    private ClassArrayUtils() {
    }

    /**
     * @param classNames class names or arrays of them (read in place, in order).
     * @param type       the type every loaded class must be of.
     * @return the classes of type {@code type}, in order. Names of classes that are not in the build are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T>[] recursiveClassArrayLoad(Object[] classNames, Class<T> type) {
        List<Class<? extends T>> classes = new ArrayList<>();
        load(classNames, type, classes);
        return classes.toArray((Class<? extends T>[]) Array.newInstance(Class.class, classes.size()));
    }

    private static <T> void load(Object[] entries, Class<T> type, List<Class<? extends T>> classes) {
        for (Object entry : entries) {
            if (entry instanceof Object[]) {
                load((Object[]) entry, type, classes);
                continue;
            }
            Class<?> loaded;
            try {
                loaded = Class.forName((String) entry);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!type.isAssignableFrom(loaded)) {
                throw new IllegalArgumentException(loaded.getName() + " is no " + type.getName());
            }
            classes.add(loaded.asSubclass(type));
        }
    }
}
