package app.html.model;

/**
 * Interface for values with names
 *
 */
public interface NamedValue {

    /**
     * Returns the name of the parameter
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the value of the parameter
     *
     * @return the value
     */
    String getValue();
}
