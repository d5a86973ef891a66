package textdesignevents;

import assets.AssetMap;
import design.TextDesign;
import items.TextDesignItem;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import services.ServiceContainer;

/**
 * Links the design list of the text design tool to the registered text design assets: each item
 * gets its design, an item whose design is not registered leaves the list. Construction is the
 * whole job.
 */
public final class TextDesignEvents {
    public TextDesignEvents(ServiceContainer services) {
        AssetMap<TextDesign> designs = services.getStateModel(AssetConfig.class).getAssetMapOfClass(TextDesign.class);
        for (TextDesignItem item : services.getStateModel(UiConfigTextDesign.class).getTextDesigns()) {
            item.setTextDesign(item.getAsset(designs));
        }
        services.getStateModel(UiConfigTextDesign.class).getTextDesigns().removeIf(item -> item.getTextDesign() == null);
    }
}
