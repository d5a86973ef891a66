package events;

/**
 * Is told about every change of a state it was added to.
 */
public interface StateListener {
    void onStateChanged(String category);
}
