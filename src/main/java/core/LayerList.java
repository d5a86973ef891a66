package core;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;

/**
 * The layers of a {@link LayerListSettings}, bottom first.
 */
public class LayerList extends ArrayList<AbsLayerSettings> {
    /**
     * @param owner the settings the list belongs to
     */
    public LayerList(LayerListSettings owner) {
        super();
    }

    /**
     * @return the index of the top layer, -1 if there is none
     */
    public int lastIndex() {
        return size() - 1;
    }
}
