/*
 * Interface with no members whose DEFAULT field points at a single, privately constructed
 * instance.
 */
package holders;

public interface ComponentHolder {

    ComponentHolder.DefaultInstance DEFAULT = ComponentHolder.DefaultInstance.INSTANCE;

    final class DefaultInstance implements ComponentHolder {
        static final ComponentHolder.DefaultInstance INSTANCE = new ComponentHolder.DefaultInstance();

        private DefaultInstance() {
        }
    }
}
