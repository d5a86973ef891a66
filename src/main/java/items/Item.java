package items;

/**
 * An entry of the editor's item lists; lists find entries by this id.
 */
public interface Item {
    String getId();
}
