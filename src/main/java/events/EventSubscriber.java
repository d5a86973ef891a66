package events;

import java.util.Collections;
import java.util.Set;

import eventdispatch.EventCallList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Base of the generated subscribers: holds the targets of one class, names the events it takes on each thread
 * and replays in {@link #add(Object)} the events that were fired before a target came.
 */
public abstract class EventSubscriber extends EventCallList {
    /**
     * The names of the events already fired in the {@link StateHandler} of this subscriber.
     */
    protected Set<String> calledEvents = Collections.emptySet();
    private StateHandler stateHandler;

    /**
     * Connects this subscriber to the handler it takes the events and states from.
     */
    public void bind(StateHandler stateHandler, Set<String> calledEvents) {
        this.stateHandler = stateHandler;
        this.calledEvents = calledEvents;
    }

    public synchronized void add(Object target) {
        addTarget(target);
    }

    public synchronized boolean remove(Object target) {
        return removeTarget(target);
    }

    public <StateClass> StateClass getStateModel(Class<StateClass> stateClass) {
        return stateHandler.getStateModel(stateClass);
    }

    public abstract String[] getSynchronyEventNames();

    public abstract String[] getUiEventNames();

    public abstract String[] getWorkerThreadEventNames();
}
