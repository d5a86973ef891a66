package ly.img.android.pesdk.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set of call targets held by weak references: a target nothing else holds drops out of the set.
 * Iteration runs over the targets present when it starts, so targets may be added or removed meanwhile.
 */
public abstract class WeakCallSet<T> implements Iterable<T> {

    private final List<WeakReference<T>> references = new ArrayList<>();

    /**
     * Adds the target unless it is in the set already.
     */
    public synchronized void add(T target) {
        for (WeakReference<T> reference : references) {
            if (reference.get() == target) {
                return;
            }
        }
        references.add(new WeakReference<>(target));
    }

    /**
     * Removes the target if it is in the set.
     */
    public synchronized void remove(T target) {
        Iterator<WeakReference<T>> iterator = references.iterator();
        while (iterator.hasNext()) {
            T present = iterator.next().get();
            if (present == null || present == target) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> targets = new ArrayList<>(references.size());
        Iterator<WeakReference<T>> iterator = references.iterator();
        while (iterator.hasNext()) {
            T target = iterator.next().get();
            if (target == null) {
                iterator.remove();
            } else {
                targets.add(target);
            }
        }
        return targets.iterator();
    }
}
