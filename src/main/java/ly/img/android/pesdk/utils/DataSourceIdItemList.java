package ly.img.android.pesdk.utils;

import items.Item;

/**
 * A DataSourceArrayList whose items are found by id.
 */
public class DataSourceIdItemList<T extends Item> extends DataSourceArrayList<T> {

    /**
     * The first item with this id, or null.
     */
    public T findById(String id) {
        for (T item : this) {
            if (item != null && id != null && id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
}
