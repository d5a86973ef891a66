package registrar;

import events.LayerListEventHandler;
import events.ToolStackEventHandler;
import ly.img.android.events.$EventAccessorMap;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.MainThreadEventHandler;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.f_2;
import services.ServiceContainer;

/**
 * Registers the subscribers of the editor window for the states of a {@link ServiceContainer}: the activity,
 * the tool stack and the main menu get their events.
 */
public class ServiceRegistrar {

    public ServiceRegistrar(ServiceContainer services) {
        $EventAccessorMap.accessorMap.put(EditorActivity.class, MainThreadEventHandler.class);
        $EventAccessorMap.accessorMap.put(UiState.class, ToolStackEventHandler.class);
        $EventAccessorMap.accessorMap.put(UiStateMenu.class, LayerListEventHandler.class);
        $EventAccessorMap.accessorMap.put(MenuToolPanel.class, f_2.class);
    }
}
