package app.fieldmap.impl;

/**
 * Declares an empty class with no fields or methods of its own.
 */
public class EmptyHolder extends Object {
}
