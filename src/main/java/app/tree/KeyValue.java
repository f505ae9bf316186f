package app.tree;

/**
 * A pair of strings: a key and its value.
 */
public interface KeyValue {
    /**
     * Only reads are offered; the interface has no way to change the key or value.
     */
    String getKey();
    String getValue();

}
