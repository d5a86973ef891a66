/*
 * An ArrayList that reports each change to registered DataSourceListener objects, so a list view
 * can follow the content. Each overriding mutator runs the ArrayList operation first and then
 * notifies every listener, so listeners see the list in its new state. Listeners sit in a
 * CopyOnWriteArrayList, so one may be added or removed while others are being notified. The field
 * is transient and is not part of a serialized list.
 */
package ly.img.android.pesdk.utils;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ArrayList that tells its listeners about each change, so a list view can follow it.
 */
public class DataSourceArrayList<T> extends ArrayList<T> {

    /** A source that fills a list; its start and stop go to a ResultListener. */
    public interface Source {
    }

    /**
     * Told about each change of the list; indexes are those after the change (of the removed
     * item for removals), lengths count items.
     */
    public interface DataSourceListener {
        void onItemInserted(List list, int index);

        void onItemRemoved(List list, int index);

        void onItemUpdated(List list, int index);

        void onItemReplaced(List list, int index);

        void onItemRangeInserted(List list, int index, int length);

        void onItemRangeRemoved(List list, int index, int length);

        void onItemsMoved(List list, int fromIndex, int toIndex);

        void onListCleared(List list);
    }

    private final transient List<DataSourceListener> listeners = new CopyOnWriteArrayList<>();

    public DataSourceArrayList() {
        super();
    }

    public void addListener(DataSourceListener listener) {
        // A listener that is already registered is not added twice, so it gets each event only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DataSourceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        // An appended item always lands at the end, so its index is size() - 1 after the add.
        for (DataSourceListener listener : listeners) listener.onItemInserted(this, size() - 1);
        return added;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        for (DataSourceListener listener : listeners) listener.onItemInserted(this, index);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        // Delegating to the indexed form sends one range event instead of one event per item.
        return addAll(size(), items);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean added = super.addAll(index, items);
        // An empty collection adds nothing, so no event is sent.
        if (added) {
            for (DataSourceListener listener : listeners) listener.onItemRangeInserted(this, index, items.size());
        }
        return added;
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        for (DataSourceListener listener : listeners) listener.onItemRemoved(this, index);
        return item;
    }

    @Override
    public boolean remove(Object item) {
        // Routing through remove(int) keeps the removed index known for the event; an item not in
        // the list returns false and notifies nobody.
        int index = indexOf(item);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        // The length is toIndex - fromIndex, so removing indexes 2 up to 5 reports index 2 and
        // length 3.
        for (DataSourceListener listener : listeners) listener.onItemRangeRemoved(this, fromIndex, toIndex - fromIndex);
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        for (DataSourceListener listener : listeners) listener.onItemReplaced(this, index);
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        for (DataSourceListener listener : listeners) listener.onListCleared(this);
    }

    /**
     * Replaces the whole content by the given items.
     */
    public void setItems(List<? extends T> items) {
        // Calls the ArrayList methods directly so no per-call events fire; listeners instead get
        // one clear event and then one range insert from 0 covering all the new items.
        super.clear();
        super.addAll(items);
        for (DataSourceListener listener : listeners) listener.onListCleared(this);
        for (DataSourceListener listener : listeners) listener.onItemRangeInserted(this, 0, size());
    }

    /**
     * Reads a list written with Parcel.writeList.
     */
    @SuppressWarnings("unchecked")
    public static <T> DataSourceArrayList<T> readFromParcel(Parcel parcel, ClassLoader classLoader) {
        DataSourceArrayList<T> list = new DataSourceArrayList<>();
        parcel.readList(list, classLoader);
        return list;
    }
}
