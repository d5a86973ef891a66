/*
 * Dispatches state events for the sticker module. On attach it creates the emoticon loader and the
 * sticker categories with the container. It then adds the smart sticker categories, built from
 * AssetConfig, to the sticker tool's lists, and last starts the SolvoNoConfig provider.
 * getEventClass resolves event classes through StickerEventClasses, walking up superclasses until
 * one is mapped.
 */
package ly.img.android.pesdk.backend.sticker;

import androidx.annotation.Keep;

import stickereventmap.StickerEventClasses;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import ly.img.android.pesdk.backend.model.state.SolvoNoConfig;
import services.ServiceContainer;
import solvono.StickerCategories;
import stickers.EmoticonStickerLoader;
import stickers.SmartStickerPack;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;

/**
 * Sticker event handler
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer serviceContainer) {
        // Both objects get the container in their constructors, and this dispatcher keeps no
        // reference to either instance.
        new EmoticonStickerLoader(serviceContainer);
        new StickerCategories(serviceContainer);
        // The smart stickers are listed by the sticker tool, one category per kind.
        serviceContainer.getStateModel(UiConfigSticker.class).getStickerLists()
            .addAll(SmartStickerPack.getStickerCategories(serviceContainer.getStateModel(AssetConfig.class)));
        // The provider is started only after the list additions above have run.
        serviceContainer.getStateModel(SolvoNoConfig.class).startProvider();
    }

    //region Boilerplate
    @Override
    protected Class<?> getEventClass(Object object) {
        // Lookup starts at the object's own class. With B extends A and only A mapped, the first
        // get misses, and the loop's get on A returns A's event class.
        Class<?> baseClass = object.getClass();
        Class<?> eventClass = StickerEventClasses.eventClasses.get(baseClass);
        while (eventClass == null) {
            baseClass = baseClass.getSuperclass();
            eventClass = StickerEventClasses.eventClasses.get(baseClass);
            if (baseClass == null || baseClass == Object.class) {
                break;
            }
        }
        return eventClass;
    }
    //endregion
}
