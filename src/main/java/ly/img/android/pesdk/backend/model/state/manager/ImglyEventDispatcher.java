package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import eventdispatch.EventCall;
import events.EventSubscriber;
import ly.img.android.pesdk.utils.ThreadUtils;
import services.ServiceContainer;

/**
 * Delivers the events of a {@link StateHandler} to the subscribers of its registered objects. Each package has
 * one subclass named IMGLYEvents that maps its classes to their subscribers and starts its services.
 */
public class ImglyEventDispatcher {
    /**
     * Event name to its call, filled by the static block of each {@code $EventCall_*} class.
     */
    public static Map<String, EventCall> eventCallMap = new ConcurrentHashMap<>();

    private static final String EVENT_CALL_PREFIX = "ly.img.android.events.$EventCall_";
    private static final String ACCESSOR_MAP = "ly.img.android.events.$EventAccessorMap";
    private static Map<Class<?>, Class<?>> accessorMap;

    protected final StateHandler stateHandler;

    private final Set<String> calledEvents = ConcurrentHashMap.newKeySet();
    private final Map<Class<?>, EventSubscriber> subscribers = new ConcurrentHashMap<>();
    private final Map<String, List<EventSubscriber>> synchronyCalls = new ConcurrentHashMap<>();
    private final Map<String, List<EventSubscriber>> mainThreadCalls = new ConcurrentHashMap<>();
    private final Map<String, List<EventSubscriber>> workerThreadCalls = new ConcurrentHashMap<>();

    public ImglyEventDispatcher(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * Called for the dispatcher a {@link SettingsList} creates without a handler. States owned by a list fire no
     * events, so there is nothing to connect.
     */
    public void attach(SettingsList settingsList) {
    }

    /**
     * Starts the services of this dispatcher's package with the states of a {@link StateHandler}.
     */
    public void attachServices(ServiceContainer services) {
    }

    /**
     * @return the subscriber class of the object's class or nearest superclass in this package, or null
     */
    protected Class<?> getEventClass(Object object) {
        return null;
    }

    /**
     * Looks the subscriber class up in the given dispatchers, then in the accessor map.
     */
    static Class<?> findEventClass(List<ImglyEventDispatcher> dispatchers, Object object) {
        for (ImglyEventDispatcher dispatcher : dispatchers) {
            Class<?> eventClass = dispatcher.getEventClass(object);
            if (eventClass != null) {
                return eventClass;
            }
        }
        return findInMap(getAccessorMap(), object);
    }

    /**
     * @return the subscriber class the map gives for the object's class or its nearest superclass, or null
     */
    protected static Class<?> findInMap(Map<Class<?>, Class<?>> map, Object object) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> eventClass = map.get(type);
            if (eventClass != null) {
                return eventClass;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<Class<?>, Class<?>> getAccessorMap() {
        if (accessorMap == null) {
            try {
                accessorMap = (Map<Class<?>, Class<?>>) Class.forName(ACCESSOR_MAP).getField("accessorMap").get(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                accessorMap = Collections.emptyMap();
            }
        }
        return accessorMap;
    }

    /**
     * @return the call of the event, loading its {@code $EventCall_*} class on first use; null if there is none
     */
    public static EventCall getEventCall(String event) {
        EventCall call = eventCallMap.get(event);
        if (call == null) {
            try {
                Class.forName(EVENT_CALL_PREFIX + event.replace('.', '_'));
            } catch (ClassNotFoundException e) {
                return null;
            }
            call = eventCallMap.get(event);
        }
        return call;
    }

    /**
     * Adds the object to the subscriber of its class, which is created on first use. An object without a
     * subscriber is ignored.
     */
    void register(List<ImglyEventDispatcher> dispatchers, Object object) {
        Class<?> eventClass = findEventClass(dispatchers, object);
        if (eventClass == null) {
            return;
        }
        EventSubscriber subscriber = subscribers.get(eventClass);
        if (subscriber == null) {
            synchronized (subscribers) {
                subscriber = subscribers.get(eventClass);
                if (subscriber == null) {
                    try {
                        subscriber = (EventSubscriber) eventClass.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Can not create the subscriber " + eventClass, e);
                    }
                    subscriber.bind(stateHandler, calledEvents);
                    index(synchronyCalls, subscriber.getSynchronyEventNames(), subscriber);
                    index(mainThreadCalls, subscriber.getUiEventNames(), subscriber);
                    index(workerThreadCalls, subscriber.getWorkerThreadEventNames(), subscriber);
                    subscribers.put(eventClass, subscriber);
                }
            }
        }
        subscriber.add(object);
    }

    void unregister(List<ImglyEventDispatcher> dispatchers, Object object) {
        Class<?> eventClass = findEventClass(dispatchers, object);
        EventSubscriber subscriber = eventClass != null ? subscribers.get(eventClass) : null;
        if (subscriber != null) {
            subscriber.remove(object);
        }
    }

    private static void index(Map<String, List<EventSubscriber>> calls, String[] events, EventSubscriber subscriber) {
        for (String event : events) {
            calls.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(subscriber);
        }
    }

    /**
     * Runs the event's call for every subscriber taking it: inline for Synchrony, on the main thread for
     * MainThread and on the worker for WorkerThread subscribers.
     */
    void dispatch(final String event, final boolean force) {
        calledEvents.add(event);
        final EventCall call = getEventCall(event);
        if (call == null) {
            return;
        }
        for (EventSubscriber subscriber : calls(synchronyCalls, event)) {
            call.callSynchronously(subscriber, force);
        }
        for (final EventSubscriber subscriber : calls(mainThreadCalls, event)) {
            ThreadUtils.runOnMainThread(() -> call.callOnMainThread(subscriber, force));
        }
        for (final EventSubscriber subscriber : calls(workerThreadCalls, event)) {
            ThreadUtils.getWorker().addTask(new ThreadUtils.WorkerThreadRunnable(event) {
                @Override
                public void run() {
                    call.callOnWorkerThread(subscriber, force);
                }
            });
        }
    }

    private static List<EventSubscriber> calls(Map<String, List<EventSubscriber>> calls, String event) {
        List<EventSubscriber> list = calls.get(event);
        return list != null ? list : new ArrayList<>(0);
    }
}
