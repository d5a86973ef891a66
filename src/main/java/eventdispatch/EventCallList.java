package eventdispatch;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The targets of a subscriber. An {@link EventCall} walks them between {@link #hasCalls()} and {@link #release()};
 * the walk sees the targets as they were at {@link #hasCalls()}, also while targets are added or removed.
 */
public abstract class EventCallList {
    private final CopyOnWriteArrayList<Object> targets = new CopyOnWriteArrayList<>();
    private final ThreadLocal<ArrayDeque<Object[]>> walks = ThreadLocal.withInitial(ArrayDeque::new);

    protected void addTarget(Object target) {
        targets.addIfAbsent(target);
    }

    protected boolean removeTarget(Object target) {
        return targets.remove(target);
    }

    public boolean hasCalls() {
        Object[] snapshot = targets.toArray();
        if (snapshot.length == 0) {
            return false;
        }
        walks.get().push(snapshot);
        return true;
    }

    /**
     * @return the target at the index, null past the last one
     */
    public Object get(int index) {
        Object[] snapshot = walks.get().peek();
        return snapshot != null && index < snapshot.length ? snapshot[index] : null;
    }

    public void release() {
        walks.get().poll();
    }
}
