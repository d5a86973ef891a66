package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import events.StateProvider;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.EditorMode;
import ly.img.android.ToolType;
import services.ServiceContainer;
import stateevents.StateHandlerOwner;

/**
 * Owns the states of one editor session: it takes them over from a {@link SettingsList}, creates missing ones on
 * first lookup and delivers their events to the subscribers of the registered objects.
 */
public class StateHandler implements StateProvider, ServiceContainer {

    /**
     * Abstract state classes and the class a product uses for them.
     */
    private static final Map<String, String> PESDK_STATE_CLASSES = new HashMap<>();

    static {
        PESDK_STATE_CLASSES.put("ly.img.android.pesdk.backend.model.state.SaveSettings",
                "ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings");
    }

    private final Context context;
    private final EditorMode product;
    private final Map<Class<?>, Settings2<?>> stateMap = new ConcurrentHashMap<>();
    private final List<ImglyEventDispatcher> dispatchers = new CopyOnWriteArrayList<>();
    private final ImglyEventDispatcher eventDispatcher;

    /**
     * A handler with an empty PESDK {@link SettingsList}, e.g. for views shown in a layout editor.
     */
    @SuppressWarnings("deprecation")
    public StateHandler(Context context) {
        this(context, new SettingsList());
    }

    public StateHandler(Context context, SettingsList settingsList) {
        this(context, settingsList.getProduct(), settingsList);
    }

    public StateHandler(Context context, EditorMode product, SettingsList settingsList) {
        this.context = context;
        this.product = product;

        List<Settings2<?>> takenOver = new ArrayList<>(settingsList.settingsMap.values());
        for (Map.Entry<Class<? extends Settings2<?>>, Settings2<?>> entry : settingsList.settingsMap.entrySet()) {
            stateMap.put(entry.getKey(), entry.getValue());
        }

        ImglyEventDispatcher dispatcher;
        try {
            dispatcher = SettingsList.eventsClass.getConstructor(StateHandler.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can not create " + SettingsList.eventsClass, e);
        }
        eventDispatcher = dispatcher;
        addEventDispatcher(dispatcher);

        for (Settings2<?> state : takenOver) {
            state.attachToManager(this);
        }
    }

    /**
     * @return the handler of the editor the context belongs to
     * @throws StateHandlerException if the context belongs to no editor
     */
    public static StateHandler getInstance(Context context) throws StateHandlerException {
        Context current = context;
        while (current != null) {
            if (current instanceof StateHandlerOwner) {
                return ((StateHandlerOwner) current).getStateHandler();
            }
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        throw new StateHandlerException("The context " + context + " belongs to no editor");
    }

    /**
     * Adds the dispatcher of a package: its subscriber classes are looked up on registration and its services
     * start now.
     */
    public void addEventDispatcher(ImglyEventDispatcher dispatcher) {
        dispatchers.add(dispatcher);
        dispatcher.attachServices(this);
    }

    /**
     * @return true if a dispatcher of the class was added
     */
    public boolean hasEventDispatcher(Class<? extends ImglyEventDispatcher> dispatcherClass) {
        for (ImglyEventDispatcher dispatcher : dispatchers) {
            if (dispatcher.getClass() == dispatcherClass) {
                return true;
            }
        }
        return false;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public EditorMode getProduct() {
        return product;
    }

    @Override
    public boolean hasFeature(ToolType toolType) {
        return product.supports(toolType);
    }

    /**
     * @return the class the product uses for the requested one
     */
    public static Class<?> resolveStateClass(EditorMode product, Class<?> stateClass) {
        String productClass = product == EditorMode.PESDK ? PESDK_STATE_CLASSES.get(stateClass.getName()) : null;
        if (productClass != null && Modifier.isAbstract(stateClass.getModifiers())) {
            try {
                return Class.forName(productClass);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return stateClass;
    }

    /**
     * @return the class a state is kept under, the same for an abstract state class and the class used for it
     */
    public static Class<?> getTypeKey(Class<?> stateClass) {
        for (Map.Entry<String, String> entry : PESDK_STATE_CLASSES.entrySet()) {
            if (entry.getValue().equals(stateClass.getName())) {
                return stateClass.getSuperclass();
            }
        }
        return stateClass;
    }

    /**
     * @return the state of the class, created and attached on first request
     */
    @Override
    @SuppressWarnings("unchecked")
    public <StateClass> StateClass getStateModel(Class<StateClass> stateClass) {
        Class<?> key = getTypeKey(stateClass);
        Settings2<?> state = stateMap.get(key);
        if (state == null) {
            synchronized (stateMap) {
                state = stateMap.get(key);
                if (state == null) {
                    try {
                        state = (Settings2<?>) resolveStateClass(product, stateClass).getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Can not create the state " + stateClass, e);
                    }
                    stateMap.put(key, state);
                    state.attachToManager(this);
                }
            }
        }
        return (StateClass) state;
    }

    @Override
    public <StateClass extends Settings2<?>> StateClass getStateModel(KClass<StateClass> stateClass) {
        return getStateModel(JvmClassMappingKt.getJavaClass(stateClass));
    }

    public <StateClass extends Settings2<?>> StateClass get(KClass<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    @Override
    public <StateClass extends Settings<?>> StateClass getSettingsModel(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    public <StateClass> StateClass getState(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    public <StateClass> StateClass getSettings(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    public <StateClass> StateClass requireSettings(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    public <StateClass> StateClass resolveState(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    public <StateClass> StateClass lookupStateModel(Class<StateClass> stateClass) {
        return getStateModel(stateClass);
    }

    /**
     * @return the state of the named class, or null if the class is not part of this build
     */
    public <StateClass> StateClass getStateModelByName(String className, Class<StateClass> type) {
        try {
            return type.cast(getStateModel(Class.forName(className)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean hasStateModel(Class<?> stateClass) {
        return stateMap.containsKey(getTypeKey(stateClass));
    }

    /**
     * @return true if the state class of the name is part of this build
     */
    public boolean hasKey(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates a layer of the class with the constructor that takes the arguments, bound to this handler.
     */
    @SuppressWarnings("unchecked")
    public <Layer extends Settings2<?>> Layer createLayerSettings(Class<Layer> layerClass, Object... arguments) {
        for (Constructor<?> constructor : layerClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != arguments.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length && matches; i++) {
                matches = arguments[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(arguments[i]);
            }
            if (matches) {
                try {
                    Layer layer = (Layer) constructor.newInstance(arguments);
                    layer.attachToHandler(this);
                    return layer;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Can not create the layer " + layerClass, e);
                }
            }
        }
        throw new IllegalArgumentException(layerClass + " has no constructor for these arguments");
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * Called by a state attached to this handler: it is kept and its events subscriber gets it.
     */
    void registerState(Settings2<?> state) {
        stateMap.put(getTypeKey(state.getClass()), state);
        register(state);
    }

    void unregisterState(Settings2<?> state) {
        stateMap.remove(getTypeKey(state.getClass()), state);
        unregister(state);
    }

    /**
     * Adds the object to the subscriber of its class, which then gets the events fired so far and all later ones.
     */
    public void register(Object object) {
        eventDispatcher.register(dispatchers, object);
    }

    public void unregister(Object object) {
        eventDispatcher.unregister(dispatchers, object);
    }

    public void registerView(View view) {
        register(view);
    }

    public void unregisterView(View view) {
        unregister(view);
    }

    /**
     * Fires the event to the subscribers taking it.
     *
     * @param invalidated passed on as the force flag of the calls
     */
    public void dispatchChange(String event, boolean invalidated) {
        eventDispatcher.dispatch(event, invalidated);
    }

    /**
     * Thrown when no handler can be found for a context.
     */
    public static class StateHandlerException extends RuntimeException {
        public StateHandlerException(String message) {
            super(message);
        }
    }
}
