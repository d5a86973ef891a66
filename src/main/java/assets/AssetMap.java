package assets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.asset.Asset;

/**
 * The assets of one config type, by id, in the order they were added.
 */
public class AssetMap<T extends Asset> implements Iterable<T> {

    private final Class<? extends T> type;
    private final LinkedHashMap<String, T> assets = new LinkedHashMap<>();

    public AssetMap(Class<? extends T> type) {
        this.type = type;
    }

    public Class<? extends T> getType() {
        return type;
    }

    /**
     * Adds the asset unless one with its id is already there; the first one stays.
     */
    public synchronized void add(T asset) {
        if (!assets.containsKey(asset.getIdentifier())) {
            assets.put(asset.getIdentifier(), asset);
        }
    }

    /**
     * Adds the asset, replacing one with the same id in its place.
     */
    public synchronized void addOrReplace(T asset) {
        assets.put(asset.getIdentifier(), asset);
    }

    public synchronized T findById(String id) {
        return id == null ? null : assets.get(id);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(assets.values()).iterator();
    }
}
