/*
 * An empty class with no fields or methods that holds no state.
 */
package app.model.empty;

public class EmptyHolder {
}
