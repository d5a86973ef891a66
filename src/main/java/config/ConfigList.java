package config;

import android.os.Parcel;

import items.Item;
import ly.img.android.pesdk.utils.DataSourceIdItemList;

/**
 * A list of a configuration (aspects, filters, overlays, ...), written into the settings' parcel.
 */
public class ConfigList<T extends Item> extends DataSourceIdItemList<T> {

    /**
     * Reads a list written with Parcel.writeList.
     */
    public static <T extends Item> ConfigList<T> readListFromParcel(Parcel parcel, ClassLoader classLoader) {
        ConfigList<T> list = new ConfigList<>();
        parcel.readList(list, classLoader);
        return list;
    }
}
