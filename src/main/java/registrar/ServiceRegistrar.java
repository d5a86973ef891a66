package registrar;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import services.ServiceContainer;

/**
 * Starts the event dispatchers of every package of the editor for a {@link StateHandler}: each package's
 * IMGLYEvents maps its classes to their subscribers and starts its services. A package that is not part of the
 * build is left out.
 */
public final class ServiceRegistrar {
    private static final String[] PACKAGES = {
            "ly.img.android.pesdk.ui",
            "ly.img.android.pesdk.ui.adjustment",
            "ly.img.android.pesdk.ui.filter",
            "ly.img.android.pesdk.backend.filter",
            "ly.img.android.pesdk.backend.focus",
            "ly.img.android.pesdk.backend.frame",
            "ly.img.android.pesdk.backend.overlay",
            "ly.img.android.pesdk.backend.sticker",
            "ly.img.android.pesdk.backend.text",
            "ly.img.android.pesdk.backend.text_design",
    };

    public ServiceRegistrar(ServiceContainer services) {
        if (!(services instanceof StateHandler)) {
            return;
        }
        StateHandler stateHandler = (StateHandler) services;
        for (String eventsPackage : PACKAGES) {
            Class<? extends ImglyEventDispatcher> eventsClass;
            try {
                eventsClass = Class.forName(eventsPackage + ".IMGLYEvents").asSubclass(ImglyEventDispatcher.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!stateHandler.hasEventDispatcher(eventsClass)) {
                try {
                    stateHandler.addEventDispatcher(eventsClass.getConstructor(StateHandler.class).newInstance(stateHandler));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Can not start " + eventsClass, e);
                }
            }
        }
    }
}
