package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import events.StateListener;
import events.StateProvider;
import ly.img.android.EditorMode;
import ly.img.android.ToolType;
import ly.img.android.pesdk.utils.LockedList;
import parceling.ParcelHeader;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Settings class to build a model that interact with a {@link SettingsList}
 */
public abstract class Settings2<EventEnum extends Enum<?>> {

    /**
     * Container to note all store listeners waiting for a notification to the object
     */
    private ListenerList listeners = new ListenerList();
    /**
     * Weak reference, so a state never keeps its owner alive. Once the owner is collected,
     * getOwner() returns null.
     */
    private WeakReference<StateProvider> owner = new WeakReference<>(null);
    private boolean attached = false;
    /**
     * Set only by attachToHandler. attached is set by both attach methods and cleared by
     * switchManager.
     */
    protected boolean attachedToList = false;
    private EditorMode product = EditorMode.UNKNOWN;

    /**
     * Default constructor
     */
    public Settings2() {
    }

    /**
     * Load the settings state from a {@link Parcel}.
     *
     * @param in the parcel to read From
     */
    protected Settings2(Parcel in) {
        // A null parcel is accepted and leaves the product UNKNOWN.
        if (in != null) {
            // Header first, then product, the same order writeToParcel writes them.
            ParcelHeader.read(getClass(), in);
            product = (EditorMode) in.readSerializable();
        }
    }

    /**
     * This is just for backward compatibility.
     * This settings state is not attached to any settingsList if you create them trough this way.
     *
     * @param eventClass not used
     */
    @Deprecated
    public Settings2(Class<? extends Enum> eventClass) {
    }

    public final EditorMode getProduct() {
        // The owner's product is used only while this state has none of its own. Without an owner
        // the product stays UNKNOWN.
        StateProvider owner = getOwner();
        return product != EditorMode.UNKNOWN || owner == null ? product : owner.getProduct();
    }

    /**
     * Check if you can use a specific tool on this product flavor.
     *
     * @param toolType the type of the tools
     * @return true if you can use this tool, false otherwise
     */
    protected final boolean hasFeature(ToolType toolType) {
        return getProduct().supports(toolType);
    }

    /**
     * Add an additional listener to the callback manager to handling all occurring events
     *
     * @param listener liVe callback to add
     */
    public synchronized void addListener(StateListener listener) {
        // A frozen state ignores new listeners with a warning, while removeListener throws
        // instead.
        if (isFrozen()) {
            Log.w("Settings", getClass().getName() + " Object is frozen and can not have an callback");
            return;
        }
        listeners.moveToEnd(listener);
    }

    /**
     * Fire a change notification for this object.
     * That will call all {@link StateListener#onStateChanged(String)}
     * callback with the name of this settings state.
     *
     * @param category the category all Listeners you wish to invoke
     */
    protected void markChanged(String category) {
        notifyChanged(category, false);
    }

    /**
     * Fire a change notification for this object.
     * That will call all {@link StateListener#onStateChanged(String)}
     * callback with the name of this state.
     *
     * @param category    the category all Listeners you wish to invoke
     * @param invalidated if the change also invalidated the rending result
     */
    protected void notifyChanged(String category, boolean invalidated) {
        // A frozen state sends no notification at all.
        if (isFrozen()) {
            return;
        }

        StateHandler handler = getStateHandler();
        // Notifications go out only when the owner is a StateHandler. The handler is notified
        // before local listeners. Under a SettingsList owner or no owner, nobody is notified.
        if (handler != null) {
            handler.dispatchChange(category, invalidated);
            listeners.dispatch(category);
        }
    }

    protected StateHandler getStateHandler() {
        StateProvider stateHandler = getOwner();

        return stateHandler instanceof StateHandler ? (StateHandler) stateHandler : null;
    }

    protected StateProvider getOwner() {
        return owner.get();
    }

    /**
     * This function tries to resolves settings from the providers.
     *
     * @param eventClass the type reference of the settings type to resolve
     * @return a already resolved instance of the given class
     * @throws UnattachedStateException If the settings instance is not connected to a {@link StateHandler} or {@link SettingsList}.
     * @see #resolveState(Class)
     */
    public <StateClass extends Settings2<?>> StateClass getState(KClass<StateClass> eventClass) {
        return resolveState(JvmClassMappingKt.getJavaClass(eventClass));
    }

    /**
     * This function tries to resolves settings from the providers
     *
     * @param stateClassClass the class of the settings type to resolve
     * @return a already resolved instance of the given class
     * @throws UnattachedStateException If the settings instance is not connected to a {@link StateHandler} or {@link SettingsList}.
     */
    public <StateClass extends Settings2<?>> StateClass resolveState(Class<StateClass> stateClassClass) {
        StateProvider stateHandler = owner.get();
        // Throws when no owner is referenced and the state is not attached, for example after
        // switchManager, or when a Settings type is asked for and the owner was collected.
        if (stateHandler != null || attached) {
            if (stateHandler instanceof StateHandler) {
                // StateHandler owners use their own lookup. Otherwise, Settings types go through
                // getSettingsModel, other types through obtainState on a SettingsList.
                return ((StateHandler) stateHandler).lookupStateModel(stateClassClass);
            } else {
                if (Settings.class.isAssignableFrom(stateClassClass)) {
                    if (stateHandler == null) {
                        throw new UnattachedStateException();
                    }
                    return (StateClass) stateHandler.getSettingsModel((Class) stateClassClass);
                } else {
                    // try create settings instance on the fly
                    if (stateHandler instanceof SettingsList) {
                        return ((SettingsList) stateHandler).obtainState(stateClassClass);
                    } else {
                        try {
                            // Returns a new, unattached instance on every call, which is not
                            // cached.
                            return stateClassClass.newInstance();
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InstantiationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        throw new UnattachedStateException();
    }

    /**
     * This function checks if the {@link StateHandler} can provide a specific {@link Settings} Type
     *
     * @param stateClass the class of the State you want to get with {@link #resolveState(Class)}
     * @return true if the {@link Settings} can be provides in {@link #resolveState(Class)}
     */
    protected boolean hasState(Class<? extends Settings<?>> stateClass) {
        StateProvider stateHandler = owner.get();
        if (stateHandler != null || attached) {
            if (stateHandler instanceof StateHandler) {
                // Owners that are not a StateHandler always report false.
                return ((StateHandler) stateHandler).hasStateModel(stateClass);
            }
            return false;
        }
        throw new UnattachedStateException();
    }

    /**
     * This function checks if the {@link StateHandler} can provide a specific key
     *
     * @param key the key of the value you want to get
     * @return true if the {@link StateHandler} can provide the key
     */
    protected boolean hasKey(String key) {
        StateProvider stateHandler = owner.get();
        if (stateHandler != null || attached) {
            if (stateHandler instanceof StateHandler) {
                return ((StateHandler) stateHandler).hasKey(key);
            }
            return false;
        }
        throw new UnattachedStateException();
    }


    /**
     * Returns true if the owner of this object is a {@link StateHandler}, otherwise false.
     *
     * @return true if the owner is a {@link StateHandler}
     */
    protected boolean isInStateManager() {
        return getOwner() instanceof StateHandler;
    }

    /**
     * If there is ever a need to freeze an object
     * for exemple while it is just been used by the sdk.
     *
     * @return false
     */
    public boolean isFrozen() {
        return false;
    }

    /**
     * Attach this Settings to a {@link StateHandler} manager.
     *
     * @param manager The new parent
     */
    protected void attachToManager(StateHandler manager) {
        // A state that already carries a product may join only a manager with the same product,
        // while UNKNOWN accepts any. The field is overwritten before the check, so after the
        // exception the state holds the manager's product.
        EditorMode pro = product;
        product = manager.getProduct();
        if (pro != EditorMode.UNKNOWN && product != pro) {
            throw new IllegalArgumentException("Mixed Settings, found " + pro + " Settings in " + product + " config");
        }

        this.owner = new WeakReference<StateProvider>(manager);
        attached = true;

        // onAttached runs before registerState, so the manager has not registered this state yet
        // during onAttached.
        onAttached();

        manager.registerState(this);
    }

    /**
     * Attach this Settings to every {@link StateProvider} instance.
     *
     * @param handler The new parent
     */
    protected void attachToHandler(StateProvider handler) {
        EditorMode pro = product;
        product = handler.getProduct();
        if (pro != EditorMode.UNKNOWN && product != pro) {
            throw new IllegalArgumentException("Mixed Settings, found " + pro + " Settings in " + product + " config");
        }

        // Unlike attachToManager, this does not register the state with the handler.
        attachedToList = true;
        this.owner = new WeakReference<StateProvider>(handler);
        attached = true;

        onAttached();
    }

    /**
     * You can overwrite this method.
     * It is called after the {@link Settings2}  is attached to {@link StateHandler} or {@link SettingsList}.
     */
    protected void onAttached() {
    }

    /**
     * Switch the manager.
     * This will remove this Settings from the old {@link StateHandler} and set the new one as owner.
     *
     * @param newParent the stateHandler to switch
     */
    protected void switchManager(StateHandler newParent) {
        StateProvider stateHandler = owner.get();
        // Unregisters from the old handler only if it differs from the new one. attached stays
        // false until the next attach call.
        if (stateHandler instanceof StateHandler && stateHandler != newParent) {
            ((StateHandler) stateHandler).unregisterState(this);
        }
        attached = false;
        this.owner = new WeakReference<StateProvider>(newParent);
    }


    public synchronized void removeListener(StateListener listener) {
        if (isFrozen()) {
            throw new RuntimeException(getClass().getName() + " is frozen and can not have an callback");
        }

        listeners.removeItem(listener);
    }

    /**
     * flatten this Settings state to a {@link Parcel}.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHeader.write(getClass(), dest);
        dest.writeSerializable(product);
    }

    /**
     * This throw if there is an attempt to get the owner of the {@link Settings2}
     * but the {@link Settings2} isn't attached to any Owner
     */
    @Deprecated
    public static class DetachedStateException extends RuntimeException {
        /**
         * @hide internal use
         */
        DetachedStateException() {
            super("This stateClass model must be attached to a StateHandler before you can call this action");
        }
    }

    /**
     * Is thrown by {@link #resolveState(Class)}, {@link #hasState(Class)} and {@link #hasKey(String)}
     * if this state is not attached.
     */
    public static class UnattachedStateException extends DetachedStateException {
    }

    /**
     * A {@link LockedList} of {@link StateListener}s that notifies every listener of a change.
     */
    private static final class ListenerList extends LockedList<StateListener> {
        public void dispatch(String category) {
            // Listeners are called in the order the list iterates them, each with the same
            // category.
            Iterator<StateListener> iterator = iterator();
            while (iterator.hasNext()) {
                iterator.next().onStateChanged(category);
            }
        }
    }
}
