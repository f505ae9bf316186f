/*
 * Mutable named store with path, title, owner, label and kind setters, dirty, locked and temporary
 * flags, Resolver properties set, read and removed by key, and item deletion.
 */
package app.ui.contract;

public interface Store {
    String getName();

    String getPath();

    void setPath(String value);

    void setTitle(String value);

    void setOwner(String owner);

    void setLabel(String value);

    boolean isDirty();

    String getOwner();

    boolean isLocked();

    void setKind(String kind);

    Resolver getProperty(String key);

    void removeProperty(String key);

    void setProperty(String key, Resolver value);

    void deleteItem(String key);

    boolean isTemporary();
}
