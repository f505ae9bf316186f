package app.fieldmap.impl;

/**
 * Declares an empty class that adds nothing to Object.
 */
public class EmptyTag extends Object {
}
