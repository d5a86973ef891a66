package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A state class whose values a history level can save and restore.
 */
public interface StateCategory {
}
