/*
 * Keeps a filtered copy of a source list. Each change to the source or to the filter rebuilds the
 * whole result and passes it to setItems. When the source is a DataSourceArrayList, this list
 * registers as its listener. All eight change callbacks ignore their index and range and simply
 * filter again.
 */
package lists;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import items.Item;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.DataSourceIdItemList;

/**
 * The items of a source list that pass a filter. It follows changes of the source (when that is a
 * DataSourceArrayList) and of the filter; notifyChanged filters again after a change the filter
 * reads.
 */
public class MenuItemList<T extends Item> extends DataSourceIdItemList<T> implements DataSourceArrayList.DataSourceListener {

    private List<T> source = new ArrayList<>();
    private Predicate<T> filter = item -> true;

    public void setSourceList(List<T> source) {
        // The old source is unsubscribed first, so its changes stop rebuilding this list.
        if (this.source instanceof DataSourceArrayList) {
            ((DataSourceArrayList<T>) this.source).removeListener(this);
        }
        this.source = source;
        if (source instanceof DataSourceArrayList) {
            ((DataSourceArrayList<T>) source).addListener(this);
        }
        // The source must not be null, because notifyChanged iterates it.
        notifyChanged();
    }

    public void setFilter(Predicate<T> filter) {
        this.filter = filter;
        notifyChanged();
    }

    public void notifyChanged() {
        // For a source [a, b, c] and a filter that passes a and c, setItems receives [a, c] in
        // source order.
        List<T> filtered = new ArrayList<>();
        for (T item : source) {
            if (filter.test(item)) filtered.add(item);
        }
        setItems(filtered);
    }

    @Override
    public void onItemInserted(List list, int index) {
        notifyChanged();
    }

    @Override
    public void onItemRemoved(List list, int index) {
        notifyChanged();
    }

    @Override
    public void onItemUpdated(List list, int index) {
        notifyChanged();
    }

    @Override
    public void onItemReplaced(List list, int index) {
        notifyChanged();
    }

    @Override
    public void onItemRangeInserted(List list, int index, int length) {
        notifyChanged();
    }

    @Override
    public void onItemRangeRemoved(List list, int index, int length) {
        notifyChanged();
    }

    @Override
    public void onItemsMoved(List list, int fromIndex, int toIndex) {
        notifyChanged();
    }

    @Override
    public void onListCleared(List list) {
        notifyChanged();
    }
}
