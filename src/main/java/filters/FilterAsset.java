package filters;

import app.asset.Asset;

/**
 * A filter for the image. NONE leaves the image as it is.
 */
public class FilterAsset extends Asset {

    public static final FilterAsset NONE = new FilterAsset("imgly_filter_none");

    /**
     * Marks a filter whose intensity can be set.
     */
    public interface Adjustable {
    }

    public FilterAsset(String id) {
        super(id);
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return FilterAsset.class;
    }
}
