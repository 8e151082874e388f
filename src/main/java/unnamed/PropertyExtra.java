/*
 * Holds no state; serves as the element type of a descriptor's extras.
 */
package unnamed;

public final class PropertyExtra {
}
