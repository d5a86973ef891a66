package services;

/**
 * Gives access to the states of an editor session.
 */
public interface ServiceContainer {
    <T> T getStateModel(Class<T> stateClass);
}
