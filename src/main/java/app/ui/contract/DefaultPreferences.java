/*
 * A Store subtype with no extra members; Element keeps these separately.
 */
package app.ui.contract;

public interface DefaultPreferences extends Store {
}
