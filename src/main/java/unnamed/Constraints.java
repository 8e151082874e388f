/*
 * Empty interface; DelegatingLayout stores a value of this type.
 */
package unnamed;

public interface Constraints {
}
