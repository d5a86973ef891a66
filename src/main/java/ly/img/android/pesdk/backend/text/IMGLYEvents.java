/*
 * Dispatches state events for the text module. On attach it registers the bundled font assets in
 * AssetConfig and fills UiConfigText's font list when that list is empty. getEventClass resolves
 * through TextEventClasses, walking superclasses until a mapping is found.
 */
package ly.img.android.pesdk.backend.text;

import androidx.annotation.Keep;

import texteventmap.TextEventClasses;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;

import services.ServiceContainer;

/**
 * Text event handler
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer serviceContainer) {
        // The bundled fonts: their assets, and the font list of the tool unless the caller set one.
        serviceContainer.getStateModel(AssetConfig.class).addConfigs(rc.FontPackDefault.assets());
        // Emptiness is the only test here. A list the caller set but left empty is still replaced,
        // while a list with even one font is kept as it is.
        UiConfigText uiConfigText = serviceContainer.getStateModel(UiConfigText.class);
        if (uiConfigText.getFontList().isEmpty()) {
            uiConfigText.setFontList(rc.FontPackDefault.getFontPack());
        }
    }

    //region Boilerplate
    @Override
    protected Class<?> getEventClass(Object object) {
        // Same upward walk as the other dispatchers. If no class up to Object is in
        // TextEventClasses, the method returns null.
        Class<?> baseClass = object.getClass();
        Class<?> eventClass = TextEventClasses.eventClasses.get(baseClass);
        while (eventClass == null) {
            baseClass = baseClass.getSuperclass();
            eventClass = TextEventClasses.eventClasses.get(baseClass);
            if (baseClass == null || baseClass == Object.class) {
                break;
            }
        }
        return eventClass;
    }
    //endregion
}
