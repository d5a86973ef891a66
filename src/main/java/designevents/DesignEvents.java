package designevents;

import design.TextDesign;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import services.ServiceContainer;

/**
 * Registers the built-in text designs in the asset config. Construction is the whole job.
 */
public final class DesignEvents {
    public DesignEvents(ServiceContainer services) {
        services.getStateModel(AssetConfig.class).addConfigs(
            new TextDesign("imgly_text_design_blocks", true, 0.15f),
            new TextDesign("imgly_text_design_lines", false, 0.3f));
    }
}
