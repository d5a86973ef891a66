package app.asset;

/**
 * Base of every asset held in the AssetConfig: an id, unique within the asset's config type.
 */
public abstract class Asset {

    private final String id;

    protected Asset(String id) {
        this.id = id;
    }

    public String getIdentifier() {
        return id;
    }

    /**
     * The class under which the AssetConfig keeps this asset.
     */
    public abstract Class<? extends Asset> getConfigType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id.equals(((Asset) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
