/*
 * Property visibility values; PUBLIC is the only one defined.
 */
package unnamed;

public enum PropertyVisibility {
    PUBLIC
}
