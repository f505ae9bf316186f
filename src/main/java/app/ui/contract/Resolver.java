/*
 * Single method turning a path string into another string.
 */
package app.ui.contract;

public interface Resolver {
    String resolve(String path);
}
