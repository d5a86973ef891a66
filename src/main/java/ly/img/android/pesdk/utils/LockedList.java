/*
 * Wraps an ArrayList with a fair ReentrantLock taken around each change. iterator takes the lock
 * and returns one shared cursor reset to index 0; hasNext releases the lock only when it returns
 * false, so every loop over the list must run to its end or the lock stays held.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockedList<E> implements Iterable<E> {
    private final Lock lock = new ReentrantLock(true);
    /**
     * One cursor serves every iteration; the lock held during a loop keeps other threads from
     * resetting it.
     */
    final private LockedListIterator cursor = new LockedListIterator();
    public final ArrayList<E> items = new ArrayList<E>();

    public void clear() {
        lock.lock();
        items.clear();
        lock.unlock();
    }


    public void moveToEnd(E item) {
        lock.lock();
        items.remove(item);
        items.add(item);
        lock.unlock();
    }

    public void removeItem(E item) {
        lock.lock();
        items.remove(item);
        lock.unlock();
    }

    @Override
    public Iterator<E> iterator() {
        lock.lock();
        cursor.index = 0;
        return cursor;
    }


    private final class LockedListIterator implements Iterator<E> {
        protected int index = 0;

        @Override
        public boolean hasNext() {
            if (items.size() > index) {
                return true;
            }
            lock.unlock();
            return false;
        }

        @Override
        public E next() {
            return items.get(index++);
        }
    }
}
